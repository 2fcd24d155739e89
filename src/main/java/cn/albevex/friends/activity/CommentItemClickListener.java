/*
 * Handles a tap on a comment row in the talk detail list. A tap on your own comment opens the
 * copy/delete menu. A tap on anyone else's comment switches the input box into reply mode and
 * records the reply target that sendComment later sends.
 */
package cn.albevex.friends.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.friends.bean.TalkComment;
import cn.albevex.util.KeyboardUtil;

class CommentItemClickListener implements AdapterView.OnItemClickListener { 
    final TalkDetailActivity activity;

    CommentItemClickListener(TalkDetailActivity talkdetailactivity_1) {
        activity = talkdetailactivity_1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview_1, View view, int i, long l) {
        // Positions 0 and 1 are ignored as header rows; for comment rows the index into comments
        // is the position minus the list's header count, so position 2 with two headers is
        // comments index 0.
        if (i >= 2) {
                int j = i - activity.listView.getHeaderViewsCount();
                TalkComment talkcomment = (TalkComment) activity.comments.get(j);
                String s = talkcomment.getUid();
                String s1 = talkcomment.getComment_id();
                if (s.equals(activity.user_id)) {
                        activity.showCommentMenu(2, j, talkcomment);
                    return;
                }
                activity.commentEdit.requestFocus();
                KeyboardUtil.showKeyboard(activity, activity.commentEdit);
                activity.closeFace(false);
                // The hint shows who is being replied to, and the three reply fields below are
                // cleared again by onCommentSent or the comment_talk event.
                activity.commentEdit.setHint((new StringBuilder()).append("回复:").append(((TalkComment) activity.comments.get(j)).getUname()).toString());
                activity.reply_to_uid = talkcomment.getUid();
                activity.reply_to_uname = talkcomment.getUname();
                activity.reply_comment_id = s1;
            }
    }
}
