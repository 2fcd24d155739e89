/*
 * Fills a talk's header from a TalkDetail in setData and lists the likers in setLikeData. The like
 * count and state live in the public likeNum and likeState; setData resets them, and like() flips
 * them once the server answers with success. setFeed_id must run before a like or likers tap,
 * since both send that id. Comment and delete taps cast the context to TalkDetailActivity, so
 * those buttons work only inside that screen.
 */
package cn.albevex.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.friends.activity.LikeListActivity;
import cn.albevex.friends.activity.TalkDetailActivity;
import cn.albevex.friends.adapter.DynamicAdapter;
import cn.albevex.friends.bean.TalkDetail;
import cn.albevex.friends.bean.TalkLike;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The head of a talk's screen: the talk itself with its like button (likeNum likes; likeState 2
 * when the user likes it, 1 when not), a comment button (its page's commentTalk), a delete button
 * on the user's own talk (its page's closeFaceWithTag 2), who liked it, and the title of the comments.
 * The buttons act on the page holding this header only, not on other talk pages open below it.
 */
public class TalkHeaderView extends LinearLayout implements View.OnClickListener {

    public int likeNum;
    /**
     * Holds 1 until setData reads the talk.
     */
    public int likeState = 1;

    /**
     * Set only through setFeed_id, not by setData, and null until then.
     */
    private String feedId;
    private final ImageView avatarView;
    private final TextView authorView;
    private final TextView timeView;
    private final TextView contentView;
    private final ViewGroup picsView;
    private final TextView likeView;
    private final TextView commentView;
    private final View deleteView;
    private final TextView likersView;
    private final View commentHeader;

    public TalkHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.talk_header, this, true);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        authorView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (TextView) findViewById(R.id.tv_content);
        picsView = (ViewGroup) findViewById(R.id.gl_pics);
        likeView = (TextView) findViewById(R.id.tv_like);
        commentView = (TextView) findViewById(R.id.tv_comment);
        deleteView = findViewById(R.id.tv_delete);
        likersView = (TextView) findViewById(R.id.tv_likers);
        commentHeader = findViewById(R.id.tv_comment_header);
        likeView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        likersView.setOnClickListener(this);
    }

    public void setFeed_id(String feedId) {
        this.feedId = feedId;
    }

    public void setData(TalkDetail talk) {
        cn.albevex.http.ImageLoader.loadWithPlaceholder(getContext(), avatarView, talk.getAvatar());
        authorView.setText(talk.getAuthor());
        timeView.setText(talk.getDateline());
        contentView.setText(talk.getContent());
        // Pictures are laid out by the feed adapter's static helper.
        DynamicAdapter.showPics(getContext(), picsView, talk.getPics());
        likeNum = talk.getLike_count();
        // An is_like of 1 becomes likeState 2; any other value becomes 1.
        likeState = talk.getIs_like() == 1 ? 2 : 1;
        showLike();
        setCommentCount(talk.getComment_count());
        // The delete button shows only when the author id equals the signed-in uid. A null author
        // id hides it.
        boolean mine = talk.getAuthor_id() != null
                && talk.getAuthor_id().equals(UserManager.getInstance(getContext()).getUid());
        deleteView.setVisibility(mine ? VISIBLE : GONE);
    }

    /** Who liked the talk, by name. */
    public void setLikeData(List<TalkLike> likes) {
        StringBuilder names = new StringBuilder();
        // Names are joined with "、", giving for example A、B、C. An empty list leaves the text empty
        // and hides the view.
        for (TalkLike like : likes) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(like.getUname());
        }
        likersView.setText(names);
        likersView.setVisibility(likes.isEmpty() ? GONE : VISIBLE);
    }

    public void showCommentHeader(boolean show) {
        commentHeader.setVisibility(show ? VISIBLE : GONE);
    }

    public void setCommentCount(int count) {
        commentView.setText(getContext().getString(R.string.dynamic_comment, count));
    }

    private void showLike() {
        // The liked or unliked format string is chosen by likeState, and both are filled with
        // likeNum.
        likeView.setText(getContext().getString(likeState == 2 ? R.string.dynamic_liked : R.string.dynamic_like, likeNum));
    }

    @Override
    public void onClick(View v) {
        // Each branch matches a view id. The comment and delete taps cast the context, which
        // throws if the header is not inside a TalkDetailActivity.
        int id = v.getId();
        if (id == R.id.tv_comment) {
            ((TalkDetailActivity) getContext()).commentTalk("");
        } else if (id == R.id.tv_delete) {
            ((TalkDetailActivity) getContext()).closeFaceWithTag(2);
        } else if (id == R.id.tv_like) {
            like();
        } else if (id == R.id.tv_likers) {
            // The likers screen opens with feedId, which is null if setFeed_id was never called.
            Intent intent = new Intent(getContext(), LikeListActivity.class);
            intent.putExtra("feed_id", feedId);
            getContext().startActivity(intent);
        }
    }

    /** Likes the talk, or takes the like back. */
    private void like() {
        UserManager user = UserManager.getInstance(getContext());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("feed_id", feedId);
        params.put("uid", user.getUid());
        params.put("uname", user.getUserName());
        // Type 2 takes the like back and type 1 adds it, based on the state at tap time.
        params.put("type", likeState == 2 ? 2 : 1);
        // The request goes through VolleyManager's shared queue.
        VolleyManager.getInstance().addRequest(new PtJsonRequest<String>(true, ApiUrls.LIKE_FEED, String.class,
                new HttpCallback<String>(getContext()) {
                    @Override
                    protected void onPtSucc(String url, String data) {
                        // The flip reads likeState at success time. Liked with 3 likes becomes
                        // unliked with 2; the reverse adds one.
                        if (likeState == 2) {
                            likeState = 1;
                            likeNum--;
                        } else {
                            likeState = 2;
                            likeNum++;
                        }
                        showLike();
                    }
                }).setParams(params));
    }
}
