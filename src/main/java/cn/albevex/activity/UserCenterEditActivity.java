/*
 * Shows the other user's name from the intent. The add button follows that user through
 * TaskRunner, and on success a toast shows, a chat with them opens and this screen closes.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.albevex.task.TaskRunner;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UserManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 加为好友：a user who followed the current account (extras addfriend / uid, username) is followed
 * back; then the two can send each other private messages.
 */
public class UserCenterEditActivity extends BaseActivity {

    private String friendUid;
    private String friendName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_edit);
        // Both extras are read as they are. If the caller omits one it is null, and it is passed
        // on that way to follow and goChatWith.
        friendUid = getIntent().getStringExtra("addfriend");
        friendName = getIntent().getStringExtra("username");
        ((TextView) findViewById(R.id.tv_name)).setText(friendName);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_add_friend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_add_friend:
                // The button is disabled while the follow request runs, so a second tap cannot
                // send it again. onTaskFinished enables it once the task ends.
                v.setEnabled(false);
                TaskRunner runner = new TaskRunner(this);
                runner.setListener(new TaskRunner.TaskCallback() {
                    @Override
                    public void onTaskFinished(String result, String errmsg) {
                        // The base handling runs first, and then the button is re-enabled so the
                        // user can try again after a failure.
                        super.onTaskFinished(result, errmsg);
                        findViewById(R.id.bt_add_friend).setEnabled(true);
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.show(getString(R.string.extra_add_friend_success));
                        // The chat opens before finish, so the user lands in the conversation
                        // instead of the screen that opened this one.
                        UserManager.goChatWith(friendUid, UserCenterEditActivity.this);
                        finish();
                    }
                });
                runner.follow(friendUid, friendName);
                break;
            default:
                break;
        }
    }
}
