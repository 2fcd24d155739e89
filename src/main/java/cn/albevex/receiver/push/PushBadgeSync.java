package cn.albevex.receiver.push;

import android.content.Context;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ApiUrls;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's unread counts from the backend (data: an object from kind to count, e.g.
 * {"1":2,"8":1}), stores them in PushBadgeCounter and has the badges redrawn.
 */
public class PushBadgeSync {

	public static void sync(final Context context) {
		PtJsonRequest<String> request = new PtJsonRequest<String>(
				UrlBuilder.buildUrl(ApiUrls.PUSH_COUNT, new HashMap<String, Object>()), String.class,
				new HttpCallback<String>(context) {

					@Override
					protected void onPtSucc(String url, String body) {
						try {
							JSONObject counts = new JSONObject(body).getJSONObject("data");
							Iterator<String> keys = counts.keys();
							while (keys.hasNext()) {
								String key = keys.next();
								PushBadgeCounter.setCount(context, key, counts.getString(key));
							}
						} catch (JSONException e) {
							return;
						}
						PushBadgeCounter.updateBadge(context);
					}
				});
		request.setShowErrors(false);
		VolleyManager.getInstance().addRequest(request);
	}
}
