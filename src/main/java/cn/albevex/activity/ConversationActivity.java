package cn.albevex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

/**
 * Feedback ("意见反馈"): the user's conversation with the app's team. A sent reply is kept by the
 * feedback agent and listed again on the next visit. The list has a header that a pull at the top
 * reveals; the contact entry opens ContactActivity.
 */
public class ConversationActivity extends Activity {

    ListView replyList;
    EditText replyEdit;
    Conversation conversation;
    BaseAdapter replyAdapter;
    int downY;
    View headerView;
    int headerHeight;
    /** The header's own top padding, restored when it is pulled fully open. */
    int headerPaddingTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_activity_conversation);
        conversation = new FeedbackAgent(this).getDefaultConversation();

        replyList = (ListView) findViewById(R.id.umeng_fb_reply_list);
        headerView = LayoutInflater.from(this).inflate(R.layout.umeng_fb_conversation_header, replyList, false);
        replyList.addHeaderView(headerView);
        headerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        headerHeight = headerView.getMeasuredHeight();
        headerPaddingTop = headerView.getPaddingTop();
        headerView.setPadding(headerView.getPaddingLeft(), -headerHeight,
                headerView.getPaddingRight(), headerView.getPaddingBottom());
        headerView.setVisibility(View.GONE);
        replyList.setOnTouchListener(new ConversationTouchListener(this));
        replyList.setOnScrollListener(new ConversationScrollListener(this));
        replyAdapter = new ReplyAdapter();
        replyList.setAdapter(replyAdapter);

        replyEdit = (EditText) findViewById(R.id.umeng_fb_reply_content);
        findViewById(R.id.umeng_fb_send).setOnClickListener(new ConversationSendListener(this));
        findViewById(R.id.umeng_fb_back).setOnClickListener(new ConversationBackListener(this));
        findViewById(R.id.umeng_fb_conversation_contact_entry)
                .setOnClickListener(new ConversationContactClickListener(this));
        sync();
    }

    /** Sends the replies not sent yet; the list is redrawn when they are. */
    void sync() {
        conversation.sync(new ConversationSyncListener(this));
    }

    /** The replies, oldest first, each with the time it was written. */
    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversation.getReplyList().size();
        }

        @Override
        public Object getItem(int position) {
            return conversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ConversationActivity.this)
                        .inflate(R.layout.umeng_fb_list_item, parent, false);
            }
            Reply reply = conversation.getReplyList().get(position);
            ((TextView) convertView.findViewById(R.id.umeng_fb_reply_content)).setText(reply.content);
            ((TextView) convertView.findViewById(R.id.umeng_fb_reply_date))
                    .setText(DateFormat.format("yyyy-MM-dd kk:mm", reply.created_at));
            return convertView;
        }
    }
}
