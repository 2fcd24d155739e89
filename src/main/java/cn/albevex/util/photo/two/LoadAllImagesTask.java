package cn.albevex.util.photo.two;

import android.os.AsyncTask;
import android.os.Message;

/**
 * Reads the image folders off the main thread. Before: the loading dialog (message 1). After: no
 * folder leaves the picker (6); otherwise the catalog is built (5) and the first folder, the one
 * with the newest image, is opened (3).
 */
class LoadAllImagesTask extends AsyncTask<Void, Void, Void> {
	final SelectImagesActivity activity;

	LoadAllImagesTask(SelectImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.loadAllImages();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (activity.buckets.isEmpty()) {
			activity.handler.sendEmptyMessage(6);
			return;
		}
		activity.handler.sendEmptyMessage(5);
		Message msg = activity.handler.obtainMessage(3, 0, 0, activity.buckets.get(0));
		activity.handler.sendMessage(msg);
	}

	@Override
	protected void onCancelled() {
		activity.handler.sendEmptyMessage(2);
	}
}
