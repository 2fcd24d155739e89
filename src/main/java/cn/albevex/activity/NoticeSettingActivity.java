/*
 * Notification settings screen with one server-synced on/off switch and two local push options,
 * silence and vibrate. The switch state is stored as a "0"/"1" string under "remindyesorno" and
 * drawn by initSwitch; tapping it sends the stored value to the server through saveSettings. The
 * silence and vibrate options are int preferences read by restoreModes and flipped by toggleMode,
 * which redraws them and writes them back through applyMode. loadSettings and saveSettings both
 * show loadingDialog and queue a request whose result is handled by NoticeLoadCallback or
 * NoticeSaveCallback.
 */
package cn.albevex.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.bean.NoticeBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *  个人消息设置界面
 */

public  class NoticeSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView systemText;
    TextView modeText;

    private LinearLayout silenceLayout;
    private LinearLayout vibrateLayout;

    private TextView silenceText;
    private TextView vibrateText;

    /**
     * "0" or "1", set by toggleSwitch and by the switch click, and sent to the server by saveSettings.
     */
    String operation;

    /**
     * Hold the last value read from preferences; applyMode treats 0 as off and any other value as
     * on.
     */
    private int silenceMode = 0;
    private int vibrateMode = 0;

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_setting);
        bindViews();
        // RefreshNoticeRunnable runs on the main thread 500 ms after creation, after the views are
        // bound.
        new Handler().postDelayed(new RefreshNoticeRunnable(this), 500L);
        // Runs at once, so the silence and vibrate rows are drawn before the delayed task runs.
        restoreModes();
    }

    private void bindViews() {
        loadingDialog = new LoadingDialog(this);
        systemText = (TextView) findViewById(R.id.tv_system);

        systemText.setOnClickListener(this);

        modeText = (TextView) findViewById(R.id.setting_model);
        modeText.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        // Reads the stored value only; nothing is written here, unlike toggleSwitch.
        initSwitch(modeText, "remindyesorno");

        silenceLayout = (LinearLayout) findViewById(R.id.silence_mode_layout);
        silenceLayout.setOnClickListener(this);
        silenceText = (TextView) findViewById(R.id.setting_silence_model);

        vibrateLayout = (LinearLayout) findViewById(R.id.vibrate_mode_layout);
        vibrateLayout.setOnClickListener(this);
        vibrateText = (TextView) findViewById(R.id.setting_vibrate_model);
    }

    /**
     * 设置“开关”按钮的同时，设置tv相应的显示信息
     * tv 开关按钮的view
     * name 在sp中存储的name
     */
    final void toggleSwitch(TextView tv, String name) {

        // Flips the stored value: "1" becomes "0", and anything else, including a missing value,
        // becomes "1". The drawable, text, operation and logged event all match the new value, so
        // a stored "1" ends up drawn closed with operation "0".
        Drawable bgDrawable = null;
        String text;
        if ("1".equals(PrefsUtil.getString(this, name))) {
            bgDrawable = getResources().getDrawable(R.drawable.setting_close);
            PrefsUtil.put((Context) this, name, (Object) "0");
            operation = "0";
            text = getResources().getString(R.string.close);
            StatisticsUtil.onEvent(this, "set_noticeoff");
        } else {
            bgDrawable = getResources().getDrawable(R.drawable.setting_open);
            PrefsUtil.put((Context) this, name, (Object) "1");
            operation = "1";
            text = getResources().getString(R.string.open);
            StatisticsUtil.onEvent(this, "set_noticeon");
        }

        tv.setText(text);
        tv.setBackgroundDrawable(bgDrawable);
    }

    /**
     * 根据SharedPreferences中存储的值显示按钮的开关
     * tv  存放开关按钮的的view
     * name 开关按钮存在SharedPreferences的name
     */
    private void initSwitch(TextView tv, String name) {

        Drawable bgDrawable = null;
        String text;
        // Only the exact string "1" is drawn as open; any other stored value shows closed.
        if ("1".equals(PrefsUtil.getString(this, name))) {
            bgDrawable = getResources().getDrawable(R.drawable.setting_open);
            text = getResources().getString(R.string.open);
        } else {
            bgDrawable = getResources().getDrawable(R.drawable.setting_close);
            text = getResources().getString(R.string.close);
        }
        tv.setText(text);
        tv.setBackgroundDrawable(bgDrawable);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // This click does not flip the switch. It sends the stored switch value to the server.
            case R.id.setting_model:   // 保存所有设置状态
                // operation is derived from the stored preference at the moment of the click, so a
                // failed save leaves the local value as it was.
                operation = "1".equals(PrefsUtil.getString(this, "remindyesorno")) ? "1" : "0";
                saveSettings();
                break;
            case R.id.silence_mode_layout:
                // The current value is re-read from preferences, not taken from the field, before
                // it is flipped.
                silenceMode = PrefsUtil.getInt(this, "sputil", "push_silence_mode");
                toggleMode(silenceMode, "push_silence_mode", silenceText);
                break;
            case R.id.vibrate_mode_layout:
                vibrateMode = PrefsUtil.getInt(this, "sputil", "push_virbate_mode");
                toggleMode(vibrateMode, "push_virbate_mode", vibrateText);
                break;
        }
    }

    /** 读设置*/
    final void loadSettings() {
        loadingDialog.show();
        // The message is set after show, on the dialog that is already visible.
        loadingDialog.setMessage("获取中");
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userInfoUtil.getUid());
        // Only uid is sent, as a query parameter built into the URL.
        String url = UrlBuilder.buildUrl(ApiUrls.noticeUrl, params);
        PtJsonRequest<NoticeBean> request = new PtJsonRequest<NoticeBean>(url,
                NoticeBean.class, new NoticeLoadCallback(this, this));
        addQueue(request);
    }

    /** 保存设置*/
    private void saveSettings() {
        loadingDialog.show();
        loadingDialog.setMessage("设置中");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", userInfoUtil.getUid());
        params.put("hash", userInfoUtil.getHash());
        params.put("operation", operation);
        // Unlike loadSettings, the parameters are attached with setParams rather than built into
        // the URL, and the hash is sent together with uid and operation.
        PtJsonRequest<String> request = new PtJsonRequest<String>(true, ApiUrls.noticeSaveUrl,
                String.class, new NoticeSaveCallback(this, this));
        addQueue(request.setParams(params));
    }

    /**Push消息声音&震动设置*/
    private void restoreModes() {
        silenceMode = PrefsUtil.getInt(this, "sputil", "push_silence_mode");
        // Redrawing through applyMode also writes the value back, normalized to 0 or 1.
        applyMode(Integer.valueOf(silenceMode), "push_silence_mode", silenceText);

        vibrateMode = PrefsUtil.getInt(this, "sputil", "push_virbate_mode");
        applyMode(Integer.valueOf(vibrateMode), "push_virbate_mode", vibrateText);
    }

    private void toggleMode(int mode, String key, TextView textView) {
        // 0 becomes 1 and any non-zero value becomes 0, so a stored 2 flips to off.
        if (mode == 0) {
            applyMode(Integer.valueOf(1), key, textView);
        } else {
            applyMode(Integer.valueOf(0), key, textView);
        }
    }

    private void applyMode(Integer mode, String key, TextView textView) {
        // Any non-zero value is normalized to 1 before it is stored; for example, a stored 2 is
        // drawn open and rewritten as 1.
        if (mode == 0) {
            textView.setBackgroundResource(R.drawable.setting_close);
            textView.setText(R.string.close);
            mode = Integer.valueOf(0);
        } else {
            textView.setBackgroundResource(R.drawable.setting_open);
            textView.setText(R.string.open);
            mode = Integer.valueOf(1);
        }

        // Written with the two-argument put, while the readers above pass "sputil" to getInt.
        PrefsUtil.put(this, key, mode);
    }
}
