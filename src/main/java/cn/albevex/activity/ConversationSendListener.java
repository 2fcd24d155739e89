/*
 * Sends a typed feedback reply: it clears the input, adds the reply to the conversation, syncs it
 * and hides the keyboard.
 */
package cn.albevex.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.albevex.util.UserManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ConversationSendListener implements View.OnClickListener {
    final ConversationActivity activity;

    ConversationSendListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The text is trimmed, so input made only of spaces is not sent.
        String content = activity.replyEdit.getEditableText().toString().trim();
        if (content != null && content.length() != 0) {
            // The field is cleared only after its text has been read.
            activity.replyEdit.getEditableText().clear();
            // The reply is prefixed with the user id and a colon; e.g. uid 42 and "hi" gives
            // "42:hi".
            activity.conversation.addUserReply(UserManager.getInstance(activity).getUid() + ":" + content);
            // ConversationSyncListener refreshes the reply adapter once the reply has been sent.
            activity.sync();
            InputMethodManager manager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // The keyboard is hidden only if the input method service was found.
                manager.hideSoftInputFromWindow(
                        activity.replyEdit.getWindowToken(), 0);
            }
        }
    }
}
