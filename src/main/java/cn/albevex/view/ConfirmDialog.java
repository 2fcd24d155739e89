package cn.albevex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A question to confirm: a title (none when empty), a message and two buttons, whose answer goes
 * to the listener. Backing out of it counts as cancel.
 */
public class ConfirmDialog {

    public interface ActionSheetListener {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    private final ActionSheetListener listener;

    public ConfirmDialog(Context context, ActionSheetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Shows the dialog.
     *
     * @param cancelText  the cancel button's text, or null for "Cancel"
     * @param confirmText the confirm button's text, or null for "OK"
     * @param confirmOnly whether only the confirm button shows
     * @param cancelable  whether back cancels the dialog
     */
    public void showDialog(String title, String message, String cancelText, String confirmText,
                           boolean confirmOnly, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(confirmText != null ? confirmText : context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                });
        if (!confirmOnly) {
            builder.setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onCancel();
                        }
                    });
        }
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        builder.show();
    }
}
