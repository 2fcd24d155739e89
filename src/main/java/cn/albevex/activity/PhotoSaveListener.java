/*
 * Glide request listener that saves a loaded image to the album: a ready drawable is turned into a
 * bitmap and saved under a date-string name, and a load exception shows a save-failed toast. Both
 * paths return false, so Glide still goes on with its default handling of the target.
 */
package cn.albevex.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import cn.albevex.util.DateUtil;
import cn.albevex.util.BitmapUtil;
import cn.albevex.util.ToastUtil;

class PhotoSaveListener implements RequestListener<String, GlideDrawable>{
	final PhotoViewActivity photoActivity;
	PhotoSaveListener(PhotoViewActivity photoActivity){
		this.photoActivity=photoActivity;
	}
	@Override
	public boolean onException(Exception arg0, String arg1,
			Target<GlideDrawable> arg2, boolean arg3) {
		return onSaveFailed(arg0, arg1, arg2, arg3);
	}
	@Override
	public boolean onResourceReady(GlideDrawable arg0, String arg1,
			Target<GlideDrawable> arg2, boolean arg3, boolean arg4) {
		return saveBitmapToAlbum(arg0, arg1, arg2, arg3, arg4);
	}
	public boolean onSaveFailed(Exception arg0, String arg1,
			Target<GlideDrawable> arg2, boolean arg3) {
		ToastUtil.show(photoActivity, "保存失败");
		return false;
	}
	public boolean saveBitmapToAlbum(GlideDrawable arg0,
			String arg1, Target<GlideDrawable> arg2, boolean arg3,
			boolean arg4) {
		// A null drawable is skipped with no message, and a failed save shows no toast here.
		if (arg0 != null) {
			Bitmap map = BitmapUtil.drawableToBitmap(arg0);
			boolean saved = BitmapUtil.saveToAlbum(photoActivity, map,
					DateUtil.getDateString());
			if (saved) {
				ToastUtil.show(photoActivity,
						photoActivity.getString(R.string.save_to_album));
			}
		}
		return false;
	}
}
