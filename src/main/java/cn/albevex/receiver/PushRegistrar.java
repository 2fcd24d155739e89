package cn.albevex.receiver;

import android.content.Context;
import android.os.Build;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the backend that this device (its device id, sent with every request, and the current
 * user) takes notification pushes.
 */
public class PushRegistrar {

	public static void register(Context context) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("platform", "android");
		params.put("model", Build.MODEL);
		PtJsonRequest<String> request = new PtJsonRequest<String>(true,
				UrlBuilder.buildUrl(ApiUrls.PUSH_REGISTER, params), String.class, new HttpCallback<String>(context));
		request.setShowErrors(false);
		VolleyManager.getInstance().addRequest(request);
	}
}
