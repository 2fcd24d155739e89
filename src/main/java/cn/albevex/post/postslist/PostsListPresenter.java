/*
 * Drives the posts list of a circle screen. loadPosts builds the list URL for the current page and
 * queues a PostsListRequest, whose success comes back to onPostsLoaded to update the header, the
 * shared posts list, the ad slots and the paging cursor. joinCircle and quitCircle queue operation
 * requests whose success handlers update activity.joinState and broadcast the change over
 * EventBus. createAdapter wires the adapter back to this presenter, and onItemClick maps a list
 * position to a post and opens its detail screen or the ad. The activity, list view, posts, stats
 * header and both ad helpers must be set before the first load.
 */
package cn.albevex.post.postslist;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.albevex.activity.PostsListActivity;
import cn.albevex.activity.R;
import cn.albevex.adapter.PostsListAdapter;
import cn.albevex.bean.CircleBean;
import cn.albevex.bean.PostsListBean;
import cn.albevex.bean.PostsListResponse;
import cn.albevex.http.ImageLoader;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.response.MMResponse;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.response.CircleBeanResponse;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class PostsListPresenter<T> extends BasePostsListPresenter {

    public PostsListPresenter(PostsListActivity activity) {
        super(activity);
        // Registers on the default EventBus as soon as it is built; the same bus carries the
        // circle status changes posted below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadPosts(boolean isFilter, PostsListEntry entry) {
        // A null entry means there is nothing to load, so the call returns before touching page or
        // the ads.
        if (entry == null) {
            return;
        }

        // A refresh restarts paging. Without a refresh, page keeps the value left by the last
        // successful load.
        if (entry.isRefresh()) {
            page = 1;
        }

        // Page 1 discards the previous ad set, and reaching page 2 starts loading the in-list ad.
        // Example: a first load destroys the ads, onPostsLoaded moves page to 2, and the next load
        // calls loadPostsListAd before its request is queued.
        if (page == 1) {
            adHelper.destroyAds();
        } else if (page == 2) {
            adLoader.loadPostsListAd();
        }

        // filterApplied stays true until PostsListRequest.onFinish clears it, and the tag
        // listeners ignore changes while it is set.
        activity.filterApplied = isFilter;
        activity.setContentShown(isFilter);

        Map<String, String> params = new HashMap<String, String>();
        // When a birthday string is present, posts are selected by bb_birthday and the forum id is
        // not sent.
        if (entry.getDaystr() != null) {
            params.put("bb_birthday", entry.getDaystr());
        } else {
            params.put("fid", entry.getFid());
        }
        // uid is left out only when it equals the empty string.
        if (!"".equals(entry.getUid())) {
            params.put("uid", entry.getUid());
        }
        params.put("site", "tlq");
        params.put("type", entry.getType());
        params.put("top", "1");
        params.put("digest", entry.getDigest());
        params.put("userpic", "1");
        // page and pageSize are sent as decimal strings, for example page=2 and perpage=20.
        params.put("page", page + "");
        params.put("perpage", pageSize + "");
        String url = UrlBuilder.buildUrl(ApiUrls.POSTS_LIST_URL, params);
        PostsListRequest request = new PostsListRequest(this, url, PostsListResponse.class, entry);
        activity.addQueue(request);
    }

    /**
     * Applies one loaded page. An empty page after the first shows the last-page toast and limits
     * pulling to the top. Otherwise the list is updated, pulling is allowed both ways, and the
     * list state is set from checkType.
     */
    public void onPostsLoaded(PostsListResponse result, PostsListEntry entry) {
        List<PostsListBean> list = (List) result.data;
        // A missing data field is treated as an empty page.
        if (list == null) {
            list = new ArrayList<PostsListBean>();
        }
        if (activity.postsAdapter != null) {
            ((PostsListAdapter) activity.postsAdapter).setType(entry.getType());
        }

        // On page 1 an empty result does not take this branch, so the header is still filled and
        // the old posts are cleared below.
        if (!StringUtil.isNotEmpty(list) && page > 1) {
            ToastUtil.show("已经到最后一页");
            // 已经到达页尾
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            // 设置数据
            activity.writeButton.setVisibility(View.VISIBLE);

            // The header figures, the icon and the join state are taken only from the first page.
            if (page == 1) {
                activity.joinState = result.ismygroup + "";
                String members = result.members;
                String todayposts = result.todayposts;
                statsHelper.membersText.setText(members);
                statsHelper.todayPostsText.setText(todayposts);

                iconUrl = result.icon;
                ImageLoader.loadWithPlaceholder(activity, statsHelper.headIcon, iconUrl);
                activity.showHrIcons(result.hrico);
                activity.applyTag();
                // The tag layout is hidden, and scrollToEnd turned off, when the first page holds
                // no more items than activity.sortMode.
                if (list.size() <= activity.sortMode) {
                    activity.tagLayout.setVisibility(View.GONE);
                    activity.scrollToEnd = false;
                }
            }
            // Example: page 1 with 20 posts clears the list, adds the 20 posts plus the adHelper
            // item if there is one, and page becomes 2. A page-2 result appends its posts plus the
            // adLoader item once, guarded by contains, and page becomes 3.
            if (list.size() != 0) {
                if (page == 1)
                    posts.clear();
                posts.addAll(list);
                if (page == 1) {
                    PostsListBean adBean = adHelper.getPostsListBean();
                    if (adBean != null) {
                        posts.add(adBean);
                    }
                }

                if (page == 2 && adLoader.getPostsListBean() != null && !posts.contains(adLoader.getPostsListBean())) {
                    posts.add(adLoader.getPostsListBean());
                }
                // page advances only when items arrived, so an empty page 1 leaves it at 1.
                page++;
            } else {
                if (page == 1) {
                    posts.clear();
                }
            }
            listView.setMode(PullToRefreshBase.Mode.BOTH);

            activity.postsAdapter.notifyDataSetChanged();

            // checkType 1 selects a different list state from every other value.
            checkType = entry.getCheckType();
            if (checkType == 1) {
                activity.showListState(16);
            } else {
                activity.showListState(2);
            }
        }
    }

    @Override
    public void onLoadFailed(boolean isFilter, PostsListEntry entry) {
    }

    /**
     * Broadcasts the forum id under the given tag, with the current joinState as ismygroup.
     * Callers update joinState first, so receivers see the new value.
     */
    public void postFidEvent(String fid, String tag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("fid", fid);
        map.put("ismygroup", activity.joinState);
        EventBus.getDefault().post(map, tag);
    }

    @Override
    public void quitCircle(PostsListEntry entry) {
        // QuitCircleRequest.onFinish closes the dialog shown here.
        activity.listHelper.show();
        activity.listHelper.setMessage(activity.getString(R.string.canceling));

        Map<String, String> params = new HashMap<>();
        params.put("uid", entry.getUid());
        params.put("fid", entry.getFid());
        // Operation 2 quits; joinCircle sends 1 to the same URL.
        params.put("operation", "2");
        QuitCircleRequest quitRequest = new QuitCircleRequest(this, ApiUrls.CIRCLE_OPERATION_URL, params, MMResponse.class, entry);
        activity.addQueue(quitRequest);

    }

    /**
     * Called by QuitCircleRequest on success.
     */
    public void onQuitSuccess(PostsListEntry entry) {
        StatisticsUtil.onEvent(activity, "tListQuitQ", forumName);
        // joinState is "0" after quitting and "1" after joining. The same value is sent as ismygroup
        // in postFidEvent.
        activity.joinState = "0";

        ToastUtil.show(activity, "退出成功");
        activity.applyTag();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tag", 0);
        map.put("fid", entry.getFid());
        // Quit notifications carry tag 0 and only the fid, while join notifications carry tag 1
        // and the whole CircleBean.
        EventBus.getDefault().post(map, "change_circle_status");
        // Entries opened from the all-circles list also get an all_circle event carrying the fid
        // and ismygroup.
        if (entry.isFromAll()) {
            postFidEvent(entry.getFid(), "all_circle");
        }
    }

    @Override
    public void joinCircle(PostsListEntry entry) {
        activity.listHelper.show();
        activity.listHelper.setMessage("加入中...");
        Map<String, String> params = new HashMap<>();
        params.put("uid", entry.getUid());
        params.put("fid", entry.getFid());
        params.put("operation", "1");
        JoinCircleRequest joinRequest = new JoinCircleRequest(this, ApiUrls.CIRCLE_OPERATION_URL, params, CircleBeanResponse.class, entry);
        activity.addQueue(joinRequest);
    }

    void onJoinSuccess(CircleBeanResponse response, PostsListEntry entry) {
        final CircleBean bean = response.data;
        // A success response without data changes nothing: no toast, no state change and no
        // events.
        if (bean != null) {
            StatisticsUtil.onEvent(activity, "tListJoinQ", forumName);
            activity.joinState = "1";

            ToastUtil.show(activity, "添加成功");
            activity.applyTag();

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tag", 1);
            map.put("circleBean", bean);
            EventBus.getDefault().post(map, "change_circle_status");

            if (entry.isFromAll()) {
                // The fid sent here comes from the returned bean, not from the entry.
                postFidEvent(bean.getFid(), "all_circle");
            }
        }
    }

    @Override
    public List splitItems(Object data) {
        //默认返回一个空列表
        return new ArrayList();
    }

    @Override
    public BaseAdapter createAdapter(Context context, List data) {
        // The same list reference goes to the adapter and to AdItemCallback, so the indices the
        // adapter reports are read from that list.
        PostsListAdapter adapter = new PostsListAdapter(context, data);
        adapter.setPostsAdapterListener(new PostsAdapterListener(this));
        adapter.setIndexSelectListener(new AdItemCallback(this, data));
        return adapter;
    }

    @Override
    public void onLoadFinished(boolean isFilter, PostsListEntry entry) {
    }

    @Override
    public void onItemClick(AdapterView parent, int position, PostsListEntry entry) {
        PostsListBean data;
        // Positions include the list view's header views, and taps on a header are ignored.
        // Example: with 2 headers, position 5 reads posts index 3.
        if (position < ((ListView) listView.getRefreshableView()).getHeaderViewsCount()) {
            return;
        }
        data = (PostsListBean) posts.get(position - ((ListView) listView
                .getRefreshableView()).getHeaderViewsCount());

        // 如果点击的是广告 则直接回调
        if (data.getIsWhatAD() == 2) {
            // Type 2 items go to the ad loader's click handling. Type 1 items do nothing on tap.
            adLoader.clickAd();
        } else if (data.getIsWhatAD() == 1) {
            // no detail page for this item type
        } else {
            StatisticsUtil.onEvent(activity, "my_tonglingdetail");
            StatisticsUtil.onEvent(activity, "quan322_intoDetail", forumName);
            // clickedPosition keeps the index into posts, not the list view position.
            clickedPosition = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();

            DetailEntry detailEntry = new DetailEntry(2);
            detailEntry.setFname(forumName);
            detailEntry.setTid(data.getTid());
            detailEntry.setFid(data.getFid());
            detailEntry.setTitle(data.getSubject());
            detailEntry.setViews(data.getViews());
            detailEntry.setReplies(data.getReplies());
            detailEntry.setAuthor(data.getAuthor());
            detailEntry.setAuthorid(data.getAuthorid());
            detailEntry.setDateline(data.getDateline());
            // Besides the post's own fid, the detail screen gets the fid of the list entry it was
            // opened from.
            detailEntry.setPreviousFid(entry.getFid());
            DetailActivity.startFromActivity(activity, detailEntry);
        }
    }
}
