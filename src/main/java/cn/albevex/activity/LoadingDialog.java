package cn.albevex.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A small blocking dialog with a spinner and a line of text ("登录中", "请稍后", ...). On a
 * BaseActivity it closes when the requests sent while it shows have ended (BaseActivity.addQueue).
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.loading_text);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).loadingDialogs.add(this);
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }
}
