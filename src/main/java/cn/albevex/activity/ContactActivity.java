package cn.albevex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

/**
 * The contact (QQ, phone, e-mail) the user leaves with her feedback. It shows the one left before;
 * saving keeps it with the feedback agent.
 */
public class ContactActivity extends Activity {

    FeedbackAgent feedbackAgent;
    EditText contactEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_activity_contact);
        feedbackAgent = new FeedbackAgent(this);
        contactEdit = (EditText) findViewById(R.id.umeng_fb_contact_info);
        UserInfo info = feedbackAgent.getUserInfo();
        if (info != null && info.getContact() != null && info.getContact().get("plain") != null) {
            contactEdit.setText(info.getContact().get("plain"));
        }
        findViewById(R.id.umeng_fb_back).setOnClickListener(new ContactCloseListener(this));
        findViewById(R.id.umeng_fb_save).setOnClickListener(new ContactSubmitListener(this));
    }

    /** Back to the conversation, sliding the way it came. */
    void back() {
        finish();
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
    }
}
