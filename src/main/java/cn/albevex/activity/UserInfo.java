/*
 * Shows a user's profile screen, which is a parallax list with a profile header on top and that
 * user's feed items below, plus a top bar and bottom action bar. onCreate wires the views, builds
 * the header and adapter in initData, then calls loadOnesInfo. Its reply binds the profile and
 * only then requests the first feed page, so the profile and the feed share one refresh path. The
 * dynamics list, the page counter, onesInfo and the loadingDialog field are shared by the network
 * callbacks, click handlers and EventBus subscribers. Follow, like and delete results patch rows
 * in place rather than reloading.
 */
package cn.albevex.activity;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.activityparts.bean.DynamicEvent;
import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.bean.OnesInfoBean;
import cn.albevex.friends.activity.BaseFriendActivity;
import cn.albevex.friends.activity.PublishTalkActivity;
import cn.albevex.friends.activity.RecommendActivity;
import cn.albevex.friends.activity.TalkDetailActivity;
import cn.albevex.friends.adapter.DynamicAdapter;
import cn.albevex.friends.bean.Cover;
import cn.albevex.friends.bean.FriendDynamic;
import cn.albevex.friends.bean.QiNiuToken;
import cn.albevex.friends.fragment.FriendFragment;
import cn.albevex.friends.view.ParallaxScollListView;
import cn.albevex.friends.view.ParallaxScollListView.OnLoadMoreListener;
import cn.albevex.friends.view.ParallaxScollListView.OnRefreshListener;
import cn.albevex.fragment.AttentionFragment;
import cn.albevex.fragment.FeedFragment;
import cn.albevex.fragment.FollowerFragment;
import cn.albevex.fragment.MoreFragment;
import cn.albevex.fragment.ProductFragment;
import cn.albevex.fragment.RecommendFragment;
import cn.albevex.home.UserHeaderView;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.task.TaskRunner;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.CityUploader;
import cn.albevex.util.JsonParser;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UserManager;

import cn.albevex.http.PtResponseListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 个人资料界面，显示动态列表, 上面有页头
 */
public class UserInfo extends BaseFriendActivity implements OnClickListener, DynamicAdapter.OnDynamicActionListener {

    /**
     * Set in onCreate after initViews but before initData, which builds the header view and the
     * Glide and statistics calls from it.
     */
    Context context;

    ParallaxScollListView listView;
    DynamicAdapter adapter;
    /**
     * Backing list of the adapter, in display order; row p of the list view (p ≥ 1) is element p -
     * 1 because the header occupies position 0.
     */
    List<FriendDynamic> dynamics;

    UserHeaderView headerView;

    TextView titleText;
    RelativeLayout topBar;
    LinearLayout bottomLayout;
    OnesInfoBean onesInfo;

    TextView attentionText, recommendText, sendText;   //"关注"按钮   //"推荐"按钮 //"私信"按钮
    ImageView backIcon, messageIcon;
    String onesUid, onesName;
    Intent intent;

    /**
     * Footer height in pixels, read once in initData from R.dimen.footer_height.
     */
    int footerHeight;

    int dynamicPosition; //动态在列表中的位置
    /**
     * Both colors are resolved once in initViews.
     */
    int grayColor, whiteColor;
    /**
     * Last top-bar fade ratio, from 0 to 1, stored by updateTopBarAlpha so it can be reapplied
     * after the profile reloads.
     */
    float scrollRatio = 0;
    String addBlacklistText;

    /**
     * Created in initData; onDeleteClick, addToBlacklist and recommendUser replace it with a new
     * dialog, so later dismiss calls act on whichever dialog was stored last.
     */
    LoadingDialog loadingDialog;
    int pageSize = 20;
    /**
     * Next feed page to request, starting at 1; appendDynamics advances it only when a page comes
     * back non-empty, and refresh paths reset it to 1.
     */
    int page = 1;

