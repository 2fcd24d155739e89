/*
 * Header row of the detail list. Its constructor inflates the layout and wires the circle link,
 * and the activity then fills it through setters: title and counts from the entry, the circle
 * name, the digest mark, the favorite state and delete access. The circle link reads the entry's
 * current and previous fid when it is clicked, and the circle name last passed to setCircleName.
 */
package cn.albevex.post.detail.adapter.adapteritem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.PostsListActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.PostLikeBean;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.post.detail.DetailStrategy;
import cn.albevex.post.postslist.PostsListEntry;

/**
 * 帖子详情列表的头部：标题、精华标记、所在圈子、作者和浏览/回复数、是否已收藏
 */
public class DetailHeaderView extends LinearLayout {

    private final TextView titleText;
    private final TextView digestText;
    private final TextView circleText;
    private final TextView infoText;
    private final TextView favoriteText;
    /**
     * Only stored here and returned by getDeteleAccess; this view does nothing with it itself.
     */
    private boolean canDelete;
    /**
     * Kept for the circle link's click, which passes it as the list entry's name.
     */
    private String circleName;

    public DetailHeaderView(final DetailActivity activity, final DetailEntry entry, DetailStrategy strategy) {
        super(activity);
        inflate(activity, R.layout.posts_detail_header, this);
        titleText = (TextView) findViewById(R.id.tv_subject);
        digestText = (TextView) findViewById(R.id.tv_digest);
        circleText = (TextView) findViewById(R.id.tv_circle);
        infoText = (TextView) findViewById(R.id.tv_info);
        favoriteText = (TextView) findViewById(R.id.tv_favorite);
        // 来自<圈子>: back to the circle the user came from, else that circle's list.
        circleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String fid = entry.getCurrentFid();
                // A null currentFid never counts as a match, so the link then opens a list instead
                // of closing the screen.
                if (fid != null && fid.equals(entry.getPreviousFid())) {
                    activity.finish();
                    return;
                }
                // The list entry's mode is 1 for site "tlq" and 0 for any other site value.
                PostsListEntry circle = new PostsListEntry("tlq".equals(entry.getSite()) ? 1 : 0);
                circle.setFid(fid);
                circle.setFidName(circleName);
                circle.setSite(entry.getSite());
                PostsListActivity.open(activity, circle);
            }
        });
    }

    public void setHeaderViewContent(DetailEntry entry) {
        titleText.setText(entry.getTitle());
        // A missing author shows as empty text and missing counts show as "0", so the format
        // string always gets three values.
        String author = entry.getAuthor() == null ? "" : entry.getAuthor();
        infoText.setText(getContext().getString(R.string.detail_header_info, author,
                entry.getViews() == null ? "0" : entry.getViews(),
                entry.getReplies() == null ? "0" : entry.getReplies()));
    }

    public void showDigest() {
        // No code in this class hides the digest mark again once it is shown.
        digestText.setVisibility(View.VISIBLE);
    }

    /**
     * @param circleName 为null时不显示圈子
     */
    public void setCircleName(String circleName) {
        this.circleName = circleName;
        if (circleName == null) {
            circleText.setVisibility(View.GONE);
        } else {
            circleText.setVisibility(View.VISIBLE);
            circleText.setText(getContext().getString(R.string.detail_from_circle, circleName));
        }
    }

    /**
     * 当前用户能否删除这个帖子（自己发的、非匿名）
     */
    public void setDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean getDeteleAccess() {
        return canDelete;
    }

    /**
     * 收藏状态："1"已收藏
     */
    public void setAccessStatus(PostLikeBean likeBean) {
        // likeBean is dereferenced directly, so callers must pass a non-null bean; any value other
        // than "1" hides the favorite mark.
        favoriteText.setVisibility("1".equals(likeBean.getIs_favorit()) ? View.VISIBLE : View.GONE);
    }
}
