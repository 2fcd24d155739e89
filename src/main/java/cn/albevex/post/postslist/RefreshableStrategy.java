/*
 * Drives a circle's posts list. loadPosts builds the list query from a PostsListEntry and also
 * asks for the top banner when on page 1. The queued request objects are handed this strategy and
 * the entry, and onCirclePostsLoaded, onRequestError, onRequestFailed and onRequestFinished handle
 * the outcomes. The inherited page counter is advanced by showPage only when a page brings
 * threads, and is reset to 1 by a refresh. onLoadFailed loads same-city posts into the same list.
 * joinCircle and quitCircle update activity.joinState and post "change_circle_status". The last
 * entry is kept so a login can resume.
 */
package cn.albevex.post.postslist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.albevex.activity.CreamDetail;
import cn.albevex.activity.PostsListActivity;
import cn.albevex.activity.R;
import cn.albevex.adapter.CirclePostAdapter;
import cn.albevex.bean.AdBean;
import cn.albevex.bean.CircleBean;
import cn.albevex.bean.CirclePostListAllBean;
import cn.albevex.bean.CirclePostListAllResponse;
import cn.albevex.bean.CirclePostListBean;
import cn.albevex.bean.EssenceBean;
import cn.albevex.bean.SameCityPostsResponse;
import cn.albevex.http.ImageLoader;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.http.response.MMResponse;
import cn.albevex.post.detail.DetailActivity;
import cn.albevex.post.detail.DetailEntry;
import cn.albevex.response.CircleBeanResponse;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.JsonParser;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UserManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * The list of a circle (model 0): its posts page by page, the essence tab with its tags, the
 * posts written in the user's city, the top banner, and joining and quitting the circle.
 */
public class RefreshableStrategy extends BasePostsListPresenter {
    /**
     * The query of the last load, taken up again after a login.
     */
    private PostsListEntry entry;

    public RefreshableStrategy(PostsListActivity activity) {
        super(activity);
    }

    @Override
    public BaseAdapter createAdapter(Context context, List data) {
        CirclePostAdapter adapter = new CirclePostAdapter(context, data);
        // AdItemListener gets the same list reference the adapter is built on.
        adapter.setIndexSelectListener(new AdItemListener(this, data));
        return adapter;
    }

    @Override
    public List splitItems(Object data) {
        return new ArrayList<CirclePostListBean>();
    }

    /**
     * 圈子帖子：推荐、精华（可按标签）、最新
     */
    @Override
    public void loadPosts(boolean isFilter, PostsListEntry entry) {
        // Saved so resumeAfterLogin and retryAfterLogin can reuse this exact query.
        this.entry = entry;
        // Without a refresh, page is wherever earlier loads left it. For example, a refresh
        // followed by two non-empty pages leaves it at 3, so the next pull-up asks for page 3.
        if (entry.isRefresh()) {
            page = 1;
        }
        // The banner is requested only together with the first page, so paging further down does
        // not reload it.
        if (page == 1) {
            loadBanner(entry);
        }
        // The filter flag is set before the request goes out and is cleared again in
        // onRequestFinished.
        activity.filterApplied = isFilter;
        activity.setContentShown(isFilter);

        Map<String, String> params = new HashMap<String, String>();
        params.put("fid", entry.getFid());
        params.put("uid", entry.getUid());
        params.put("type", entry.getType());
        params.put("top", entry.getTop());
        params.put("digest", entry.getDigest());
        // The tag is sent only on the essence tab (checkType 1) with a non-empty tagid. Otherwise
        // the request carries no tagid key at all.
        if (entry.getCheckType() == 1 && !StringUtil.isEmpty(entry.getTagid())) {
            params.put("tagid", entry.getTagid());
        }
        params.put("page", page + "");
        params.put("perpage", pageSize + "");
        String url = UrlBuilder.buildUrl(ApiUrls.CIRCLE_POST_LIST, params);
        activity.addQueue(new CirclePostListAllRequest(this, url, CirclePostListAllResponse.class, entry));
    }

