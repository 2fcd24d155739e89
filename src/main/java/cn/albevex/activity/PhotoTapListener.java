/*
 * Closes the photo viewer on any tap on the image; the tap coordinates are ignored.
 */
package cn.albevex.activity;

import android.view.View;

class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
	final PhotoViewActivity photoActivity;
	PhotoTapListener(PhotoViewActivity photoActivity){
		this.photoActivity=photoActivity;
	}
	@Override
	public void onViewTap(View view, float x, float y) {
		photoActivity.finish();
	}

}
