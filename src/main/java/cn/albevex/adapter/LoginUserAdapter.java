/*
 * Rows of signed-in accounts, inflated from one item layout and recycled; each row shows the
 * username and marks the current account by its status string.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.bean.LoginUserInfoBean;

import java.util.List;

/**
 * The accounts logged in on this device; the current one (status "1") is marked.
 */
public class LoginUserAdapter extends BaseAdapter {

    private final Context context;
    private final List<LoginUserInfoBean> users;

    public LoginUserAdapter(Context context, List<LoginUserInfoBean> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem and getView index the list directly with no
        // null check.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.login_user_item, parent, false);
        }
        LoginUserInfoBean user = users.get(position);
        TextView name = ViewHolderUtil.get(convertView, R.id.user_name);
        name.setText(user.getUsername());
        View current = ViewHolderUtil.get(convertView, R.id.user_current);
        // Only the exact string "1" shows the marker. INVISIBLE rather than GONE keeps the
        // marker's space in every row, and setting it on each bind clears a mark left on a
        // recycled row.
        current.setVisibility("1".equals(user.getStatus()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
