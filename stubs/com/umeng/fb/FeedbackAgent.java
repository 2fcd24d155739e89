// Stand-in for the Umeng feedback SDK's FeedbackAgent (com.umeng.fb): gives the user's feedback
// conversation and keeps the contact details the user leaves (on the device, in the
// SharedPreferences "umeng_feedback"), since the feedback service is not rebuilt.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {
    private static final String KEY_CONTACT = "contact";

    private final Context context;
    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    public Conversation getDefaultConversation() {
        return new Conversation(context);
    }

    /** The contact details left before, or null when none were. */
    public UserInfo getUserInfo() {
        String json = prefs.getString(KEY_CONTACT, null);
        if (json == null) {
            return null;
        }
        Map<String, String> contact = new HashMap<String, String>();
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> keys = o.keys(); keys.hasNext();) {
                String key = keys.next();
                contact.put(key, o.getString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setContact(contact);
        return info;
    }

    public void setUserInfo(UserInfo info) {
        Map<String, String> contact = info.getContact();
        JSONObject o = contact == null ? new JSONObject() : new JSONObject(contact);
        prefs.edit().putString(KEY_CONTACT, o.toString()).apply();
    }
}
