/*
 * Shows the posts of one tag in a paged list, loaded from CREAM_DETAIL with ids passed in the
 * starting intent. onCreate registers for events, reads the intent and then finds the views, which
 * starts the first request. A non-empty response appends its threads to posts and moves page
 * forward. The keyword from the server replaces the intent's value. That keyword is forwarded with
 * the other intent values when the fuller post list is opened, either from the more_posts view or
 * from the "more_cream_posts" event.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.adapter.CreamPostAdapter;
import cn.albevex.bean.CreamDetailBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.RefleshListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 精华详情页
 */
public class CreamDetail extends BaseActivity implements View.OnClickListener {

    RefleshListView listView;
    LinearLayout dialogBody;
    ViewStub errorStub;
    TextView titleView;
    ImageView backImg;
    RelativeLayout morePosts;

    private View errorView;
    private ListStateHelper stateHelper;
    boolean pageLoading;
    private String dateline;
    int visibleCount;
    CreamDetailBean detailBean;
    private CreamPostAdapter postAdapter;
    private boolean eventRegistered;

    /**
     * Sent as the "perpage" parameter of every request.
     */
    public int pageSize = 20;
    /**
     * Next page to request; it starts at 1 and only onPageLoaded moves it forward.
     */
    public int page = 1;
    private String defaultDigest = "0";
    String fid = "";
    private String uid = "";
    private String tagId = "";
    String forumName = "";
    private String name = "";
    private String keyword = "";
    private String isDigest = "";
    /**
     * Shared with postAdapter, which draws this list.
     */
    List<CreamDetailBean.NewPostsListBean> posts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jinghua_detail);
        initAll();
    }

    /**
     * Order matters: readIntent must run before findViews, because findViews sets the title from
     * name and starts the first request with fid, uid, dateline and tagid.
     */
    private void initAll() {
        initEventBus();
        readIntent();
        findViews();
        bindClicks();
    }

    /**
     * Gestures are turned off and the screen registers for events; onDestroy unregisters.
     */
    private void initEventBus() {
        setGesture(false);
        EventBus.getDefault().register(this);
        this.eventRegistered = true;
    }

    private void findViews() {
        listView = (RefleshListView) findView(R.id.listView);
        dialogBody = (LinearLayout) findView(R.id.dialogbody);
        errorStub = (ViewStub) findView(R.id.vs_error);
        titleView = (TextView) findView(R.id.tv_title);
        morePosts = (RelativeLayout) findView(R.id.more_posts);
        backImg = (ImageView) findView(R.id.iv_back);

        titleView.setText(name);
        initList();

        stateHelper = new ListStateHelper(this);
        stateHelper.setOnRetryListener(new CreamDetailResultListener(this));
        refresh();
    }

    private void bindClicks() {
        backImg.setOnClickListener(this);
        morePosts.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initList() {
        listView.setOnRefreshListener(new CreamDetailRefreshListener(this));
        listView.setLoadMoreable(false);
        listView.setOnLoadMoreListener(new CreamDetailLoadMoreListener(this));
        listView.setOnItemClickListener(new CreamDetailItemClickListener(this));
        postAdapter = new CreamPostAdapter(this, posts);
        listView.setAdapter(postAdapter);
    }


    /**
     * Each missing extra leaves its field null, and a null value is then put into the request map
     * as is.
     */
    public void readIntent() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            fid = intent.getStringExtra("fid");
            uid = intent.getStringExtra("uid");
            dateline = intent.getStringExtra("dateline");
            tagId = intent.getStringExtra("tagid");
            forumName = intent.getStringExtra("fname");
            name = intent.getStringExtra("name");
            isDigest = intent.getStringExtra("isDigest");
            keyword = intent.getStringExtra("keyword");
        }
    }

    /**
     * Shows the list's refresh state and loads with dialogBody shown; page is not reset, so the
     * current page is requested.
     */
    public void refresh() {
        listView.setRefresh(true);
        loadPage(true);
    }
    /**
     * pageLoading records show, and showContent hides any error view, shows the list and shows
     * dialogBody only when show is true.
     */
    public void loadPage(boolean show) {
        if (page == 1) {
        } else if (page == 2) {
        }
        pageLoading = show;
        showContent(show);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("fid", fid);
        params.put("page", page + "");
        params.put("perpage", pageSize + "");
        params.put("dateline", dateline);
        params.put("tagid", tagId);
        final String url = UrlBuilder.buildUrl(ApiUrls.CREAM_DETAIL, params);
        addQueue(new PtJsonRequest<>(url, CreamDetailBean.class, new CreamDetailPageCallback(this, this)));
    }

    /**
     * Example: with page 1 and 20 threads returned, posts is cleared, the 20 are added and page
     * becomes 2. If page 2 then returns no threads, page stays 2 and the adapter is not touched.
     */
    public void onPageLoaded(String url, CreamDetailBean result) {
        if (result != null) {
            detailBean = result;
            detailBean.getTotal();
            titleView.setText(detailBean.getTag());
            keyword = detailBean.getKeyword();
            List<CreamDetailBean.NewPostsListBean> tempList = detailBean.getThreads();
            if (StringUtil.isNotEmpty(tempList)) {
                if (page == 1) {
                    posts.clear();
                }
                posts.addAll(tempList);
            } else if (page > 1) {
                // last page
                if (listView.getLastVisiblePosition() == listView.getCount() - listView.getHeaderViewsCount()) {
                    ToastUtil.show("已经到最后一页");
                }
                return;
            }
            page += 1;
            postAdapter.setDetail(detailBean);
            // more_posts is shown only when there are no posts at all.
            if (!StringUtil.isNotEmpty(posts)) {
                morePosts.setVisibility(View.VISIBLE);
            } else {
                morePosts.setVisibility(View.GONE);
            }
            postAdapter.notifyDataSetChanged();
            // With an empty introduction, showEmptyState shows the error state only if posts is
            // also empty; otherwise it just keeps the list visible.
            if (StringUtil.isEmpty(detailBean.getIntroduction())) {
                showEmptyState(2);
            }
        }
    }

    final void showContent(boolean show) {
        listView.setVisibility(View.VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (show) {
            dialogBody.setVisibility(View.VISIBLE);
        } else {
            dialogBody.setVisibility(View.GONE);
        }
    }

    /**
     * The stub is inflated once and errorView is kept, since a ViewStub cannot be inflated again.
     */
    private void showEmptyState(int type) {
        if (!StringUtil.isNotEmpty(posts)) {
            if (null != errorStub && null == errorView) {
                errorView = errorStub.inflate();
            }
            if (null != errorView) {
                stateHelper.showState(listView, dialogBody, errorView, type);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is passed to the tracing agent before it is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.more_posts:
                openMorePosts();
                break;
        }
    }

    /**
     * Behaves the same as tapping the more_posts view.
     */
    @Subscriber(tag = "more_cream_posts")
    void clickMoreButtom(String name) {
        openMorePosts();
    }

    /**
     * Sends a fixed siteflag, the logged-in uid, and keyword as last set by onPageLoaded, or by
     * the intent before any response. It also records a statistics event with the forum name.
     */
    public void openMorePosts() {
        Intent intent = new Intent(this, MoreCreamDetailPosts.class);
        intent.putExtra("siteflag", "mmq");
        intent.putExtra("uid", userInfoUtil.getUid());
        intent.putExtra("keyword", keyword);
        intent.putExtra("name", name);
        intent.putExtra("isDigest", isDigest);
        ActivityRouter.getInstance().startActivity(this, intent);

        StatisticsUtil.onEvent(this, "quan322_intoDetail", forumName);
    }
}
