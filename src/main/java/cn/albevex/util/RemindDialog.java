/*
 * Shows two buttons from R.layout.remind_dialog. When the host activity is set, show() does
 * nothing once it is finishing. Either button dismisses the dialog, and only the confirm button
 * then calls the listener.
 */
package cn.albevex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.albevex.activity.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Reminds the user to set an avatar. "去设置" closes it and tells the listener; "以后再说" only
 * closes it.
 */
public class RemindDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final OnConfirmListener listener;
    private Activity activity;

    public RemindDialog(Context context, OnConfirmListener listener, int theme) {
        super(context, theme);
        this.listener = listener;
    }

    /** Nothing is shown once this activity is finishing. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_dialog);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
    }

    @Override
    public void show() {
        // With no activity set, nothing blocks showing.
        if (activity == null || !activity.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The dialog is dismissed before onConfirm runs, whichever button was tapped. The listener
        // is not checked for null, so a confirm tap needs one to have been passed in.
        dismiss();
        if (v.getId() == R.id.bt_confirm) {
            listener.onConfirm();
        }
    }
}
