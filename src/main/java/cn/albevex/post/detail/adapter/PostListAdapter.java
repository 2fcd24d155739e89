/*
 * Binds the detail screen's post list to rows of two view types, ordinary floors and ad rows,
 * chosen by getIsWhatAD. The activity feeds it like state and vote counts through setters.
 * refreshData finds the first floor, which is the only row that shows the like count and the vote
 * options. Vote clicks go to the VoteModeStrategy passed in at construction, and reply clicks go
 * to the OnActionListener.
 */
package cn.albevex.post.detail.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.Login;
import cn.albevex.activity.PostPraiseList;
import cn.albevex.activity.R;
import cn.albevex.adapter.ViewHolderUtil;
import cn.albevex.bean.PostLikeBean;
import cn.albevex.bean.PostsDetaiBean;
import cn.albevex.bean.VoteBean;
import cn.albevex.http.ImageLoader;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.post.detail.DetailStrategy;
import cn.albevex.post.detail.strategy.VoteModeStrategy;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.DateUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.UserManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子详情的楼层：每楼一行（作者、楼层、时间、内容和内容里的图片，可回复）；广告行只显示广告图和标题。
 * 一楼下面显示赞数和投票帖的选项，没投过票时点选项投票
 */
public class PostListAdapter extends BaseAdapter {

    /**
     * 楼层上的操作
     */
    public interface OnActionListener {
        void onReply(int position);
    }

    /**
     * Non-greedy, so a message with several [img] tags matches each tag on its own instead of one
     * long span.
     */
    private static final Pattern IMAGE = Pattern.compile("\\[img\\](.*?)\\[/img\\]");

    private final DetailActivity activity;
    private final DetailEntry entry;
    private final DetailStrategy strategy;
    private final List<PostsDetaiBean> posts;
    private OnActionListener actionListener;
    private PostLikeBean likeInfo;
    private List<VoteBean> voteInfo;
    /**
     * True only when the caller marks the counts as coming from a vote; getView then locks the
     * options.
     */
    private boolean voted;
    /**
     * 一楼在列表里的索引，没有一楼时为-1
     */
    private int firstFloor = -1;

