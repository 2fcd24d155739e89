/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package cn.albevex.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MessageInfo messageInfo;

    DismissDialogListener(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}