    void onCirclePostsLoaded(CirclePostListAllResponse response, PostsListEntry entry) {
        CirclePostListAllBean data = response.data;
        // Header data (join state, member and today counts, icon, tab names, essence tags) is
        // taken only from a page-1 response. Later pages contribute threads only.
        if (page == 1 && data != null) {
            activity.joinState = data.getIsmygroup();
            activity.applyTag();
            statsHelper.membersText.setText(data.getMembers());
            statsHelper.todayPostsText.setText(data.getTodayposts());
            activity.showHrIcons(data.getHrico());
            iconUrl = data.getIcon();
            if (!StringUtil.isEmpty(iconUrl)) {
                ImageLoader.loadWithPlaceholder(activity, statsHelper.headIcon, iconUrl);
            }
            if (!StringUtil.isEmpty(data.getDigest_nickname())) {
                activity.creamHeadRadio.setText(data.getDigest_nickname());
                activity.creamRadio.setText(data.getDigest_nickname());
            }
            if (!StringUtil.isEmpty(data.getExtend_name())) {
                activity.newWriteHeadRadio.setText(data.getExtend_name());
                activity.newWriteRadio.setText(data.getExtend_name());
            }
            // essenceList is filled only while empty, so reloading page 1 does not append the same
            // tags again.
            if (data.getTags() != null && activity.essenceList.isEmpty()) {
                activity.essenceList.addAll(data.getTags());
            }
        }
        // When the response has no data, null threads are passed, and showPage treats them as an
        // empty page.
        showPage(data == null ? null : data.getThreads(), entry);
    }

    /**
     * 第1页替换列表，之后的页追加；空的后续页表示到底了
     */
    private void showPage(List<CirclePostListBean> threads, PostsListEntry entry) {
        // An empty page beyond page 1 only toasts and switches off pull-up, leaving the list as it
        // was. An empty first page falls through: the list is cleared and page stays 1.
        if (!StringUtil.isNotEmpty(threads) && page > 1) {
            ToastUtil.show("已经到最后一页");
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        }
        activity.writeButton.setVisibility(View.VISIBLE);
        if (page == 1) {
            posts.clear();
        }
        if (StringUtil.isNotEmpty(threads)) {
            posts.addAll(threads);
            // page moves on only after a non-empty page, so an empty or failed load asks for the
            // same page again next time.
            page++;
        }
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        activity.postsAdapter.notifyDataSetChanged();
        // State 16 for the essence tab and 15 otherwise. Same-city pages pass checkType 2, so they
        // get 15.
        activity.showListState(entry.getCheckType() == 1 ? 16 : 15);
    }

    void onRequestFinished() {
        // Undoes what a load set up (the filter flag, the dialog and the pull-to-refresh spinner),
        // whatever the outcome was.
        activity.filterApplied = false;
        activity.dialogBody.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }

    void onRequestFailed(PostsListEntry entry) {
        activity.showListState(1);
    }

    /**
     * Every error shows state 2. Only errno -1 also turns off pull-up loading.
     */
    void onRequestError(ErrorMsg errorMsg, PostsListEntry entry) {
        // errno -1：已经到达页尾
        if (errorMsg != null && errorMsg.errno == -1) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        activity.showListState(2);
    }

    /**
     * 切换筛选后：精华（isFilter为true）显示精华标签，其他的隐藏标签
     */
    @Override
    public void onLoadFinished(boolean isFilter, PostsListEntry entry) {
        // Clears the chosen tag on each filter switch, so the next loadPosts does not carry an old
        // tagid.
        entry.setTagid(null);
        // Tags are shown only for the essence filter, and only once essenceList has been filled
        // from a page-1 response.
        if (isFilter && StringUtil.isNotEmpty(activity.essenceList)) {
            // The list's label row and its header copy get identical buttons, each group with its
            // own checked listener.
            bindTags(activity.labelGroup, new EssenceTagCheckedListener(this, entry));
            bindTags(activity.labelGroupHead, new AltEssenceTagCheckedListener(this, entry));
            activity.headLabelScroll.setVisibility(View.VISIBLE);
            activity.headLabelScrollHead.setVisibility(View.VISIBLE);
        } else {
            activity.headLabelScroll.setVisibility(View.GONE);
            activity.headLabelScrollHead.setVisibility(View.GONE);
        }
    }

