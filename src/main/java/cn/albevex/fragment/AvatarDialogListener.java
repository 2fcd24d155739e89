/*
 * Confirm handler for the missing-avatar reminder dialog; confirming opens MineFragment's avatar
 * picker.
 */
package cn.albevex.fragment;

import cn.albevex.util.RemindDialog;

class AvatarDialogListener implements RemindDialog.OnConfirmListener {
    final MineFragment fragment;

    AvatarDialogListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onConfirm() {
        fragment.avatarPicker.showPicker();
    }
}
