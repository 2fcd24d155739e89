/*
 * Plays a video packaged in the app full screen, then hands over to Guide. Skip, completion and a
 * playback error all lead to openGuide. Its guideOpened flag lets the hand-over happen only once,
 * for example when the user taps skip just as the video ends.
 */
package cn.albevex.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import cn.albevex.util.ActivityRouter;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * The intro video that Launch plays after a new install or update. When the video ends, fails, or
 * the user skips it, the welcome guide (Guide) follows.
 */
public class VideoGuideActivity extends BaseActivity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	VideoView videoView;
	boolean guideOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, so the window is set up first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_guide);
		disableSystemBarTint();
		videoView = (VideoView) findViewById(R.id.videoview);
		findViewById(R.id.tv_skip).setOnClickListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		// The android.resource URI addresses the packaged video by its raw resource id.
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_guide));
		videoView.start();
	}

	void openGuide() {
		if (!guideOpened) {
			// The flag is set before anything else, so a second trigger returns at once and Guide
			// does not start twice.
			guideOpened = true;
			videoView.stopPlayback();
			ActivityRouter.getInstance().startActivity(this, Guide.class);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.tv_skip) {
			openGuide();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		openGuide();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		openGuide();
		// Returning true tells the player the error was handled. The VideoView then shows no error
		// dialog of its own, and no completion callback follows.
		return true;
	}
}
