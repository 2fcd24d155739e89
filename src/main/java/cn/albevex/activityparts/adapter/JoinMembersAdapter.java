/*
 * Draws an activity detail's sign-up members as fixed-width grid cells, each with an avatar and a
 * name. A member named "more" with an empty avatar is drawn as a more cell instead. Tapping that
 * cell opens SignUpMgrActivity with the activity id and with whether the current user is the
 * detail's sponsor.
 */
package cn.albevex.activityparts.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.activity.R;
import cn.albevex.activityparts.activity.SignUpMgrActivity;
import cn.albevex.adapter.ViewHolderUtil;
import cn.albevex.bean.ActivityDetailBean;
import cn.albevex.bean.MembersActivityBean;
import cn.albevex.http.ImageLoader;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.UserManager;

import java.util.List;

/**
 * 活动详情里的报名人：头像和名字，最后一格“更多”打开报名情况（发起人可以在那里审核）
 */
public class JoinMembersAdapter extends SimpleListAdapter<MembersActivityBean> {
    private final String activityId;
    private final ActivityDetailBean detail;
    private final int itemWidth;

    public JoinMembersAdapter(Context context, List<MembersActivityBean> members, String activityId,
                              ActivityDetailBean detail, int itemWidth) {
        super(context, members, R.layout.join_member_item);
        this.activityId = activityId;
        this.detail = detail;
        this.itemWidth = itemWidth;
    }

    @Override
    protected void bind(View convertView, MembersActivityBean member, int position) {
        // Each bind sets the cell to itemWidth wide and wrap-content high, using AbsListView
        // params because the cell sits in a list or grid view.
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        ImageView avatar = ViewHolderUtil.get(convertView, R.id.iv_avatar);
        TextView name = ViewHolderUtil.get(convertView, R.id.tv_name);
        if ("more".equals(member.getUname()) && "".equals(member.getAvatar())) {
            avatar.setImageResource(R.drawable.join_more);
            name.setText(R.string.extra_more);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SignUpMgrActivity.class);
                    intent.putExtra("activity_id", activityId);
                    // is_sponsor is true only when the logged-in uid equals the detail's sponsor
                    // uid; getUid must return a non-null value here.
                    intent.putExtra("is_sponsor",
                            UserManager.getInstance(context).getUid().equals(detail.getSponsor_uid()));
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity context.
                    ActivityRouter.getInstance().startActivity((Activity) context, intent);
                }
            });
        } else {
            ImageLoader.loadRoundCover(context, avatar, member.getAvatar());
            name.setText(member.getUname());
            // Clearing the listener stops a recycled view that was once the more cell from still
            // opening the sign-up screen.
            convertView.setOnClickListener(null);
        }
    }
}
