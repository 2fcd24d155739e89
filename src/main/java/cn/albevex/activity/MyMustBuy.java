/*
 * Shows a paged, pull-to-refresh list of must-buy items, loading either the general list or one
 * subject's list depending on the "mode" extra. onCreate reads the intent, binds views, then
 * refresh builds the item list, the adapter and the first request; response callbacks feed
 * onListLoaded, which merges pages into items. updateEmptyState swaps the list for a lazily
 * inflated empty view whenever items is empty. Items also change when a detail screen returns a
 * result and when an "unlove" event arrives over EventBus, which stays registered from onCreate
 * until onDestroy.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.adapter.MustBuyAdapter;
import cn.albevex.bean.MustBuyListBean;
import cn.albevex.bean.MustBuyLoveBean;
import cn.albevex.bean.MustBuySubjectListBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyMustBuy extends BaseActivity {

    /**
     * Next page number to request; it starts at 1 and only onListLoaded moves it forward, after a
     * full page arrives.
     */
    int page = 1;
    /**
     * Sent to the server as the page size, and also the threshold onListLoaded uses to tell that
     * the last page has arrived.
     */
    private int perPage = 20;
    /**
     * Stays null until the first empty state inflates it from errorStub.
     */
    private View emptyView;
    /**
     * 1 selects the subject list keyed by subjectId; any other value, including -1 when the extra
     * is absent, selects the general list.
     */
    int mode;
    String title;
    PullToRefreshListView listView;
    ViewStub errorStub;
    ImageView topImage;
    TextView topText;
    private ListStateHelper emptyHelper;
    private MustBuyAdapter listAdapter;
    View headerView;
    TextView introText;
    String subjectId;

    /**动画*/
    Animation fadeOutAnim;
    Animation fadeInAnim;
    View dialogBody;
    /**
     * The same list object is handed to listAdapter and mutated in place, so each change is
     * followed by notifyDataSetChanged.
     */
    List<MustBuyListBean> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_must_buy);
        // Must run before refresh, because initData reads title and requestList reads mode and
        // subjectId.
        readIntent();
        bindViews();
        refresh();

        // onDestroy unregisters, so unLoveWithTag only receives events while this activity exists.
        EventBus.getDefault().register(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", -1);
        title = intent.getStringExtra("title");
        subjectId = intent.getStringExtra("id");
    }

    private void bindViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        dialogBody = findViewById(R.id.dialogbody);
        errorStub = (ViewStub) findViewById(R.id.vs_error);
        topImage = (ImageView) findViewById(R.id.iv_top);
        topText = (TextView) findViewById(R.id.tv_top2);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.ad_previous_out);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.ad_next_in);
        findViewById(R.id.back_img).setOnClickListener(new MustBuyFinishClickListener(this));
        topImage.setOnClickListener(new MustBuyBuyClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**刷新网络数据*/
    public void refresh() {
        // Order matters: initData creates items and emptyHelper, setupList gives that items list
        // to a new adapter, and only then is the request queued. page is not reset here.
        initData();
        setupList();
        requestList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        topText.setText(title);
        items = new ArrayList<MustBuyListBean>();
        dialogBody.setVisibility(View.VISIBLE);
        emptyHelper = new ListStateHelper(this);
        // Retries started from the empty view are routed through MustBuyResultCallback.
        emptyHelper.setOnRetryListener(new MustBuyResultCallback(this));
    }

    final void hideTopImage() {
        // The check makes repeated calls do nothing once the image is hidden, so the fade-out
        // plays only once.
        if (topImage.getVisibility() == View.VISIBLE) {
            topImage.setAnimation(fadeOutAnim);
            topImage.setVisibility(View.GONE);
        }
    }

    private void setupList() {
        /**初始化版块简介header*/
        View view = LayoutInflater.from(this).inflate(R.layout.must_buy_list_header, (ViewGroup) listView.getRefreshableView(), false);
        // Inflating with the list as parent but attach set to false resolves the header's layout
        // params without adding it to the list twice. The header starts GONE.
        headerView = view.findViewById(R.id.headerView);
        headerView.setVisibility(View.GONE);
        introText = (TextView) view.findViewById(R.id.tv_introduce);
        ((ListView) listView.getRefreshableView()).addHeaderView(view, null, false);

        listAdapter = new MustBuyAdapter(this, items);
        listView.setAdapter(listAdapter);
        // BOTH allows pull-down refresh and pull-up loading; onListLoaded narrows this to
        // PULL_FROM_START once the last page arrives.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new MustBuyRefreshListener(this));
        ((ListView) listView.getRefreshableView()).setOnScrollListener(new ListScrollListener(this));
        listView.setOnItemClickListener(new MustBuyItemClickListener(this));
    }

    /** 滚动到顶部*/
    public void scrollToTop() {
        ((ListView) listView.getRefreshableView()).setSelection(0);
        hideTopImage();
    }

    /** 接收跳转Activity通知(商品详情被取消喜欢)*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result carries no rid, so nothing is updated.
        if(data == null)
            return;
        if(requestCode == 10001){
            // Results for 10001 carry rid, like_num and is_like; the first item whose rid matches
            // is updated or removed, and the loop then breaks, so removing at index i cannot skip
            // an element.
            String rid = data.getStringExtra("rid");
            for(int i=0; i<items.size(); i++){
                MustBuyListBean bean = items.get(i);
                if(rid.equals(bean.getRid())){
                    String like_num = data.getStringExtra("like_num");
                    String is_like = data.getStringExtra("is_like");
                    /**is_like(1:喜欢， 其他：取消喜欢) */
                    if(is_like.equals("1"))
                        bean.setLike_num(like_num);
                    else
                        items.remove(i);
                    listAdapter.notifyDataSetChanged();
                    // A removal may have emptied the list, so the empty view is checked again.
                    updateEmptyState(14);
                    break;
                }
            }
        }
    }

    final void requestList() {
        if(mode == 1){
            requestSubjectList();
        }else{
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", userInfoUtil.getUid());
            params.put("page", page + "");
            params.put("perpage", perPage + "");
            // Sends uid, page and perpage as query parameters; the response is delivered to
            // MustBuyListCallback.
            String url = UrlBuilder.buildAppUrl(ApiUrls.mustBuyListUrl, params);
            PtJsonRequest<MustBuyListBean> request = new PtJsonRequest<MustBuyListBean>(url,
                    MustBuyListBean.class, new MustBuyListCallback(this, this));
            addQueue(request);
        }
    }

    /** 按专题id请求列表*/
    private void requestSubjectList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userInfoUtil.getUid());
        params.put("page", page + "");
        params.put("perpage", perPage + "");
        // Same parameters as the general list plus the subject id, with the response delivered to
        // MustBuySubjectCallback.
        params.put("id", subjectId);
        String url = UrlBuilder.buildAppUrl(ApiUrls.mustBuySubjectUrl, params);
        PtJsonRequest<MustBuySubjectListBean> request = new PtJsonRequest<MustBuySubjectListBean>(url,
                MustBuySubjectListBean.class, new MustBuySubjectCallback(this, this));
        addQueue(request);
    }

    /**
     * Page 1 replaces the list and later pages append. With perPage 20, a page of 20 moves page to
     * the next number and keeps pull-up on. A page of 7 leaves page unchanged, turns pull-up off,
     * and shows the "no more" toast only past page 1. An empty result on page 1 leads to the empty
     * view. The early return still updates the empty state first.
     */
    public void onListLoaded(List<MustBuyListBean> list) {
        if (StringUtil.isNotEmpty(list)) {
            // items is cleared only when the new page has data, so an empty page-1 response leaves
            // the old items on screen.
            if (page == 1)
                items.clear();
            items.addAll(list);
            listAdapter.notifyDataSetChanged();
            if (list.size() < perPage) {
                if (page > 1)
                    ToastUtil.show(R.string.no_message_more);
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                updateEmptyState(14);
                return;
            } else {
                page++;
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            if (page != 1)
                ToastUtil.show(R.string.no_message_more);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        //判断数据为空
        updateEmptyState(14);
    }

    /**
     * The state value is passed through to emptyHelper unchanged; when items has entries, only the
     * empty view is hidden.
     */
    void updateEmptyState(int state) {
        if (!StringUtil.isNotEmpty(items)) {
            // A ViewStub can be inflated only once, so the result is kept in emptyView and later
            // calls reuse it.
            if (errorStub != null && emptyView == null)
                emptyView = errorStub.inflate();
            if (emptyView != null)
                emptyHelper.showState(listView, dialogBody, emptyView, state);
        } else {
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
        }
    }

    /** 取消喜欢*/
    @Subscriber(tag = "unlove")
    public void unLoveWithTag(MustBuyLoveBean bean) {
        // Broadcasts the like change under the action "cn.albevex.mustbuylist" with the same
        // is_like, like_num and rid extras that onActivityResult reads.
        Intent intent = new Intent("cn.albevex.mustbuylist");
        intent.putExtra("is_like", bean.getIs_like());
        intent.putExtra("like_num", bean.getLike_num());
        intent.putExtra("rid", bean.getRid());
        sendBroadcast(intent);

        // The event's position is used directly as the index into items.
        items.remove(bean.getPosition());
        updateEmptyState(14);
        listAdapter.notifyDataSetChanged();
    }
}
