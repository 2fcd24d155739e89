/*
 * Refreshes the conversation's reply list when a user reply has been sent; developer replies
 * received during sync are ignored here.
 */
package cn.albevex.activity;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

class ConversationSyncListener implements Conversation.SyncListener {
    final ConversationActivity activity;

    ConversationSyncListener(ConversationActivity activity) {
        this.activity = activity;
    }

    public void onReceiveDevReply(List<DevReply> replyList) {
    }

    public void onSendUserReply(List<Reply> replyList) {

        activity.replyAdapter.notifyDataSetChanged();

    }
}
