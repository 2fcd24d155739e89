package cn.albevex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;

import java.util.HashMap;

/**
 * Registers this device and user for message push over MQTT. The backend answers with the topic
 * the device's messages are published on; it is kept under "mqtt_topic". The service stops once
 * the answer is in.
 */
public class MqttRegisterService extends Service {

	/** The data of the mqtt_register answer. */
	static class MqttTopic {
		String topic;
	}

	public static void register(Context context) {
		context.startService(new Intent(context, MqttRegisterService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		PtJsonRequest<MqttTopic> request = new PtJsonRequest<MqttTopic>(true,
				UrlBuilder.buildUrl(ApiUrls.MQTT_REGISTER, new HashMap<String, Object>()), MqttTopic.class,
				new HttpCallback<MqttTopic>(this) {

					@Override
					public void onNetworkComplete() {
						stopSelf(startId);
					}

					@Override
					protected void onPtSucc(String url, MqttTopic data) {
						if (data != null) {
							PrefsUtil.put(MqttRegisterService.this, "mqtt_topic", data.topic);
						}
					}
				});
		request.setShowErrors(false);
		VolleyManager.getInstance().addRequest(request);
		return START_NOT_STICKY;
	}
}
