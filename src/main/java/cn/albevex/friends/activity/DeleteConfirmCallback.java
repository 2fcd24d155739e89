/*
 * Deletes the talk when the user confirms the dialog from the talk's delete menu; cancelling
 * leaves it untouched.
 */
package cn.albevex.friends.activity;

import cn.albevex.view.ConfirmDialog;

class DeleteConfirmCallback implements ConfirmDialog.ActionSheetListener { 
    final DeleteMenuListener menu;

    DeleteConfirmCallback(DeleteMenuListener deletemenulistener_1) {
        menu = deletemenulistener_1;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
         menu.activity.deleteTalk();
    }
}
