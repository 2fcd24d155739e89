/*
 * Shows an activity's sign-up count line and a short member preview, both built from the
 * ActivityDetailBean passed to setData. setData writes the joined and remaining counts as
 * colour-marked HTML text, then bindMembers either fills the grid with up to five members plus a
 * trailing "more" entry, or shows an empty message chosen by the activity status. setActivity_id
 * has to be called before setData, because the id is handed to the adapter only when the grid is
 * bound.
 */
package cn.albevex.activityparts.join;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.adapter.JoinMembersAdapter;
import cn.albevex.bean.ActivityDetailBean;
import cn.albevex.bean.MembersActivityBean;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.view.CustomGridView;
import cn.albevex.ui.callback.FixedSizeLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与人
 */
public class JoinMembersView extends FixedSizeLinearLayout {
	String activity_id;
	TextView emptyView;
	CustomGridView memberGrid;
	TextView joinNumText;
	int itemWidth;

	public JoinMembersView(Context context) {
		super(context);
		initViews();
		// The content width divided by six gives each cell's width, matching the at most six
		// preview entries: five members plus "more".
		itemWidth= ScreenUtil.getContentWidth((Activity) context, 20)/6;
	}

	private void initViews() {
		inflate(context, R.layout.activity_layout_love_join, this);
		joinNumText = (TextView) findViewById(R.id.tv_num);
		emptyView = (TextView) findViewById(R.id.nodata_view);
		memberGrid = (CustomGridView) findViewById(R.id.user_view);
	}
	
	public void setActivity_id(String id) {
		activity_id = id;
	}

	@Override
	public void setData(Object data) {
		super.setData(data);
		
		ActivityDetailBean bean = (ActivityDetailBean) data;

		String join_num = bean.getJoin_num();
		String rest_num = bean.getRest_num();
		
		join_num = bean.getJoin_num() == null ? "0" : join_num;

		// 已经报名122人, 剩余名额88人
		joinNumText.setText(Html
				.fromHtml("(已经报名<font color='#FE984F'>" + join_num
						+ "人</font>，剩余名额<font color='#FE984F'>" + rest_num
						+ "人</font>)"));

		// 设置成员列表
		bindMembers(bean);
	}

	private void bindMembers(ActivityDetailBean bean) {
		if (StringUtil.isNotEmpty(bean.getMembers())) {
			emptyView.setVisibility(View.GONE);
			memberGrid.setVisibility(View.VISIBLE);

			List<MembersActivityBean> list = new ArrayList<MembersActivityBean>();
			// Caps the preview at five: with 3 members the grid gets those 3 plus "more", and with
			// 8 it gets the first 5 plus "more".
			if (bean.getMembers().size() < 5) {
				list.addAll(bean.getMembers());
			} else {
				for (int i = 0; i < 5; i++) {
					list.add(bean.getMembers().get(i));
				}
			}

			// A placeholder member named "more" with an empty avatar is always appended last, and
			// the adapter receives it like any other entry.
			MembersActivityBean temp = new MembersActivityBean();
			temp.setUname("more");
			temp.setAvatar("");
			list.add(temp);

            JoinMembersAdapter adapter = new JoinMembersAdapter(context, list, activity_id, bean,itemWidth);
			memberGrid.setAdapter(adapter);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			memberGrid.setVisibility(View.GONE);

			// Status "1" gets an invitation to sign up. Any other status, including null, gets the
			// message that nobody has signed up.
			if ("1".equals(bean.getStatus())) {
				emptyView.setText("虚位以待，等你来报名哦~");
			} else {
				emptyView.setText("太让发起人伤心了，竟然没人报名……");
			}
		}
	}

}
