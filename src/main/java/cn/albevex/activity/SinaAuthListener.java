package cn.albevex.activity;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Umeng auth listener of the guide's Sina login. Only onComplete acts: the authorisation goes on to
 * the Sina login request.
 */
class SinaAuthListener implements SocializeListeners.UMAuthListener {
	final Guide guide;

	SinaAuthListener(Guide guide) {
		this.guide = guide;
	}

	public void onStart(SHARE_MEDIA platform) {
	}

	public void onError(SocializeException e, SHARE_MEDIA platform) {
	}

	public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
		if (bundle != null) {
			guide.loadDialog.show();
			guide.loadDialog.setMessage(R.string.logining);
			guide.onSocialAuthSuccess(bundle);
		}
	}

	public void onCancel(SHARE_MEDIA platform) {
	}
}
