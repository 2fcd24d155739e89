package cn.albevex.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.albevex.activity.AttentionList;
import cn.albevex.activity.FansList;
import cn.albevex.activity.FriendActivity;
import cn.albevex.activity.PublishPostsList;
import cn.albevex.activity.R;
import cn.albevex.bean.OnesInfoBean;
import cn.albevex.friends.activity.BaseFriendActivity;
import cn.albevex.http.ImageLoader;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.UserManager;

/**
 * The head of a profile: its cover (which the owner taps to change), avatar, name, where the
 * mama is and her baby's stage, links to her posts, follows and fans, and how many she has shared.
 */
public class UserHeaderView extends FrameLayout {

    private final ImageView coverView;
    private final ProgressBar progress;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView infoView;
    private final TextView countView;
    private final TextView followsView;
    private final TextView fansView;
    private final TextView introView;
    private String onesuid;

    public UserHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.user_header, this, true);
        coverView = (ImageView) findViewById(R.id.rl_head_background);
        progress = (ProgressBar) findViewById(R.id.pb_refresh);
        avatarView = (ImageView) findViewById(R.id.iv_head_avatar);
        nameView = (TextView) findViewById(R.id.tv_head_name);
        infoView = (TextView) findViewById(R.id.tv_head_info);
        countView = (TextView) findViewById(R.id.tv_head_count);
        followsView = (TextView) findViewById(R.id.tv_head_follows);
        fansView = (TextView) findViewById(R.id.tv_head_fans);
        link(findViewById(R.id.tv_head_posts), PublishPostsList.class);
        link(followsView, AttentionList.class);
        link(fansView, FansList.class);
        introView = (TextView) findViewById(R.id.tv_head_intro);
    }

    public void setOnesuid(String onesuid) {
        this.onesuid = onesuid;
    }

    public void setOnesname(String onesname) {
        nameView.setText(onesname);
    }

    /** The owner of the profile may change its cover by tapping it, and sees her friends. */
    public void initView() {
        if (onesuid != null && onesuid.equals(UserManager.getInstance(getContext()).getUid())
                && getContext() instanceof BaseFriendActivity) {
            View friends = findViewById(R.id.tv_head_friends);
            friends.setVisibility(VISIBLE);
            link(friends, FriendActivity.class);
            coverView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseFriendActivity) getContext()).pickCover();
                }
            });
        }
    }

    public void setUserInfo(OnesInfoBean info) {
        ImageLoader.loadWithPlaceholder(getContext(), avatarView, info.getAvatar());
        nameView.setText(info.getUsername());
        infoView.setText(join(info.getCityname(), info.getBb_message()));
        followsView.setText(getContext().getString(R.string.user_head_follows, zero(info.getFollow_count())));
        fansView.setText(getContext().getString(R.string.user_head_fans, zero(info.getFans_count())));
        countView.setText(getContext().getString(R.string.user_head_counts, zero(info.getStatuses_count())));
        introView.setText(info.getIntroduction());
        introView.setVisibility(info.getIntroduction() == null || info.getIntroduction().isEmpty() ? GONE : VISIBLE);
    }

    /** A tap on view opens the screen of type with this mama's uid: her posts, follows or fans. */
    private void link(View view, final Class<?> type) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), type).putExtra("uid", onesuid);
                ActivityRouter.getInstance().startActivity(getContext(), intent);
            }
        });
    }

    /** The new cover, or null for the plain one. */
    public void onCoverUpdate(Drawable cover) {
        if (cover == null) {
            coverView.setImageResource(R.drawable.user_cover);
        } else {
            coverView.setImageDrawable(cover);
        }
    }

    /** Shows while the profile refreshes. */
    public ProgressBar getProgress() {
        return progress;
    }

    /** The cover, which stretches as the list is pulled down. */
    public ImageView getRl_head_background() {
        return coverView;
    }

    private static String zero(String count) {
        return count == null ? "0" : count;
    }

    private static String join(String a, String b) {
        if (a == null || a.isEmpty()) {
            return b == null ? "" : b;
        }
        return b == null || b.isEmpty() ? a : a + " · " + b;
    }
}
