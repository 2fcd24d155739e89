/*
 * Runs the blacklist request once the user confirms the dialog opened from a comment's menu, using
 * the uid and name of that menu's comment; cancelling does nothing.
 */
package cn.albevex.friends.activity;

import cn.albevex.view.ConfirmDialog;

class BlacklistConfirmCallback implements ConfirmDialog.ActionSheetListener { 
	
    final CommentMenuListener menu;

    BlacklistConfirmCallback(CommentMenuListener commentmenulistener_1) {
        menu = commentmenulistener_1;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
         TalkDetailActivity.blacklistUser(menu.activity, menu.comment.getUid(), menu.comment.getUname());
    }
}
