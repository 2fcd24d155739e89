/*
 * Handles the two answers of the leave-confirmation dialog on the writing screen: confirming
 * closes the activity, cancelling does nothing.
 */
package cn.albevex.friends.activity;

import cn.albevex.view.ConfirmDialog;

/**
 * Leaving confirmed: what was written is dropped.
 */
class PublishTalkExitListener implements ConfirmDialog.ActionSheetListener {
    final PublishTalkActivity activity;

    PublishTalkExitListener(PublishTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    /**
     * Nothing happens on cancel, so the screen and its draft stay as they are.
     */
    @Override
    public void onCancel() {
    }
}
