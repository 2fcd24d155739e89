/*
 * Plays a video from a URL full screen, optionally looping it. start puts the URL, title and loop
 * flag into the intent, and onCreate reads them before initViews sets up the player. Preparation
 * hides the loading view and applies looping; completion closes the screen unless looping; errors
 * show a dialog whose button closes it. A touch on the video toggles the title bar, and the
 * playback position is saved and restored when the activity is recreated.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.albevex.view.AutofitTextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 播放视频，具有循环播放的能力
 */
public class VideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {
    private MediaController mediaController;
    private boolean loop;
    private View loadingView;
    private VideoView videoView;
    private View titleBar;
    private String videoUrl, title;

    private static final String TAG = VideoActivity.class.getSimpleName();

    /**
     * The extra keys "url", "title" and "loop" must match those read in onCreate.
     */
    public static void start(Activity activity, String url, String title, boolean loop){
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("loop", loop);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as Android requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The screen is kept on while this activity is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        // Without the extra, looping defaults to false.
        loop = intent.getBooleanExtra("loop", false);

        setContentView(R.layout.activity_video);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.rv_title);
        // The title bar starts hidden and is shown by a touch on the video.
        titleBar.setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);

        AutofitTextView v = (AutofitTextView)findViewById(R.id.tv_title);
        // A missing or empty title is shown as an empty string.
        if (!TextUtils.isEmpty(title))
            v.setText(title);
        else
            v.setText("");

        loadingView = findViewById(R.id.loading);

        videoView = (VideoView)findViewById(R.id.videoview);
        mediaController = new MediaController(this);
        videoView.setOnTouchListener(this);
        // Without a URL, no player listeners are set and the error dialog is shown instead.
        if (!TextUtils.isEmpty(videoUrl)){
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.setOnPreparedListener(this);
            videoView.setOnErrorListener(this);
            videoView.setMediaController(mediaController);
            // VideoView starts playback once preparation has finished, so calling start here is
            // enough.
            videoView.start();
            videoView.setOnCompletionListener(this);
        }else{
            showError(getResources().getString(R.string.tip_video_not_exists));
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Server death and unknown errors get their own text, and the unknown case includes the
        // what and extra codes; any other code keeps the default message.
        String msg = "出错啦";
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                msg = "服务终止";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                msg = "发生未知错误[" + what+ " , " + extra + "]";
                break;
            default:
                break;
        }
        showError(msg);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        hideLoading();
        // Looping is set here because the MediaPlayer is only available once prepared; with
        // looping on, onCompletion is not reached.
        mp.setLooping(loop);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!loop) {
            closeActivity();
        }
    }

    private void showError(String s) {
        // The loading view is hidden first so that it does not stay over the dialog.
        hideLoading();
        // The dialog is shown unless the screen is already closing, also from onCreate: the
        // activity's window takes it once it is attached.
        if (!isFinishing()) {
            showErrorDialog(s);
        }
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showErrorDialog(String msg) {
        // Only the OK button closes the screen; dismissing the dialog with back leaves the
        // activity open.
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        closeActivity();
                    }
                })
                .show();
    }


    final void closeActivity() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "video_duration" holds the current playback position in milliseconds, not the
        // video's length.
        outState.putInt("video_duration", videoView.getCurrentPosition());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the position is missing, it defaults to 0, so playback seeks to the start.
        int duration = savedInstanceState.getInt("video_duration", 0);
        videoView.seekTo(duration);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the back icon is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void toggleTitleBar(){
        if (titleBar.getVisibility() == View.VISIBLE){
            titleBar.setVisibility(View.GONE);
        }else{
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        // Only a press on the video view toggles the bar. Returning false lets VideoView's own
        // touch handling, such as showing the media controller, still run.
        if (v == videoView){
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    toggleTitleBar();
                    break;
            }
        }
        return false;
    }
}
