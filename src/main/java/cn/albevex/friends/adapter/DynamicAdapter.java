/*
 * Fills the feed rows: bind sets the author, text, counts and picture grid of each item and wires
 * one click listener per row, which reports the tapped action and the row's position to
 * OnDynamicActionListener; showPics is also static so other screens can build the same picture
 * grid.
 */
package cn.albevex.friends.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.adapter.SimpleListAdapter;
import cn.albevex.friends.bean.FriendDynamic;
import cn.albevex.http.ImageLoader;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.UserManager;

import java.util.List;

/**
 * A user's feed: each item with its author, text, pictures and time, and its actions: like,
 * comment, share, delete (the viewer's own items) and follow (others' items not yet followed).
 */
public class DynamicAdapter extends SimpleListAdapter<FriendDynamic> {

    /** The actions of an item, by its index in the list. */
    public interface OnDynamicActionListener {
        /**
         * Each callback gets the index of the item in the adapter's list, so the caller looks the
         * item up itself.
         */
        void onLikeClick(int position);

        void onDeleteClick(int position);

        void onShare(int position);

        void onComment(int position, int categoryId, int isSquare);

        void onFollowClick(int position);
    }

    /**
     * Applied to every avatar's layout params in bind, overriding the row layout's size.
     */
    private final int avatarSize;
    /**
     * Receives every action; it is called from click listeners only.
     */
    private final OnDynamicActionListener listener;

    /** avatarSize: the avatars' side in pixels. */
    public DynamicAdapter(Activity activity, List<FriendDynamic> items, int avatarSize, OnDynamicActionListener listener) {
        super(activity, items, R.layout.dynamic_item);
        this.avatarSize = avatarSize;
        this.listener = listener;
    }

    /** Shows each picture of a talk in grid, three a row; the grid hides when there are none. */
    public static void showPics(Context context, ViewGroup grid, List<String> pics) {
        // The grid may come from a recycled row, so old pictures are cleared first or they would
        // pile up.
        grid.removeAllViews();
        // Each cell is 100dp converted to pixels through ScreenUtil.
        int size = ScreenUtil.dip2px(context, 100);
        // A null list gives no iterations, the same as an empty one.
        for (int i = 0; pics != null && i < pics.size(); i++) {
            ImageView pic = new ImageView(context);
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pic.setPadding(2, 2, 2, 2);
            grid.addView(pic, size, size);
            ImageLoader.loadWithPlaceholder(context, pic, pics.get(i));
        }
        // Visibility follows the number of children added, so a null or empty list hides the grid.
        grid.setVisibility(grid.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bind(View convertView, FriendDynamic item, final int position) {
        // ext is read without a null check, so each item needs one.
        FriendDynamic.Ext ext = item.getExt();
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        // Set on every bind, since rows are recycled.
        avatar.getLayoutParams().width = avatarSize;
        avatar.getLayoutParams().height = avatarSize;
        ImageLoader.loadWithPlaceholder(context, avatar, item.getAvatar());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getUname());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getDateline());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getContent());
        showPics(context, (ViewGroup) convertView.findViewById(R.id.gl_pics), item.getPics());
        TextView like = (TextView) convertView.findViewById(R.id.tv_like);
        // Only is_like equal to 1 counts as liked; for example is_like 1 with like_count 5 formats
        // dynamic_liked with 5, any other value formats dynamic_like.
        like.setText(context.getString(ext.getIs_like() == 1 ? R.string.dynamic_liked : R.string.dynamic_like,
                ext.getLike_count()));
        ((TextView) convertView.findViewById(R.id.tv_comment)).setText(
                context.getString(R.string.dynamic_comment, ext.getComment_count()));
        // The item counts as the viewer's own when object_id equals the current user's uid; a null
        // object_id never does.
        boolean mine = item.getObject_id() != null
                && item.getObject_id().equals(UserManager.getInstance(context).getUid());
        View delete = convertView.findViewById(R.id.tv_delete);
        delete.setVisibility(mine ? View.VISIBLE : View.GONE);
        View follow = convertView.findViewById(R.id.tv_follow);
        // Follow shows only on others' items whose is_attention is not 1; an own item never shows
        // it, even with is_attention 0.
        follow.setVisibility(!mine && ext.getIs_attention() != 1 ? View.VISIBLE : View.GONE);

        // A new listener is made on every bind so it holds this row's position; a recycled row
        // gets a fresh one.
        View.OnClickListener actions = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_like) {
                    listener.onLikeClick(position);
                } else if (id == R.id.tv_comment) {
                    // The comment action passes zero for both categoryId and isSquare.
                    listener.onComment(position, 0, 0);
                } else if (id == R.id.tv_share) {
                    listener.onShare(position);
                } else if (id == R.id.tv_delete) {
                    listener.onDeleteClick(position);
                } else if (id == R.id.tv_follow) {
                    listener.onFollowClick(position);
                }
            }
        };
        // Listeners are set even on hidden delete or follow views; they only fire once visible.
        like.setOnClickListener(actions);
        convertView.findViewById(R.id.tv_comment).setOnClickListener(actions);
        convertView.findViewById(R.id.tv_share).setOnClickListener(actions);
        delete.setOnClickListener(actions);
        follow.setOnClickListener(actions);
    }
}
