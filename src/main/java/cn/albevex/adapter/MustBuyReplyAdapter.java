/*
 * Lists comments on a must-buy item with username, content and reply count. Each row's reply
 * button posts its row position on the EventBus under the tag "reply", so the receiver must look
 * up the comment by that index in the same list. Whether the reply count shows depends only on
 * whether setRid was given a non-null value.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.MustBuyReplyBean;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * 必买好货的评论列表，点"回复"发出EventBus "reply"（行的索引）
 */
public class MustBuyReplyAdapter extends BaseAdapter {
    private Context context;
    private List<MustBuyReplyBean> list;
    /**
     * This value is only checked against null. It is read at bind time, so it must be set before
     * the list draws, or the list refreshed afterwards, for visible rows to pick it up.
     */
    private String rid;

    public MustBuyReplyAdapter(Context context, List<MustBuyReplyBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.must_buy_reply_item, parent, false);
        }
        MustBuyReplyBean bean = list.get(position);
        TextView username = ViewHolderUtil.get(convertView, R.id.tv_username);
        TextView content = ViewHolderUtil.get(convertView, R.id.tv_content);
        TextView replyNum = ViewHolderUtil.get(convertView, R.id.tv_reply_num);
        username.setText(bean.getUsername());
        content.setText(bean.getContent());
        replyNum.setText(bean.getReply_num());
        // 评论列表里显示回复数，回复列表（无回复数）里只显示"回复"
        replyNum.setVisibility(rid != null ? View.VISIBLE : View.GONE);
        // A new listener is attached on each bind, so a recycled row posts its current position
        // rather than the one it was first made for.
        convertView.findViewById(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is boxed to an Integer and sent as the event object.
                EventBus.getDefault().post(position, "reply");
            }
        });
        return convertView;
    }
}
