// Stand-in for the Umeng feedback SDK's Conversation (com.umeng.fb.model): the user's feedback
// thread. The feedback service is not rebuilt: the replies are kept on the device (in the
// SharedPreferences "umeng_feedback"), and sync "sends" the waiting ones by marking them sent, then
// calls back on the main thread as the SDK does. No developer reply ever arrives.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    static final String PREFS = "umeng_feedback";
    private static final String KEY_REPLIES = "replies";

    private final SharedPreferences prefs;
    private final List<Reply> replies = new ArrayList<Reply>();

    public Conversation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_REPLIES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String type = o.getString("type");
                if (Reply.TYPE_DEV_REPLY.equals(type)) {
                    replies.add(new DevReply(o.getString("content"), o.getLong("created_at")));
                } else {
                    replies.add(new Reply(o.getString("content"), type, o.getString("status"),
                            o.getLong("created_at")));
                }
            }
        } catch (JSONException e) {
            replies.clear();
        }
    }

    /** All replies, oldest first; the list is the conversation's own. */
    public List<Reply> getReplyList() {
        return replies;
    }

    /** Adds a reply of the user, waiting to be sent by the next sync. */
    public void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER_REPLY, Reply.STATUS_SENDING,
                System.currentTimeMillis()));
        save();
    }

    /** Sends the waiting replies (marks them sent), then tells the listener on the main thread. */
    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : replies) {
            if (Reply.STATUS_SENDING.equals(reply.status)) {
                reply.status = Reply.STATUS_SENT;
                sent.add(reply);
            }
        }
        save();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReceiveDevReply(new ArrayList<DevReply>());
                    listener.onSendUserReply(sent);
                }
            }
        });
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : replies) {
                JSONObject o = new JSONObject();
                o.put("content", reply.content);
                o.put("type", reply.type);
                o.put("status", reply.status);
                o.put("created_at", reply.created_at);
                array.put(o);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(KEY_REPLIES, array.toString()).apply();
    }

    public interface SyncListener {

        void onReceiveDevReply(List<DevReply> replyList);

        void onSendUserReply(List<Reply> replyList);
    }
}
