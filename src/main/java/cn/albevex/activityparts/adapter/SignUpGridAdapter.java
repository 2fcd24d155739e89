package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.SignUpMembers;
import cn.albevex.adapter.ViewHolderUtil;
import cn.albevex.http.ImageLoader;

import java.util.List;

/**
 * 报名人宫格：头像和名字，每格cellWidth宽
 */
public class SignUpGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<SignUpMembers> members;
    private final int cellWidth;

    public SignUpGridAdapter(Context context, List<SignUpMembers> members, int cellWidth) {
        this.context = context;
        this.members = members;
        this.cellWidth = cellWidth;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.join_member_item, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        SignUpMembers member = members.get(position);
        ImageLoader.loadRoundCover(context, (ImageView) ViewHolderUtil.get(convertView, R.id.iv_avatar), member.getAvatar());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_name)).setText(member.getUname());
        return convertView;
    }
}
