package cn.albevex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches what the next start's splash shows and stores it where Launch reads it: the ad image
 * ("adImageUrl") and its page ("adImageJump"), the launch image ("lauchUrl", Launch's spelling)
 * and its page ("jump"). A value the backend leaves out is removed, so Launch falls back to its
 * bundled image. The service stops once the answer is stored.
 */
public class AdLoadService extends Service {

	/** The data of the launch_ad answer. */
	static class LaunchAd {
		String ad_img;
		String ad_jump;
		String launch_img;
		String jump;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("width", getResources().getDisplayMetrics().widthPixels);
		params.put("height", getResources().getDisplayMetrics().heightPixels);
		PtJsonRequest<LaunchAd> request = new PtJsonRequest<LaunchAd>(UrlBuilder.buildUrl(ApiUrls.LAUNCH_AD, params),
				LaunchAd.class, new HttpCallback<LaunchAd>(this) {

					@Override
					public void onNetworkComplete() {
						stopSelf(startId);
					}

					@Override
					protected void onPtSucc(String url, LaunchAd ad) {
						if (ad == null) {
							return;
						}
						PrefsUtil.put(AdLoadService.this, "adImageUrl", ad.ad_img);
						PrefsUtil.put(AdLoadService.this, "adImageJump", ad.ad_jump);
						PrefsUtil.put(AdLoadService.this, "lauchUrl", ad.launch_img);
						PrefsUtil.put(AdLoadService.this, "jump", ad.jump);
					}
				});
		request.setShowErrors(false);
		VolleyManager.getInstance().addRequest(request);
		return START_NOT_STICKY;
	}
}
