/*
 * Saves the typed contact text into the feedback agent's user info and then leaves the contact
 * screen.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

class ContactSubmitListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactSubmitListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        try {
            UserInfo info = activity.feedbackAgent.getUserInfo();
            // Missing user info or a missing contact map is replaced by a new empty one, so the
            // text can still be stored.
            if (info == null) {
                info = new UserInfo();
            }
            Map<String, String> contact = info.getContact();
            if (contact == null) {
                contact = new HashMap<String, String>();
            }
            // The text goes under the key "plain", replacing any earlier value under that key;
            // other keys in the map are kept.
            contact.put("plain", activity.contactEdit.getEditableText()
                    .toString());
            info.setContact(contact);
            activity.feedbackAgent.setUserInfo(info);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the screen closes even when saving threw an exception.
        activity.back();
    }
}
