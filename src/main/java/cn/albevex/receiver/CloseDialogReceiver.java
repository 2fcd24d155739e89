package cn.albevex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.albevex.activity.MMHomeActivity;

/**
 * Listens for the system's "close system dialogs" broadcast on the home screen. Its reason
 * "homekey" means the user left the app with the home key: that is when the home screen sends its
 * exit push.
 */
public class CloseDialogReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason")) && context instanceof MMHomeActivity) {
			((MMHomeActivity) context).sendExitPushIfNeeded();
		}
	}
}
