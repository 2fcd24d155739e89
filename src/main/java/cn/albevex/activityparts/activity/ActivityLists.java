/*
 * Shows a paged list of activities for the user's city, with a carousel of recommended items as a
 * list header, a category popup under the top bar, and buttons that lead to posting a new
 * activity. onCreate wires the views and reads the city, then requests the first page and the
 * category list. ActivityListCallback hands each response to onActivityListLoaded, which fills
 * activityItems, refreshes the banner and advances pageNumber. pageNumber is shared state: a
 * reload from the top sets it to 1 before calling loadActivityList, and each handled response
 * increments it. Posting first sends a level-check request, and its callback opens the post screen
 * for a result.
 */
package cn.albevex.activityparts.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activityparts.adapter.ActivityListAdapter;
import cn.albevex.activityparts.adapter.CategoryAdapter;
import cn.albevex.activityparts.adapter.HeadlineAdapter;
import cn.albevex.activityparts.bean.CategoryBean;
import cn.albevex.activityparts.bean.CheckLevel;
import cn.albevex.activityparts.utils.PassportUtil;
import cn.albevex.bean.ActivityListBean;
import cn.albevex.bean.ActivityListItem;
import cn.albevex.bean.RecommendListItem;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.receiver.push.PushBadgeCounter;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.AnimUtil;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.ListViewHelper;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.UserManager;
import cn.albevex.view.banner.CarouselViewPager;
import cn.albevex.view.banner.CircleIndicator;
import cn.albevex.view.banner.OnBannerItemClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityLists extends BaseActivity implements View.OnClickListener, OnBannerItemClickListener {
    PullToRefreshListView listView;
    ViewStub statusViewStub;
    LinearLayout dialogBody;
    Button writeButton;
    TextView emptyMessageView, cityText, contentText;
    RelativeLayout noActivityView;
    ImageView arrowImage;
    View topLayout;
    PopupWindow cityPopup;
    ListView cityListView;
    CategoryAdapter cityAdapter;
    List<CategoryBean.CategoryListBean> categoryList;

    private ActivityListAdapter activityAdapter;
    private View statusView, bannerFrame;
    private ListStateHelper statusHelper;
    private HeadlineAdapter headlineAdapter;
    private TextView bannerTitle;
    private CircleIndicator bannerIndicator;
    private CarouselViewPager bannerPager;
    private List<RecommendListItem> recommendList = new ArrayList<>();
    boolean isBannerShowing = false;

    /**
     * The next page to request, starting at 1. A page-1 response clears activityItems before
     * appending, and every handled response increments this value.
     */
    int pageNumber = 1;
    private int pageSize = 20;
    /**
     * siteFlag stays "" when no city name is saved (see initData). It is sent with the list and
     * permission requests and is part of the badge timestamp key.
     */
    private String cityName = "", siteFlag = "";
    LoadingDialog loadingDialog;

    /**
     * The adapter is built on this list, so the list is changed in place with clear and addAll,
     * followed by notifyDataSetChanged, rather than replaced.
     */
    List<ActivityListItem> activityItems = new ArrayList<>();
    /**
     * Set in onDestroy so that the deferred showCityPopup posted from initData does not show a
     * popup once the activity is destroyed.
     */
    boolean destroyed = false;
    /**
     * 0 means no category is chosen. It is sent as "categoryid" and decides which empty state
     * updateEmptyState shows.
     */
    int categoryId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_list);

        categoryList = new ArrayList<>();
        autoStatistics = false;

        // The order matters. initViews creates the adapter and banner header that
        // onActivityListLoaded uses, and initData sets siteFlag before the first request reads it.
        initViews();
        initData();
        loadActivityList(true);
        // Passing false fetches categories without touching the popup, which has not been created
        // yet.
        loadCategories(false);
        // Marks badge channel "4" as visited. The same key is read and zeroed when the list
        // arrives.
        PushBadgeCounter.markVisited(ActivityLists.this, "4");
    }

    /**
     * Inflates the carousel header and stores its views in fields that updateBanner and
     * onBannerItemClick use, so it must run before any list data arrives.
     */
    private View createBannerHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.headlines_head, null);
        bannerFrame = header.findViewById(R.id.framelayout);
        bannerPager = (CarouselViewPager) header.findViewById(R.id.viewPager);
        bannerIndicator = (CircleIndicator) header.findViewById(R.id.indicator);
        bannerTitle = (TextView) header.findViewById(R.id.image_title);
        headlineAdapter = new HeadlineAdapter();
        bannerPager.setAdapter(headlineAdapter);
        bannerPager.setOnItemClickListener(this);
        bannerIndicator.setViewPager(bannerPager);
        return header;
    }

    @Override
    public void onBannerItemClick(View mView, int position) {
        // Logs the position as 1-based, so position 0 is reported as "1". It then opens the detail
        // screen for that recommendation, passing its poster path under the "status" key.
        StatisticsUtil.onEvent(mView.getContext(), "recActivity", "" + (position + 1));
        RecommendListItem recommend = headlineAdapter.getRecommend(position);
        Intent intent = new Intent(this, ActivityDetail.class);
        intent.putExtra("activity_id", recommend.getActivity_id());
        intent.putExtra("title", recommend.getRecommend_title());
        intent.putExtra("status", recommend.getApp_poster_path());
        ActivityRouter.getInstance().startActivity(this, intent);
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        statusViewStub = (ViewStub) findViewById(R.id.vs_error);
        emptyMessageView = (TextView) findViewById(R.id.tv_ac_message);
        dialogBody = (LinearLayout) findViewById(R.id.dialogbody);
        noActivityView = (RelativeLayout) findViewById(R.id.no_activity_main);
        writeButton = (Button) findViewById(R.id.btn_write_ac);
        writeButton.setOnClickListener(this);
        cityText = (TextView) findViewById(R.id.tv_city);
        cityText.setOnClickListener(this);
        arrowImage = (ImageView) findViewById(R.id.arrow_img);
        contentText = (TextView) findViewById(R.id.ac_content);
        topLayout = findViewById(R.id.ll_top);
        findViewById(R.id.iv_write).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        noActivityView.setVisibility(View.GONE);
        statusHelper = new ListStateHelper(this);
        statusHelper.setOnRetryListener(new ActivityListsRetryListener(this));

        ((ListView) listView.getRefreshableView()).addHeaderView(createBannerHeader());
        // The header is added while the banner frame is hidden, and it stays hidden until a
        // response carries recommendations.
        bannerFrame.setVisibility(View.GONE);

        activityAdapter = new ActivityListAdapter(this, activityItems);
        listView.setAdapter(activityAdapter);
        listView.setOnItemClickListener(new ActivityItemClickListener(this));
        // BOTH enables pull-down refresh and pull-up loading. The refresh and last-item listeners
        // are separate classes that hold this activity.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new ActivityListRefreshListener(this));
        listView.setOnLastItemVisibleListener(new ActivityListLastItemListener(this));
        cityText.setText("全部");
    }

    /**
     * Pauses the carousel while its adapter contents are replaced, resizes the indicator to the
     * new count, then restarts it. Because the flag is set just above, the restart branch runs and
     * clears the flag again.
     */
    private void updateBanner() {
        bannerFrame.setVisibility(View.VISIBLE);
        isBannerShowing = true;

        bannerPager.pause();
        headlineAdapter.clearItems();
        headlineAdapter.addItems(recommendList);
        headlineAdapter.notifyDataSetChanged();
        bannerIndicator.setmPageCount(recommendList.size());
        bannerIndicator.refresh();

        if (isBannerShowing) {
            isBannerShowing = false;
            bannerPager.start();
        }
    }

    /**
     * Only true changes any views: it shows the loading body and hides a status view that was
     * inflated earlier. False leaves visibility as it is.
     */
    private void setLoadingVisible(boolean loading) {
        if (loading) {
            dialogBody.setVisibility(View.VISIBLE);
            if (statusView != null) {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the query from the user, city, site flag, category and current pageNumber with 20
     * items per page, and queues it. The response comes back through ActivityListCallback to
     * onActivityListLoaded, so callers set pageNumber to 1 first to reload from the top.
     */
    public void loadActivityList(boolean showLoading) {
        setLoadingVisible(showLoading);

        Map<String, String> params = new HashMap<>();
        params.put("uid", userInfoUtil.getUid());
        params.put("code", PassportUtil.getCode(this));
        params.put("cityID", userInfoUtil.getCityId());
        params.put("siteflag", siteFlag);
        params.put("categoryid", "" + categoryId);
        params.put("page", "" + pageNumber);
        params.put("perpage", "" + pageSize);

        String url = UrlBuilder.buildAppVerUrl(ApiUrls.ACTIVITY_LIST_URL, params);
        PtJsonRequest<ActivityListBean> request = new PtJsonRequest<>(url, ActivityListBean.class,
                new ActivityListCallback(this, this));
        addQueue(request);
    }

    public void onActivityListLoaded(ActivityListBean data) {
        // Reads the unseen count for badge key "4" and zeroes it. It then stores the current time
        // in seconds under a key built from the user and site, and updates the badge.
        List<ActivityListItem> items = data.getActivityList();
        int newData = PushBadgeCounter.getCount(this, "4");
        PushBadgeCounter.setCount(this, "4", "0");

        // The stored value is in whole seconds; for example, a millisecond time of 5,500 is stored
        // as "5".
        PrefsUtil.put((Context) MMApplication.getInstance(),
                PushBadgeCounter.getTimeKey(UserManager.getInstance(MMApplication.getInstance()).getUid(), siteFlag),
                (Object) ("" + System.currentTimeMillis() / 1000L));

        PushBadgeCounter.updateBadge(this);
        // On the first page the old rows are dropped so that a refresh replaces the list; later
        // pages append to it.
        if (pageNumber == 1) {
            activityItems.clear();
        }

        if (StringUtil.isNotEmpty(items)) {
            // 显示新消息数量
            if (newData > 0) {
                // The tip count is capped at 20, the same as pageSize. For example, 35 new items
                // show as 20, and 7 show as 7.
                newData = newData > 20 ? 20 : newData;
                String message = String.format(getString(R.string.activity_new_data), newData);
                showNewDataTip();
                emptyMessageView.setText(message);
            }
            activityItems.addAll(items);
        }
        // Runs after the rows are merged so it sees the combined list. An empty first page hides
        // the list and the banner.
        updateEmptyState();
        activityAdapter.notifyDataSetChanged();
        // pageNumber has not been incremented yet, so this jumps back to the top only after a
        // first-page load. Later pages keep the scroll position.
        if (pageNumber == 1)
            ((ListView) listView.getRefreshableView()).setSelection(0);

        List<RecommendListItem> items2 = data.getRecommendList();

        // Recommendations in the response replace the banner contents; otherwise the banner frame
        // is hidden.
        if (StringUtil.isNotEmpty(items2)) {
            recommendList.clear();
            recommendList.addAll(items2);
            updateBanner();
        } else {
            bannerFrame.setVisibility(View.GONE);
        }

        // Incremented last, so the page checks above still see the page that was just loaded.
        pageNumber++;
    }

    private void showNewDataTip() {
        // Fades in emptyMessageView, which holds the new-item count text, over 2000 ms.
        // NewDataTipAnimationListener receives the animation events.
        Animation fadeAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeAnimation.setDuration(2000L);
        fadeAnimation.setAnimationListener(new NewDataTipAnimationListener(this));
        emptyMessageView.setAnimation(fadeAnimation);
        emptyMessageView.setVisibility(View.VISIBLE);
    }

    private void requestPostPermission() {
        // Shows a loading dialog, kept in loadingDialog, then requests the user's level.
        // CheckLevelCallback passes a successful result to onPostPermissionLoaded.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setMessage(R.string.requesting);

        Map<String, String> params = new HashMap<>();
        params.put("uid", userInfoUtil.getUid());
        params.put("code", PassportUtil.getCode(this));
        params.put("siteflag", siteFlag);

        String url = UrlBuilder.buildAppVerUrl(ApiUrls.CHECK_LEVEL_URL, params);
        PtJsonRequest<CheckLevel> request = new PtJsonRequest<>(url, CheckLevel.class,
                new CheckLevelCallback(this, this));
        addQueue(request);
    }

    public void onPostPermissionLoaded(CheckLevel checkLevel) {
        // Passes the phone number and upload token from the level check to the post screen. That
        // screen is started with request code 10.
        Intent i = new Intent(ActivityLists.this, PostPartsActivity.class);
        i.putExtra("phone", checkLevel.getPhone());
        i.putExtra("qiniuToken", checkLevel.getQiniuToken());
        ActivityRouter.getInstance().startActivityForResult(this, i, 10);
    }

    /** A posted activity (result 10) shows once the list is reloaded from the first page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10) {
            pageNumber = 1;
            loadActivityList(true);
        }
    }

    /**
     * Shows the status view of the given type only while the list has no rows, inflating the stub
     * the first time. updateEmptyState calls it with type 28. The login check then runs whether or
     * not there are rows.
     */
    void loadMore(int type) {
        if (!StringUtil.isNotEmpty(activityItems)) {
            // A ViewStub can be inflated only once, so statusView keeps the inflated view and
            // later calls reuse it.
            if (statusViewStub != null && statusView == null) {
                statusView = statusViewStub.inflate();
            }
            if (statusView != null) {
                statusHelper.showState(listView, null, statusView, type);
            }
        }
        PassportUtil.checkLogin(this);
    }

    /**
     * An empty list hides both the list and the banner. With no category chosen (0), the
     * no-activity prompt and write button appear. With a category, the status view of type 28 is
     * shown. Once there are rows, the list shows again.
     */
    private void updateEmptyState() {
        if (!StringUtil.isNotEmpty(activityItems)) {
            activityAdapter.notifyDataSetChanged();
            bannerFrame.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            if (categoryId == 0) {
                noActivityView.setVisibility(View.VISIBLE);
                writeButton.setVisibility(View.VISIBLE);
                contentText.setText(cityName + String.format(getString(R.string.no_activity_tips), cityName));
            } else loadMore(28);
        } else {
            noActivityView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a saved city name the category popup opens as soon as the screen is laid out, and
     * siteFlag stays "" until a city is known.
     */
    private void initData() {
        activityItems.clear();
        cityName = userInfoUtil.getCityName();
        uid = userInfoUtil.getUid();

        if (StringUtil.isEmpty(cityName)) {
            // Posted to topLayout so it runs after layout. showCityPopup sizes the popup from
            // topLayout.getWidth(), which is 0 before layout.
            topLayout.post(new Runnable() {
                @Override
                public void run() {
                    showCityPopup();
                }
            });
        } else siteFlag = userInfoUtil.getSite();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_city:
                showCityPopup();
                break;
            // The write icon and the empty-state write button start the same permission request
            // and log the same event.
            case R.id.iv_write:
                requestPostPermission();
                StatisticsUtil.onEvent(this, "postActNow");
                break;
            case R.id.btn_write_ac:
                requestPostPermission();
                StatisticsUtil.onEvent(this, "postActNow");
                break;
            default:
                break;
        }
    }

    /**
     * Builds the popup once, as wide as the top bar, with a list over categoryList. The listeners
     * are reset on every call. The method then refreshes or fetches the categories, shows the
     * popup below the top bar and rotates the arrow from 0 to -180 degrees.
     */
    private void showCityPopup() {
        if (cityPopup == null) {
            View popup = LayoutInflater.from(this).inflate(R.layout.activity_status_list, null);
            cityPopup = new PopupWindow(popup, topLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            cityListView = (ListView) popup.findViewById(R.id.listView);
            cityAdapter = new CategoryAdapter(this, categoryList);
            cityListView.setAdapter(cityAdapter);

            cityPopup.setBackgroundDrawable(new BitmapDrawable());
            cityPopup.setFocusable(true);
            cityPopup.setOutsideTouchable(false);
        }

        cityPopup.setOnDismissListener(new CityPopupDismissListener(this));
        cityListView.setOnItemClickListener(new CategoryItemClickListener(this));

        loadCategories(true);

        // Guards against the deferred call from initData running after onDestroy.
        if (!destroyed) {
            // showAsDropDown is skipped when the popup is already visible, but the arrow still
            // rotates.
            if (!cityPopup.isShowing()) {
                cityPopup.showAsDropDown(topLayout);
            }
            AnimUtil.rotate(arrowImage, 0.0F, -180.0F);
        }
    }

    /**
     * When categoryList already has entries, it reuses them. If the popup is showing, it also
     * refreshes the list and resizes it through ListViewHelper with a count of 6. Otherwise it
     * requests the categories for the city and passes the showing flag on to CategoryListCallback.
     */
    private void loadCategories(boolean cityPopupShowing) {
        if (StringUtil.isNotEmpty(categoryList)) {
            if (cityPopupShowing) {
                cityAdapter.notifyDataSetChanged();
                ListViewHelper.setListViewHeight(cityListView, 6);
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("cityID", userInfoUtil.getCityId());

            String url = UrlBuilder.buildAppVerUrl(ApiUrls.ACTIVITY_CATEGORY_URL, params);
            PtJsonRequest<CategoryBean> request = new PtJsonRequest<>(url, CategoryBean.class,
                    new CategoryListCallback(this, this, cityPopupShowing));
            addQueue(request);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
