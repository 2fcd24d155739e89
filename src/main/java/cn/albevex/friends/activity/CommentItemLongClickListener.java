/*
 * Chooses which comment menu a long press opens, from who wrote the comment and who wrote the
 * talk, and passes the row's index in comments so a delete removes the right item.
 */
package cn.albevex.friends.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.friends.bean.TalkComment;

class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener { 
   final TalkDetailActivity activity;

    CommentItemLongClickListener(TalkDetailActivity talkdetailactivity_1) {
        activity = talkdetailactivity_1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview_1, View view, int i, long l) {
        if (i >= 2) {
           int j = i - activity.listView.getHeaderViewsCount();
           TalkComment talkcomment = (TalkComment) activity.comments.get(j);
           String s = talkcomment.getUid();
           // Your own comment gets menu type 2 (copy, delete).
           if (s.equals(activity.user_id)) {
                    activity.showCommentMenu(2, j, talkcomment);
            	} else {
	                // In this branch the commenter is never the viewer, so exactly one of the two
	                // menus opens: the talk's author gets type 3 (copy, delete, blacklist).
	                if((activity.talk_detial.getAuthor_id()).equals(activity.user_id) && !s.equals(activity.talk_detial.getAuthor_id()))                	 		
	                	activity.showCommentMenu(3, j, talkcomment);
		                // Any other viewer gets type 1, which can only copy.
		                if(!(activity.talk_detial.getAuthor_id()).equals(activity.user_id) && !s.equals(activity.user_id))
		                	activity.showCommentMenu(1, j, talkcomment);
            	}
            }
        // A long press on a comment row is consumed; header rows leave it unconsumed.
        return i >= 2;
    }
}