    protected PopupWindow popupWindow;
    /**
     * Rebuilt by each showPopupWindow call from a freshly inflated layout.
     */
    private LinearLayout popupLayout, recommendLayout, addBlackLayout, noTalkLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo);
        initViews();
        // Must precede initData, whose UserHeaderView and scroll callbacks use context; moving it
        // after would pass null.
        context = this;
        autoStatistics = false;
        // Tracks this screen with its own event name, after turning off the base class's automatic
        // statistics.
        StatisticsUtil.onEvent(this, "user_intouser"); //计数
        // Registered before any request is queued, so every @Subscriber method below can receive
        // events while the screen lives; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initData();
        // Starts the profile request; the feed request follows from its reply rather than running
        // in parallel.
        loadOnesInfo();
    }

    public void initViews() {
        listView = (ParallaxScollListView) findViewById(R.id.listView);

        recommendText = (TextView) findViewById(R.id.tv_recommend);
        sendText = (TextView) findViewById(R.id.tv_send);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        attentionText = (TextView) findViewById(R.id.tv_attention);
        messageIcon = (ImageView) findViewById(R.id.message_iv);
        topBar = (RelativeLayout) findViewById(R.id.top_bar_rl);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        // Colors and strings are read here once instead of on every scroll or popup.
        grayColor = getResources().getColor(R.color.gray1);
        whiteColor = getResources().getColor(R.color.white);
        addBlacklistText = getResources().getString(R.string.add_blacklist);
        setClickListeners();
    }

    private void setClickListeners() {
        backIcon.setOnClickListener(this);
        recommendText.setOnClickListener(this);
        sendText.setOnClickListener(this);
        attentionText.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors goBack for the hardware back key: when opened from one of the listed screens,
        // the current profile is returned under "return" with result code 200 before the default
        // back handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!StringUtil.isEmpty(fromPage) && (fromPage.equals(RecommendFragment.class.getSimpleName()) ||
                    fromPage.equals(FeedFragment.class.getSimpleName()) ||
                    fromPage.equals(ProductFragment.class.getSimpleName()) ||
                    fromPage.equals(MoreFragment.class.getSimpleName()) ||
                    fromPage.equals(FriendFragment.class.getSimpleName()) ||
                    fromPage.equals(UserInfo.class.getSimpleName()) ||
                    fromPage.equals(AttentionFragment.class.getSimpleName()) ||
                    fromPage.equals(FollowerFragment.class.getSimpleName()))) {
                Intent intent = new Intent();
                intent.putExtra("return", this.onesInfo);
                setResult(200, intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity and from
        // holding a reference to it.
        EventBus.getDefault().unregister(this);
    }

    void loadOnesInfo() {
        // Identifies the viewed user (uid) and the viewer (friend_uid), so the reply can carry the
        // viewer's follow state in is_attention.
        Map<String, Object> param = new HashMap<>();
        param.put("uid", onesUid);
        param.put("friend_uid", userInfoUtil.getUid());
        param.put("app", "mmq");
        param.put("ver", "5.1");

        String url = UrlBuilder.buildUrl(ApiUrls.ONES_INFO, param);
        PtJsonRequest<OnesInfoBean> request = new PtJsonRequest<OnesInfoBean>(
                url, OnesInfoBean.class, new PtResponseListener<OnesInfoBean>() {

            @Override
            public void onResponse(OnesInfoBean result) {
                // The dialog is only dismissed on success here; the cover load later dismisses it
                // again.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                // Binding first lets updateTopBarAlpha repaint the freshly set title color and
                // back icon.
                bindOnesInfo(result);
                // Repaints the bar after the profile is bound, passing the stored scrollRatio
                // scaled back to a distance as args.
                float maxRange = ScreenUtil.getScreenWidth(context) / 2 - ScreenUtil.dip2px(context, 96);
                updateTopBarAlpha(maxRange, scrollRatio * maxRange);
                // Feed loading is chained here so a pull-to-refresh, which resets page to 1,
                // reloads both the profile and the first feed page.
                loadDynamics();
            }

        });
        // Disables caching so follow state and counts are always fetched live.
        request.setShouldCache(false);
        addQueue(request);
    }

    public void bindOnesInfo(OnesInfoBean result) {
        onesInfo = result;
        if (onesInfo != null) {
            // Fills the name from the server when the intent carried none.
            if (StringUtil.isEmpty(onesName))
                onesName = onesInfo.getUsername();
            loadCover(onesInfo.getCover());
            titleText.setText(onesInfo.getUsername());
            onesName = onesInfo.getUsername();
            headerView.setOnesname(onesName);
            // Refreshes the rows because the header name was just changed.
            adapter.notifyDataSetChanged();
            headerView.setUserInfo(onesInfo);
            // Sets the follow button text and message icon from the server's follow state.
            updateAttentionButton(onesInfo);
        }
    }

    void loadDynamics() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", onesUid);
        // Page and page size go as strings; page is the next page, not the last one loaded.
        param.put("page", "" + page);
        param.put("perpage", "" + pageSize);
        param.put("friend_uid", uid);
        param.put("app_id", "1");
        String url = UrlBuilder.buildUrl(ApiUrls.USER_FEEDS, param);
        PtJsonRequest<FriendDynamic> request = new PtJsonRequest<>(url, FriendDynamic.class,
                new PtResponseListener<FriendDynamic>() {

                    @Override
                    public void onResponse(FriendDynamic json) {
                        // The refresh spinner stops on every reply, including a null body, which
                        // is treated as an empty page.
                        listView.stopRefresh();
                        List<FriendDynamic> list = null;
                        if (json != null) {
                            list = json.getFeeds();
                        }
                        appendDynamics(list);
                    }
                });
        addQueue(request);
    }

    public void appendDynamics(List<FriendDynamic> list) {
        // Example: on page 1 a 20-item reply clears the old rows, adds 20 and moves page to 2; the
        // next load-more asks for page 2.
        if (StringUtil.isNotEmpty(list)) {
            if (page == 1)
                dynamics.clear();
            dynamics.addAll(list);
            page++;
            listView.setLoadMoreable(true);
            adapter.notifyDataSetChanged();
        } else {// 无数据则禁用上拉提示
            // An empty first page leaves load-more as it was; only an empty later page disables
            // it, meaning the end of the feed was reached.
            if (page != 1)
                listView.setLoadMoreable(false);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The base class handles the click first, then the ids below are routed here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.tv_send:
                onMessageClick();
                break;
            case R.id.tv_attention:
                onAttentionClick();
                break;
            case R.id.tv_recommend:
                onRecommendClick();
                break;
        }
    }

    public void goBack() {
        // Same caller list as onKeyDown; when matched, the caller gets onesInfo back so it can
        // update its own follow state for this user.
        if(!StringUtil.isEmpty(fromPage) && (fromPage.equals(RecommendFragment.class.getSimpleName()) ||
                fromPage.equals(FeedFragment.class.getSimpleName()) ||
                fromPage.equals(ProductFragment.class.getSimpleName()) ||
                fromPage.equals(MoreFragment.class.getSimpleName()) ||
                fromPage.equals(FriendFragment.class.getSimpleName()) ||
                fromPage.equals(UserInfo.class.getSimpleName()) ||
                fromPage.equals(AttentionFragment.class.getSimpleName()) ||
                fromPage.equals(FollowerFragment.class.getSimpleName()))) {
            Intent intent = new Intent();
            intent.putExtra("return", this.onesInfo);
            setResult(200, intent);
        }
        finish();
    }

    public void onMessageClick() {// 发私信
        StatisticsUtil.onEvent(context, "PH_message_click");
        // Type 2 marks that a chat is pending, so onActivityResult opens it after a successful
        // login (request 500) or name change (request 600).
        type = 2;
        // A viewer with no uid must log in first; when is_rand is "1" the viewer is sent to
        // ModifyUserName before messaging.
        if (StringUtil.isEmpty(userInfoUtil.getUid())) {
            intent = new Intent(this, Login.class);
            intent.putExtra("show_type", "4");
            ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
        } else if ("1".equals(is_rand)) {
            intent = new Intent(this, ModifyUserName.class);
            intent.putExtra("show_type", "1");
            ActivityRouter.getInstance().startActivityForResult(this, intent, 600);
        } else {
            openMessage();
        }
    }

    public void onRecommendClick() {
        // On one's own profile the same button publishes a talk.
        if (uid.equals(onesUid)) {
            publishTalk();
            return;
        }
        // For another user the button opens the recommend, blacklist and ban menu below it.
        showPopupWindow(recommendText);
    }

    /** Gets an upload token, then opens the talk publisher; a talk posted (1009) reloads the feed. */
    private void publishTalk() {
        new CityUploader(this, new CityUploader.UploadCallback() {
            @Override
            public void onUploadResult(String token) {
                // The upload token is passed to the publisher; a 1009 result code is handled in
                // onActivityResult by reloading from page 1.
                Intent intent = new Intent(context, PublishTalkActivity.class);
                intent.putExtra("qiniuToken", token);
                ActivityRouter.getInstance().startActivityForResult(UserInfo.this, intent, 1009);
            }
        }).requestToken(true, false);
    }

    public void onAttentionClick() {// 点击关注
        // Nothing happens until the profile has loaded, because the follow state lives in
        // onesInfo.
        if (onesInfo != null) {
            // Posted to this activity's own attentionClick subscriber, which sets type to 1 so a
            // later name-change result is not treated as a message request.
            EventBus.getDefault().post("click", "attentionClick");
            if (StringUtil.isEmpty(UserManager.getInstance(this).getUid())) {
                intent = new Intent(this, Login.class);
                intent.putExtra("show_type", "3");
                ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
            } else if ("1".equals(PrefsUtil.getString(this, "is_rand"))) {
                intent = new Intent(this, ModifyUserName.class);
                intent.putExtra("show_type", "1");
                ActivityRouter.getInstance().startActivityForResult(this, intent, 600);
            } else if ("1".equals(onesInfo.getIs_attention())) {// 取消关注
                // -100 is the sentinel for the header button: the result handlers update onesInfo
                // and the follow button instead of a feed row.
                unfollowUser(onesUid, -100);
            } else {
                followUser(onesUid, onesName, -100);
            }
        }
    }

    @Override
    protected void uploadCover(PhotoBean bean) {
        // The dialog stays up until loadCover finishes or the reply is null.
        loadingDialog.show();
        loadingDialog.setMessage("正在应用背景...");
        Map<String, Object> param = new HashMap<>();
        param.put("uid", onesUid);
        // Sends the key of the already uploaded image; the server replies with the cover URL to
        // display.
        param.put("key", bean.getKey());
        addQueue(new PtJsonRequest<>(true, ApiUrls.SET_COVER,
                Cover.class, new PtResponseListener<Cover>() {
            @Override
            public void onResponse(Cover json) {
                if (json == null) {
                    loadingDialog.dismiss();
                    // A null reply clears the header cover.
                    headerView.onCoverUpdate(null);
                    return;
                }
                loadCover(json.getCover());
            }

        }).setTimeout(10).setParams(param));
    }

    /**
     * Starts empty so the first non-empty cover URL always loads; repeat calls with the same URL
     * skip the download.
     */
    private String coverUrl = "";

    private void loadCover(String cover) {
        // The same cover as before is not reloaded, but the dialog is still closed because
        // uploadCover may have opened it.
        if (coverUrl.equals(cover)) {
            loadingDialog.dismiss();
            return;
        }
        coverUrl = cover;
        // Loads into a plain target sized screen width by 225 pixels, and hands the drawable to
        // the header instead of an ImageView.
        Glide.with(context).load(cover).into(new SimpleTarget<GlideDrawable>(ScreenUtil.getScreenWidth(context), 225) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                loadingDialog.dismiss();
                headerView.onCoverUpdate(resource.getCurrent());
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                loadingDialog.dismiss();
                // A failed load also closes the dialog and clears the header cover, so the dialog
                // never stays open.
                headerView.onCoverUpdate(null);
            }
        });
    }

    private void openMessage() {
        UserManager.goChatWith(onesUid, this);
    }

    void initData() {
        // Must run first: onesUid and onesName from the intent are used by the header setup below.
        readIntentExtras();
        uid = userInfoUtil.getUid();
        userName = userInfoUtil.getUserName();
        loadingDialog = new LoadingDialog(this);
        // The header is added to the list as row 0, which shifts every feed row by one position.
        headerView = new UserHeaderView(context);
        headerView.setOnesuid(onesUid);
        headerView.setOnesname(onesName);

        if (onesName != null) {
            titleText.setText(onesName);
            headerView.setOnesname(onesName);
        }
        dynamics = new ArrayList<>();

        // The list drives the header's progress view and parallax background while the user pulls.
        listView.setCircleProgress(headerView.getProgress());
        listView.setParallaxImageView(headerView.getRl_head_background());
        listView.addHeaderView(headerView);

        listView.stopRefresh();
        // Load-more may fire before the very bottom is reached.
        listView.setPreLoadMore(true);
        adapter = new DynamicAdapter(this, dynamics,
                ScreenUtil.dip2px(this, 40), this);
        footerHeight = getResources().getDimensionPixelSize(R.dimen.footer_height);

        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging; appendDynamics will clear the old rows when page 1
                // returns.
                page = 1;
                loadOnesInfo();
            }
        });

        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the page held in page, which appendDynamics advanced after the last
                // non-empty page.
                loadDynamics();
            }
        });

        listView.setAdapter(adapter);
        is_rand = PrefsUtil.getString(this, "is_rand");
        headerView.initView();
        // Viewing one's own profile turns recommend into publish and hides the bottom action bar.
        if (uid.equals(onesUid)) {// 是自己
            recommendText.setText(R.string.talk_publish);
            bottomLayout.setVisibility(View.GONE);
        }
        listView.setListViewScrollListener(new ParallaxScollListView.ListViewScrollListener() {
            @Override
            public void onScrollChanged() {
                float headerBottom = listView.getHeaderViewBottom();
                // Uses how far the header's bottom edge has moved as the fade input, against the
                // same half-width-minus-96dp range as loadOnesInfo.
                updateTopBarAlpha(ScreenUtil.getScreenWidth(context) / 2 - ScreenUtil.dip2px(context, 96), headerBottom);
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the header, so it opens nothing.
                if (position > 0) {
                    FriendDynamic dynamic = dynamics.get(position - 1);
                    Intent intent = new Intent(context,
                            TalkDetailActivity.class);
                    intent.putExtra("feed_id", dynamic.getFeed_id());
                    // The detail screen receives the list position including the header offset,
                    // which the DynamicEvent handlers later subtract.
                    intent.putExtra("itemId", position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", dynamic);
                    intent.putExtra("from", UserInfo.class.getSimpleName() + "/" + fromPage);
                    intent.putExtras(bundle);
                    // Saved so the 200 result for request 100 in onActivityResult can update this
                    // row's follow state.
                    dynamicPosition = position - 1;
                    startActivityForResult(intent, 100);// 可能会有关注
                }
            }
        });
    }

    float maxAlpha = 0.8f;

    /**
     * 根据滚动距离更新顶部导航的透明度,
     *
     * @param args 用于判断滚动比,不一定为该滚动距离.
     */
    private void updateTopBarAlpha(float maxRange, float args) {
        if (maxRange != 0) {
            // Past the range the bar keeps its last colors, and scrollRatio is not updated.
            if (args > maxRange) return;
            scrollRatio = args / maxRange;
            int darkColor = 0x5d000000;
            ArgbEvaluator alphaEvaluator = new ArgbEvaluator();
            ArgbEvaluator titleEvaluator = new ArgbEvaluator();
            // Example: with a ratio of 0.5 the bar is halfway from the translucent dark color to
            // opaque white, and the title is halfway from white to gray.
            int alphaColor = (int) alphaEvaluator.evaluate(scrollRatio, darkColor,
                    0xffffffff);
            int titleColor = (int) titleEvaluator.evaluate(scrollRatio, 0xffffffff,
                    0xff666666);
            topBar.setBackgroundColor(alphaColor);
            titleText.setTextColor(titleColor);
            recommendText.setTextColor(titleColor);// 与titleText同色
            // The dark back icon is used over the nearly white bar; with a 252 range the switch
            // happens at 168.
            if (args >= 2 * maxRange / 3) {
                backIcon.setImageResource(R.drawable.btn_back_selector);
            } else {
                backIcon.setImageResource(R.drawable.btn_white_back_selector);
            }
        }
    }

    public void readIntentExtras() {
        if (this.getIntent() != null) {
            // Any extra may be absent; goBack and onKeyDown check fromPage for empty before
            // comparing it.
            fromPage = this.getIntent().getStringExtra("from");
            onesUid = getIntent().getStringExtra("onesuid");
            onesName = getIntent().getStringExtra("onesname");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window gains focus.
        if (hasFocus)
            listView.setViewsBounds(1.0);
    }

    /**
     * The dynamicPosition parameter shadows the field: -100 means the header follow button, any
     * other value is a feed row index.
     */
    void followUser(final String friendUid, String friendUname, final int dynamicPosition) {
        TaskRunner task = new TaskRunner(this);
        task.setListener(new TaskRunner.TaskResultListener() {

            @Override
            public void onTaskFinished(String result, String errmsg) {
                // An empty error message counts as success; otherwise the server message is shown
                // and nothing changes.
                if (StringUtil.isEmpty(errmsg))
                    onAttentionResult(dynamicPosition);
                else
                    ToastUtil.show(errmsg);
            }
        });
        task.follow(friendUid, friendUname);
    }

    public void onAttentionResult(int dynamicPosition) {
        if (dynamicPosition == -100) {
            // Updates the local bean in place instead of reloading the profile.
            onesInfo.setIs_attention("1");
            updateAttentionButton(onesInfo);
        } else {
            // Only the row path shows a toast.
            ToastUtil.show(R.string.follow_success);
            dynamics.get(dynamicPosition).getExt().setIs_attention(1);
            adapter.notifyDataSetChanged();
        }
    }

    public void updateAttentionButton(OnesInfoBean onesInfo) {
        // Only "1" and "0" change the button; any other value leaves it as it was.
        if (onesInfo.getIs_attention().equals("1")) {
            attentionText.setText("已关注");
            attentionText.setTextColor(getResources().getColor(R.color.gray));
            // The message icon is hidden while following and shown when not.
            messageIcon.setVisibility(View.GONE);
        } else if (onesInfo.getIs_attention().equals("0")) {
            attentionText.setText("关注");
            attentionText.setTextColor(getResources().getColor(R.color.weak_green));
            messageIcon.setVisibility(View.VISIBLE);
        }
    }

    // 取消关注
    void unfollowUser(String friendUid, final int dynamicPosition) {
        TaskRunner task = new TaskRunner(this);
        task.setListener(new TaskRunner.TaskResultListener() {

            @Override
            public void onTaskFinished(String result, String errmsg) {
                if (StringUtil.isEmpty(errmsg))
                    onUnfollowResult(dynamicPosition);
                else
                    ToastUtil.show(errmsg);
            }
        });
        task.unfollow(friendUid);
    }

    public void onUnfollowResult(int dynamicPosition) {
        if (dynamicPosition == -100) {
            // Sets the bean back to "0" so the next click follows again.
            onesInfo.setIs_attention("0");
            updateAttentionButton(onesInfo);
        } else {
            dynamics.get(dynamicPosition).getExt().setIs_attention(0);
            adapter.notifyDataSetChanged();
        }
    }

    int visibleCount = 0;
    int unreadCount = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK covers login (500) and name change (600); type tells whether a message or a
        // follow started the flow.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 500:
                    if (type == 2) {
                        openMessage();
                    }
                    break;
                case 600:
                    if (type == 2) {// 私信
                        openMessage();
                    } else {// 关注
                        // After a name change from the follow path only the stored user name is
                        // refreshed; the user must click follow again.
                        userName = PrefsUtil.getString(this, "username");
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == 1009) {
            page = 1;
            loadOnesInfo();
        } else if (resultCode == 200) {
            // A 200 from the detail screen opened by a row click carries the author's profile back
            // under "return".
            if (requestCode == 100 && data != null) {
                OnesInfoBean bean = (OnesInfoBean) data.getSerializableExtra("return");
                if (bean != null) {
                    int updateIsAttention = Integer.valueOf(bean.getIs_attention());
                    FriendDynamic dynamic = dynamics.get(dynamicPosition);
                    // Example: the row shows 0 and the returned bean says "1"; they differ, so the
                    // row is set to 1. Equal values leave the row alone.
                    if (dynamic.getExt().getIs_attention() != updateIsAttention) {
                        int newIsAttention = dynamic.getExt().getIs_attention() == 1 ? 0 : 1;
                        dynamic.getExt().setIs_attention(newIsAttention);
                        dynamics.set(dynamicPosition, dynamic);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void requestCoverToken() {
        Map<String, Object> param = new HashMap<>();
        // Requests an upload token scoped to a cover image for the viewer.
        param.put("type", "cover");
        param.put("uid", uid);
        String url = UrlBuilder.buildUrl(ApiUrls.QINIU_TOKEN, param);

        PtJsonRequest<QiNiuToken> request = new PtJsonRequest<>(url, QiNiuToken.class,
                new PtResponseListener<QiNiuToken>() {

                    @Override
                    public void onResponse(QiNiuToken token) {
                        // A null reply is passed through, and uploadCoverToQiniu reports it as a
                        // network error.
                        uploadCoverToQiniu(token);
                    }

                });
        addQueue(request);
    }

    private void uploadCoverToQiniu(QiNiuToken token) {
        if (token == null || StringUtil.isEmpty(token.getToken())) {
            ToastUtil.show(this, "网络错误，请稍后再试");
            return;
        }
        // Hands the token and the cover key from the reply to coverUploader.
        coverUploader.upload(token.getToken(), token.getCover_key());
    }

    @Override
    public void onLikeClick(final int position) {
        Map<String, Object> param = new HashMap<>();
        // The item object is kept, not the position, so the reply can find the row even if the
        // list changed meanwhile.
        final FriendDynamic dynamic = dynamics.get(position);
        param.put("feed_id", dynamic.getFeed_id());
        param.put("uid", uid);
        param.put("uname", userName);
        // Type 2 asks to remove the like, type 1 to add one, based on the row's current state.
        if (dynamic.getExt().getIs_like() == 1)
            param.put("type", 2);
        else
            param.put("type", 1);

        PtJsonRequest<String> request = new PtJsonRequest<>(true,
                ApiUrls.LIKE_FEED, String.class, new PtResponseListener<String>() {

            @Override
            public void onResponse(String result) {
                // indexOf returns -1 if a refresh replaced the row, and onLikeSuccess then does
                // nothing.
                onLikeSuccess(result, dynamics.indexOf(dynamic));
            }
        });
        request.setTimeout(10).setParams(param).setShouldCache(false);
        addQueue(request);
    }

    @Override
    public void onDeleteClick(final int position) {
        final FriendDynamic dynamic = dynamics.get(position);
        // A new dialog replaces the stored one so this delete has its own progress message.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        loadingDialog.setMessage(R.string.deleteing);

        Map<String, Object> param = new HashMap<>();
        param.put("feed_id", dynamic.getFeed_id());
        param.put("uid", uid);
        // The object type and app id are sent along with the feed id and viewer uid.
        param.put("object_type", dynamic.getObject_type());
        param.put("app_id", "1");
        PtJsonRequest<String> request = new PtJsonRequest<>(true,
                ApiUrls.DELETE_FEED, String.class, new PtResponseListener<String>() {

            @Override
            public void onResponse(String result) {
                loadingDialog.dismiss();
                // The row is located again by identity at reply time, as described on
                // onDeleteSuccess.
                onDeleteSuccess(result, dynamics.indexOf(dynamic));
            }
        });
        request.setTimeout(10).setParams(param);

        addQueue(request);
    }

    @Override
    public void onShare(int position) {
    }

    @Override
    public void onComment(int position, int categoryId, int isSquare) {
    }

    @Override
    public void onFollowClick(int position) {
        // Fetched before the login check, so an out-of-range position fails here.
        FriendDynamic dynamic = dynamics.get(position);
        if (StringUtil.isEmpty(userInfoUtil.getUid())) {
            intent = new Intent(this, Login.class);
            intent.putExtra("show_type", "3");
            ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
        } else if (1 == dynamic.getExt().getIs_attention()) {
            // The row's object_id is passed as the uid to follow or unfollow, and the row position
            // lets the result update that row only.
            unfollowUser(dynamic.getObject_id(), position);
        } else {
            followUser(dynamic.getObject_id(), dynamic.getExt().getTo_uname(), position);
        }
    }

    /**
     * position is looked up when the reply arrives, and is -1 once the row has left the list.
     */
    final void onDeleteSuccess(String result, int position) {
        ToastUtil.show(R.string.delete_success);
        // The success toast and refresh still happen when the row is already gone.
        if (position >= 0)
            dynamics.remove(position);
        adapter.notifyDataSetChanged();
    }

    final void onLikeSuccess(String result, int position) {
        // -1 means the liked item is no longer in the list, so no row is changed.
        if (position < 0)
            return;
        FriendDynamic dynamic = dynamics.get(position);
        // The flip mirrors the request type chosen in onLikeClick. Example: a liked row with 5
        // likes becomes unliked with 4.
        if (dynamic.getExt().getIs_like() == 1) {// 已经赞了，取消赞
            StatisticsUtil.onEvent(context, "GF_favour_cancel");
            dynamic.getExt().setIs_like(0);
            dynamic.getExt().setLike_count(dynamic.getExt().getLike_count() - 1);
        } else {
            StatisticsUtil.onEvent(context, "GF_favour_success");
            // 礼赞
            dynamic.getExt().setIs_like(1);
            dynamic.getExt().setLike_count(dynamic.getExt().getLike_count() + 1);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 显示推荐,屏蔽的选择框
     *
     * @param anchor
     */
    public void showPopupWindow(View anchor) {
        // Inflated anew on each call, so listeners and visibility start fresh each time.
        popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.user_pop_menu, null);
        recommendLayout = (LinearLayout) popupLayout.findViewById(R.id.dialog_recommend);
        addBlackLayout = (LinearLayout) popupLayout.findViewById(R.id.dialog_addblack);
        TextView tv_recommend = (TextView) popupLayout.findViewById(R.id.tv_recommend);
        TextView tv_addblack = (TextView) popupLayout.findViewById(R.id.tv_addblack);

        if (onesInfo != null && !StringUtil.isEmpty(onesInfo.getIs_banned())) {
            // The ban row is shown only when the server marks the user banned with "true" and this
            // screen has not set joinedGroup.
            if (onesInfo.getIs_banned().equals("true") && !joinedGroup) {
                noTalkLayout = (LinearLayout) popupLayout.findViewById(R.id.dialog_noTalk);
                noTalkLayout.setVisibility(View.VISIBLE);
                TextView tv_noTalk = (TextView) popupLayout.findViewById(R.id.tv_noTalk);
                tv_noTalk.setText(R.string.no_talk);
            }
        }

        tv_recommend.setText(getString(R.string.recommend_dynamic));
        tv_addblack.setText(addBlacklistText);

        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        //初始化PopupWindow
        popupWindow = new PopupWindow(popupLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //这句使PopupWindow在点击边界外的时候关闭 popupWindow.dismis();
        popupWindow.setFocusable(true);
        //设置背景后点击其他地方才能使popupWindow消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // Focusable plus a background lets a touch outside the window dismiss it.
        popupWindow.showAsDropDown(anchor);

        //推荐
        recommendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recommendation with a reason; the profile must have loaded.
                if (onesInfo != null) {
                    // Opens the recommend screen with the loaded profile.
                    ActivityRouter.getInstance().startActivity(context,
                            new Intent(context, RecommendActivity.class).putExtra("userInfo", onesInfo));
                }
                popupWindow.dismiss();
            }
        });

        //屏蔽
        addBlackLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The blacklist request is sent and the menu is closed at once, without waiting
                // for the reply.
                addToBlacklist();
                popupWindow.dismiss();
            }
        });

        //禁言
        if (noTalkLayout != null) {
            // Only attached when the ban row exists; clicking it closes the menu.
            noTalkLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    //添加到黑名单
    final void addToBlacklist() {
        // Same dialog pattern as onDeleteClick: a fresh dialog is stored before the request.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        loadingDialog.setMessage(R.string.requesting);

        Map<String, Object> param = new HashMap<>();
        param.put("uid", userInfoUtil.getUid());
        param.put("uname", userInfoUtil.getUserName());
        param.put("black_uid", onesUid);
        // The viewer blocks the viewed user; both ids and names are sent.
        param.put("black_uname", onesName);
        PtJsonRequest<String> request = new PtJsonRequest<>(true,
                ApiUrls.ADD_BLACKLIST, String.class, new PtResponseListener<String>() {

            @Override
            public void onResponse(String result) {
                loadingDialog.dismiss();
                // Any reply closes the dialog and shows the added message.
                ToastUtil.show("添加成功");
            }
        });
        request.setTimeout(10).setParams(param);
        // Queued directly on the shared Volley queue instead of through addQueue.
        VolleyManager.getInstanceWithContext(context).addRequest(request);
    }

    //推荐
    public void recommendUser() {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        loadingDialog.setMessage(R.string.requesting);

        Map<String, Object> param = new HashMap<>();
        param.put("uid", userInfoUtil.getUid());
        param.put("hash", userInfoUtil.getHash());
        param.put("uids", onesUid);
        // Unlike the other GET requests here, the URL is built with buildQuery and carries the
        // viewer's hash.
        String url = UrlBuilder.buildQuery(ApiUrls.RECOMMEND_USER, param);
        PtJsonRequest<String> request = new PtJsonRequest<>(
                url, String.class, new PtResponseListener<String>() {

            @Override
            public void onResponse(String result) {
                loadingDialog.dismiss();
                // Always passes 0 as errno, so joinedGroup stays unchanged on this path.
                onRecommendResult(result, 0);
            }
        });
        VolleyManager.getInstanceWithContext(context).addRequest(request);
    }

    /**
     * When true, the popup no longer shows the ban row even for a banned user.
     */
    private boolean joinedGroup;

    final void onRecommendResult(String result, int errno) {
        if (!StringUtil.isEmpty(result)) {
            JsonParser<ErrorMsg> parser = new JsonParser<>(ErrorMsg.class);
            // Reads the "errmsg" object from the reply; an empty reply is skipped entirely.
            ErrorMsg resultMessage = parser.parseObject(result, "errmsg");
            String msg = resultMessage.getMsg();
            if (errno == 1) {
                joinedGroup = true;
            }
            // Success is shown only when both the server errno and the given errno are 0;
            // otherwise the server's message is shown.
            if (resultMessage.getErrno() == 0 && errno == 0) {
                ToastUtil.show("加入成功");
            } else {
                ToastUtil.show(msg);
            }
        }
    }

    /**
     * Replaced by readIntentExtras with the "from" extra, which may be null.
     */
    private String fromPage = "";

    /**
     * Runs off the main thread and only sets type, so onActivityResult treats a later 600 result
     * as a follow.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "attentionClick")
    private void attentionClick(String s) {
        type = 1;
    }

    @Subscriber(tag = "followers_add")
    private void attentionWithTag(String s) {
        // Follows the viewed user through the header path (-100), the same as the bottom follow
        // button.
        followUser(onesUid, onesName, -100);
    }

    @Subscriber(tag = "followers_cancel")
    private void unAttentionWithTag(String s) {
        // Unfollows the viewed user through the header path, updating onesInfo and the follow
        // button.
        unfollowUser(onesUid, -100);
    }


    @Subscriber(tag = "get_token")
    private void requestTokenWithTag(String s) {
        // Starts the cover token request, whose reply feeds uploadCoverToQiniu.
        requestCoverToken();
    }

    /**
     * The event's posted position counts the header row, so 0 is the header and is ignored. A row
     * at position p is dynamics index p - 1. Every profile open gets the event; -1 unless this one
     * holds the event's talk at that row.
     */
    private int indexOf(DynamicEvent event) {
        // Example: an event with item id 3 maps to index 2, and matches only if that row has the
        // same feed id.
        int index = event.getItemId() - 1;
        return index >= 0 && index < dynamics.size()
                && dynamics.get(index).getFeed_id().equals(event.getFeedId()) ? index : -1;
    }

    @Subscriber(tag = "delete_talk")
    private void deleteTalkWithTag(DynamicEvent event) {
        // A matching row is removed; an event for another profile or a stale position changes
        // nothing.
        if (indexOf(event) >= 0) {
            dynamics.remove(indexOf(event));
            adapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "zan_talk")
    private void loveTalkWithTag(DynamicEvent event) {
        if (event != null) {
            if (indexOf(event) >= 0) {
                FriendDynamic dynamic = dynamics.get(indexOf(event));
                // Copies the like count, comment count and like state from the event so this row
                // matches the detail screen.
                dynamic.getExt().setLike_count(event.getLikeNum());
                dynamic.getExt().setComment_count(event.getCommentNum());
                dynamic.getExt().setIs_like(event.getIsLike());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
