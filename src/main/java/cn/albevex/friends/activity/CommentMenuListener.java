/*
 * Acts on the item picked in a comment's menu. The item index means the same thing in all three
 * menu types built by showCommentMenu.
 */
package cn.albevex.friends.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import cn.albevex.activity.R;
import cn.albevex.friends.bean.TalkComment;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.ConfirmDialog;

class CommentMenuListener implements DialogInterface.OnClickListener { 
	
   final TalkDetailActivity activity;
    final TalkComment comment;
    final int position;

   CommentMenuListener(TalkDetailActivity talkdetailactivity_1, TalkComment talkcomment, int i) {
        activity = talkdetailactivity_1;
        comment = talkcomment;
        position = i;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // Index 0 is "复制" in every menu, so it copies the comment text and shows a toast.
        if (which == 0) {
            ((ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(comment.getContent());
            ToastUtil.show(activity.context, "已复制");
        	return;
        }
    	// Index 1 is the delete entry, which only the type 2 and 3 menus have; position is the
    	// comments index, and the deleted row is removed at that index.
    	if (1 == which) {
            TalkDetailActivity.deleteComment(activity, comment.getComment_id(), position);
    	}else {
    		// Only the type 3 menu has an index 2, so this branch opens a confirmation dialog
    		// whose confirm runs the blacklist request through BlacklistConfirmCallback.
    		new ConfirmDialog(activity.context, new BlacklistConfirmCallback(this)).showDialog(activity.getString(R.string.add_blacklist),
	            "你们将自动解除关注关系，她不能再关注你或给你发评论、短消息，且你们的短消息将被删除。", 
	            null, null, false, true);
    	}
    }
}