    private void bindTags(RadioGroup group, RadioGroup.OnCheckedChangeListener listener) {
        // The listener is detached while the buttons are removed and re-added, so the rebuild does
        // not reach it. It is attached again after the loop.
        group.setOnCheckedChangeListener(null);
        group.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (final EssenceBean tag : activity.essenceList) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.essence_tag_item, group, false);
            // RadioGroup tracks the checked button by view id, so every inflated button needs its
            // own unique id.
            button.setId(View.generateViewId());
            button.setText(tag.getTagname());
            // Stores the EssenceBean on the button under R.id.val, so it can be read back from the
            // view.
            button.setTag(R.id.val, tag);
            // The tag narrows the essence list (its checked listener) and opens the tag's page.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCreamDetail(tag);
                }
            });
            group.addView(button);
        }
        group.setOnCheckedChangeListener(listener);
    }

    /**
     * 精华标签页：这个圈子里这个标签的精华帖
     */
    private void openCreamDetail(EssenceBean tag) {
        Intent intent = new Intent(activity, CreamDetail.class);
        // fname is the title currently shown in the activity, and isDigest "1" asks CreamDetail
        // for essence posts.
        intent.putExtra("fid", activity.fid);
        intent.putExtra("uid", activity.getUid());
        intent.putExtra("tagid", tag.getTagid());
        intent.putExtra("fname", activity.titleView.getText().toString());
        intent.putExtra("name", tag.getTagname());
        intent.putExtra("isDigest", "1");
        ActivityRouter.getInstance().startActivity(activity, intent);
    }

    /**
     * 同城：这个圈子里与用户同城的人发的帖子
     */
    @Override
    public void onLoadFailed(boolean isFilter, PostsListEntry entry) {
        // Uses the same paging rules as loadPosts but does not load the banner. Of the entry's
        // query fields, only fid is sent, as subfid.
        if (entry.isRefresh()) {
            page = 1;
        }
        activity.filterApplied = isFilter;
        activity.setContentShown(isFilter);
        Map<String, String> params = new HashMap<String, String>();
        params.put("subfid", entry.getFid());
        // The city comes from the signed-in user's data, not from the entry.
        params.put("cityname", UserManager.getInstance(activity).getCityName());
        params.put("type", "1");
        params.put("page", page + "");
        params.put("perpage", pageSize + "");
        String url = UrlBuilder.buildUrl(ApiUrls.CITY_CIRCLE_POST_LIST, params);
        activity.addQueue(new SameCityPostsRequest(this, url, SameCityPostsResponse.class, entry));
    }

    void onSameCityPostsLoaded(SameCityPostsResponse response) {
        CirclePostListAllBean data = response.data;
        // A fresh entry with checkType 2 exists only so showPage picks list state 15. The caller's
        // entry is not used here.
        PostsListEntry entry = new PostsListEntry(0);
        entry.setCheckType(2);
        showPage(data == null ? null : data.getThreads(), entry);
    }

    /**
     * 顶部横幅广告
     */
    private void loadBanner(PostsListEntry entry) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("position", "circle_banner");
        params.put("fid", entry.getFid());
        String url = UrlBuilder.buildUrl(ApiUrls.AD_LIST, params);
        activity.addQueue(new PtJsonRequest<String>(url, String.class, new PostsListCallback(this, activity, entry)));
    }

    void onBannerLoaded(String body, PostsListEntry entry) {
        // Reads the "data" array of the body. When it is null or empty, topAds ends up empty and
        // the banner is hidden.
        List<AdBean> ads = new JsonParser<AdBean>(AdBean.class).parseList(body, "data");
        // Cleared before the new ads are checked, so ads from an earlier load never remain.
        activity.topAds.clear();
        if (StringUtil.isNotEmpty(ads)) {
            activity.topAds.addAll(ads);
        }
        // Without a bannerView, the ads are still kept in topAds but nothing is shown.
        if (activity.bannerView == null) {
            return;
        }
        if (activity.topAds.isEmpty()) {
            activity.bannerView.setVisibility(View.GONE);
        } else {
            List<String> pictures = new ArrayList<String>();
            for (AdBean ad : activity.topAds) {
                // One picture per ad in topAds order, so banner index i matches topAds.get(i).
                pictures.add(ad.getAttrcontent());
            }
            activity.bannerHelper.setBanners(pictures);
            activity.bannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void joinCircle(PostsListEntry entry) {
        activity.listHelper.show();
        activity.listHelper.setMessage("加入中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", entry.getUid());
        params.put("fid", entry.getFid());
        // The siteflag is fixed to "mmq" because this strategy serves model 0 circles, whose site
        // is "mmq".
        params.put("siteflag", "mmq");
        params.put("forumname", activity.titleView.getText().toString());
        // Join hands the params map to the request, whereas quit encodes its params into the URL.
        activity.addQueue(new CircleBeanRequest(this, ApiUrls.JOIN_CIRCLE, params, CircleBeanResponse.class, entry));
    }

    void onJoinSuccess(CircleBeanResponse response, PostsListEntry entry) {
        CircleBean bean = response.data;
        // A response without data changes nothing: no join state, no toast and no event.
        if (bean != null) {
            StatisticsUtil.onEvent(activity, "tListJoinQ", forumName);
            // joinState uses "1" for joined and "0" for not joined. applyTag redraws the join
            // button from it.
            activity.joinState = "1";
            ToastUtil.show(activity, "添加成功");
            activity.applyTag();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tag", 1);
            map.put("circleBean", bean);
            // Join posts tag 1 with the CircleBean, and quit posts tag 0 with only the fid.
            EventBus.getDefault().post(map, "change_circle_status");
        }
    }

    @Override
    public void quitCircle(PostsListEntry entry) {
        activity.listHelper.show();
        activity.listHelper.setMessage(activity.getString(R.string.canceling));
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", entry.getUid());
        params.put("fid", entry.getFid());
        params.put("siteflag", "mmq");
        // Quitting sends the entry's hash, which joining does not.
        params.put("hash", entry.getHash());
        String url = UrlBuilder.buildUrl(ApiUrls.QUIT_CIRCLE, params);
        activity.addQueue(new CircleSubscribeRequest(this, url, MMResponse.class, entry));
    }

    void onQuitSuccess(PostsListEntry entry) {
        StatisticsUtil.onEvent(activity, "tListQuitQ", forumName);
        activity.joinState = "0";
        ToastUtil.show(activity, "退出成功");
        activity.applyTag();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tag", 0);
        map.put("fid", entry.getFid());
        EventBus.getDefault().post(map, "change_circle_status");
    }

    /**
     * 登录（请求8002）后接着加入圈子
     */
    public void resumeAfterLogin() {
        // entry is the one saved by the last loadPosts, so a load must have run before this is
        // called.
        joinCircle(entry);
    }

    /**
     * 登录（请求8003）后重新加载列表
     */
    public void retryAfterLogin() {
        // Setting refresh makes loadPosts restart at page 1 and request the banner again.
        entry.setRefresh(true);
        loadPosts(false, entry);
    }

    @Override
    public void onItemClick(AdapterView parent, int position, PostsListEntry entry) {
        // ListView positions count header views first. For example, with 2 headers, position 2 is
        // posts index 0. Taps on headers or past the end are ignored.
        int index = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        if (index < 0 || index >= posts.size()) {
            return;
        }
        CirclePostListBean data = (CirclePostListBean) posts.get(index);
        // The index within posts is remembered, not the raw ListView position.
        clickedPosition = index;
        StatisticsUtil.onEvent(activity, "quan322_intoDetail", forumName);
        DetailEntry detailEntry = new DetailEntry(0);
        detailEntry.setFname(activity.titleView.getText().toString());
        detailEntry.setSite(data.getSiteflag());
        detailEntry.setTid(data.getTid());
        detailEntry.setFid(data.getFid());
        detailEntry.setTitle(data.getSubject());
        detailEntry.setViews(data.getViews());
        detailEntry.setReplies(data.getReplies());
        detailEntry.setAuthor(data.getAuthor());
        detailEntry.setAuthorid(data.getAuthorid());
        detailEntry.setDateline(data.getDateline());
        // previousFid comes from the list's entry, not from the tapped post's own fid.
        detailEntry.setPreviousFid(entry.getFid());
        DetailActivity.startFromActivity(activity, detailEntry);
    }
}
