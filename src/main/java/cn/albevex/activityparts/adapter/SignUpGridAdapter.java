/*
 * Binds SignUpMembers into join_member_item cells, the same layout that JoinMembersAdapter uses,
 * showing a round avatar and the name.
 */
package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.SignUpMembers;
import cn.albevex.adapter.ViewHolderUtil;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 报名人宫格：头像和名字，每格cellWidth宽
 */
public class SignUpGridAdapter extends SimpleListAdapter<SignUpMembers> {
    private final int cellWidth;

    public SignUpGridAdapter(Context context, List<SignUpMembers> members, int cellWidth) {
        super(context, members, R.layout.join_member_item);
        this.cellWidth = cellWidth;
    }

    @Override
    protected void bind(View convertView, SignUpMembers member, int position) {
        // Every bind forces the cell to cellWidth pixels wide and wrap-content high; AbsListView
        // params are used because the cell's parent is a list or grid view.
        convertView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        ImageLoader.loadRoundCover(context, (ImageView) ViewHolderUtil.get(convertView, R.id.iv_avatar), member.getAvatar());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_name)).setText(member.getUname());
    }
}