    /**
     * The posts list is used as given, so changes to it show after refreshData and a
     * notifyDataSetChanged.
     */
    public PostListAdapter(DetailActivity activity, DetailEntry entry, DetailStrategy strategy, List<PostsDetaiBean> posts) {
        this.activity = activity;
        this.entry = entry;
        this.strategy = strategy;
        this.posts = posts;
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * @param voted 是否是投票后刷新的票数
     */
    public void setVoteInfo(List<VoteBean> voteInfo, boolean voted) {
        // Unlike setLikeInfo, this does not notify the list; the new counts appear on the next
        // notifyDataSetChanged.
        this.voteInfo = voteInfo;
        this.voted = voted;
    }

    public void setLikeInfo(PostLikeBean likeInfo) {
        this.likeInfo = likeInfo;
        notifyDataSetChanged();
    }

    /**
     * 列表变化后重新找一楼
     */
    public void refreshData() {
        // Must run after the posts list changes, or the like and vote block stays on the old
        // index. If no post has position "1", firstFloor stays -1 and no row shows the block.
        firstFloor = -1;
        for (int i = 0; i < posts.size(); i++) {
            if ("1".equals(posts.get(i).getPosition())) {
                firstFloor = i;
                break;
            }
        }
    }

    /**
     * 第index楼（列表索引）所在的行：每楼一行
     */
    public int getListPosition(int index) {
        // Negative indexes clamp to row 0, and any other index maps to itself, because each floor
        // is one row.
        return Math.max(index, 0);
    }

    /**
     * 该行在它那一楼里的偏移：每楼一行，总是0
     */
    public int getItemOffset(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, since ListView keeps a separate
        // recycle pool for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows get type 1, so a recycled convertView always has the layout inflated for its own
        // type.
        return posts.get(position).getIsWhatAD() != 0 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PostsDetaiBean post = posts.get(position);
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.posts_detail_ad_item, parent, false);
            }
            TextView title = ViewHolderUtil.get(convertView, R.id.tv_ad_title);
            ImageView image = ViewHolderUtil.get(convertView, R.id.iv_ad);
            title.setText(post.getAdtitle());
            ImageLoader.loadWithPlaceholder(activity, image, post.getAdimg());
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.posts_detail_item, parent, false);
        }
        TextView author = ViewHolderUtil.get(convertView, R.id.tv_author);
        TextView floor = ViewHolderUtil.get(convertView, R.id.tv_floor);
        TextView dateline = ViewHolderUtil.get(convertView, R.id.tv_dateline);
        TextView message = ViewHolderUtil.get(convertView, R.id.tv_message);
        TextView like = ViewHolderUtil.get(convertView, R.id.tv_like);
        LinearLayout votes = ViewHolderUtil.get(convertView, R.id.ll_votes);
        author.setText(post.getAuthor());
        floor.setText("1".equals(post.getPosition())
                ? activity.getString(R.string.detail_floor_host)
                : activity.getString(R.string.detail_floor, post.getPosition()));
        String time = post.getDateline();
        // A dateline made only of digits is parsed as a timestamp for DateUtil; any other text, or
        // null, is shown as it is.
        dateline.setText(time != null && time.matches("\\d+") ? DateUtil.formatTimestamp(Long.parseLong(time)) : time);
        // 内容里的"[img]url[/img]"显示成图片
        String text = post.getMessage() == null ? "" : post.getMessage();
        // Example: "hi[img]a.jpg[/img]" shows the text "hi" here, and the loop below adds one
        // image loaded from a.jpg.
        message.setText(IMAGE.matcher(text).replaceAll("").trim());
        LinearLayout images = ViewHolderUtil.get(convertView, R.id.ll_images);
        // Recycled rows still hold the previous floor's images, so they are cleared before this
        // floor's images are added.
        images.removeAllViews();
        Matcher picture = IMAGE.matcher(text);
        while (picture.find()) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            images.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageLoader.loadWithPlaceholder(activity, image, picture.group(1));
        }
        // Set again on every bind, so a recycled row reports its current position rather than the
        // one it was first built for.
        convertView.findViewById(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onReply(position);
                }
            }
        });

        // Only the row found by refreshData gets the like count and the vote options; every other
        // row hides both.
        boolean first = position == firstFloor;
        if (first && likeInfo != null && likeInfo.getLike() != null) {
            like.setVisibility(View.VISIBLE);
            like.setText(activity.getString(R.string.detail_like_count, likeInfo.getLike().getLike_count()));
            // The selected state marks an existing like, given by is_like "1".
            like.setSelected("1".equals(likeInfo.getLike().getIs_like()));
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 送花的人
                    Intent intent = new Intent(activity, PostPraiseList.class);
                    intent.putExtra("tid", entry.getTid());
                    intent.putExtra("fid", entry.getFid());
                    intent.putExtra("siteflag", entry.getSite());
                    ActivityRouter.getInstance().startActivity(activity, intent);
                }
            });
        } else {
            like.setVisibility(View.GONE);
        }
        // Cleared on every bind for the same recycling reason as the image container.
        votes.removeAllViews();
        if (first && voteInfo != null && !voteInfo.isEmpty()) {
            votes.setVisibility(View.VISIBLE);
            // && binds before ||, so a vote counts as cast if voted is true or if likeInfo exists
            // and has_vote is "1".
            boolean hasVoted = voted || likeInfo != null && "1".equals(likeInfo.getHas_vote());
            for (int i = 0; i < voteInfo.size(); i++) {
                VoteBean vote = voteInfo.get(i);
                TextView option = new TextView(activity);
                option.setText(activity.getString(R.string.detail_vote_option, vote.getOption(), vote.getCount()));
                // 没投过票时点选项投一票（要先登录）
                if (!hasVoted && strategy instanceof VoteModeStrategy) {
                    // Copied to a final variable so the click handler can pass the option's index
                    // to VoteModeStrategy.vote.
                    final int index = i;
                    option.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty uid means the user is not logged in, so the login screen
                            // opens and no vote is sent.
                            if (StringUtil.isEmpty(UserManager.getInstance(activity).getUid())) {
                                ActivityRouter.getInstance().startActivity(activity, Login.class);
                            } else {
                                ((VoteModeStrategy) strategy).vote(index);
                            }
                        }
                    });
                }
                votes.addView(option);
            }
            // Once the user has voted, the options have no click handlers and a voted note is
            // added after them.
            if (hasVoted) {
                TextView done = new TextView(activity);
                done.setText(R.string.detail_voted);
                votes.addView(done);
            }
        } else {
            votes.setVisibility(View.GONE);
        }
        return convertView;
    }
}
