/*
 * Runs the settings screen. initViews finds the rows and routes their clicks to the single
 * onClick. initData then creates the DAO, fills the UI, creates the share helper and registers for
 * EventBus events, which onDestroy undoes. The saved login users from LoginUserDao decide whether
 * the logout and privacy rows are visible and feed the account list. Switching account marks one
 * stored user as current and writes it to prefs. onActivityResult refreshes that state after a
 * result carrying a "user" extra, and may open a share panel.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.albevex.activity.web.WebViewDetail;
import cn.albevex.adapter.LoginUserAdapter;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.ShareStatusBean;
import cn.albevex.db.LoginUserDao;
import cn.albevex.friends.activity.BlackListActivity;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.AppInfo;
import cn.albevex.util.CacheUtil;
import cn.albevex.util.CreditToast;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UpdateUtil;
import cn.albevex.view.ConfirmDialog;
import cn.albevex.view.ScrollowListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 页面：【个人（设置）】-【设置】
 * 功能：设置底部管理，包括 清除缓存，关于，意见反馈，分享应用，检测更新，切换账号，注销账号及登录
 */
public class Setting extends BaseActivity implements View.OnClickListener {

    ImageView backButton;           // 页面顶部的返回按钮
    LinearLayout aboutLayout,       // 关于
            loginLayout,            // 注销登录
            feedbackLayout,         // 意见反馈
            cleanLayout,            // 清除缓存
            checkUpdateLayout,      // 检测更新
            shareLayout,            // 分享应用
            blackListLayout,        // 黑名单
            blackListLayoutNormal,  // 隐私&安全
            noticeLayout;           // 消息通知

    TextView versionText,       // 版本
            blackListText,        // 隐私&安全的文字
            cacheText;            // 显示缓存的大小

    ScrollowListView userListView;   // 用户的列表

    ScrollView contentScroll;       // 整个页面的滚动布局

    /**
     * Replaced by refreshLoginState on every refresh rather than modified in place, which is why
     * initUserList builds a new adapter over it each time.
     */
    List<LoginUserInfoBean> loginUsers;

    LoadingDialog loadingDialog;    // dialog

    private LoginUserAdapter userAdapter; // 列表适配器

    /**
     * Created once in initData, anchored on the content view, and reused by every shareApp call.
     */
    private ShareHelper shareHelper;

    /**
     * Must exist before initUi runs, because refreshLoginState reads users from it.
     */
    LoginUserDao loginUserDao;

    /**
     * Among the shown methods, only initUi posts to this handler; switchAccount and cleanCache
     * post to fresh Handlers instead.
     */
    Handler handler = new SettingHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // initViews must come first: initUi, reached from initData, writes to versionText and the
        // row layouts found there.
        initViews();
        initData();
    }

    /**
     * 初始化layout
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        aboutLayout = (LinearLayout) findViewById(R.id.about_lay);
        loginLayout = (LinearLayout) findViewById(R.id.yes_login);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
        cleanLayout = (LinearLayout) findViewById(R.id.clean_lay);
        checkUpdateLayout = (LinearLayout) findViewById(R.id.ll_check);
        shareLayout = (LinearLayout) findViewById(R.id.share_firend);
        blackListLayout = (LinearLayout) findViewById(R.id.black_list_layout);
        blackListLayoutNormal = (LinearLayout) findViewById(R.id.black_list_layout_normal);
        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);

        versionText = (TextView) findViewById(R.id.tv_version);
        blackListText = (TextView) findViewById(R.id.black_list_tv);
        cacheText = (TextView) findViewById(R.id.cache_number);
        userListView = (ScrollowListView) findViewById(R.id.user_login_listview);

        contentScroll = (ScrollView) findViewById(R.id.content);

        // loginLayout and blackListLayout get no click listener here; they are only shown or
        // hidden by refreshLoginState.
        aboutLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        blackListLayoutNormal.setOnClickListener(this);
    }

    void initData() {
        StatisticsUtil.onEvent(this, "set_set");
        loginUserDao = new LoginUserDao(this);
        initUi();
        shareHelper = new ShareHelper(this, findViewById(R.id.content));
        // Registered after the views exist, so a share_back event delivered to shareWeixin finds
        // contentScroll set.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化页面元素
     */
    void initUi() {

        // Created before any click can happen, because closeSettings calls isShowing on it.
        loadingDialog = new LoadingDialog(this);
        uid = userInfoUtil.getUid();
        // 版本显示
        versionText.setText("V" + AppInfo.getInstance(this).getVersionName() + " ");
        blackListText.setText("隐私&安全");
        // 刷新页面
        refreshLoginState();
        // The login state is refreshed now, and a RefreshUserRunnable holding this Activity is
        // posted to run after 1000 ms.
        handler.postDelayed(new RefreshUserRunnable(this), 1000L);
    }

    /**
     * 登录账号切换列表
     */
    private void initUserList() {
        // Both listeners hold this Activity, so a tap or long press can call back into
        // switchAccount or showLogoutDialog with the row position.
        userListView.setOnItemLongClickListener(new UserLongClickListener(this));
        userListView.setOnItemClickListener(new UserItemClickListener(this));
        userAdapter = new LoginUserAdapter(this, loginUsers);
        userListView.setAdapter(userAdapter);
    }

    // 切换账号
    void switchAccount(int position) {
        // While this dialog shows, closeSettings refuses to finish, so back cannot close the
        // screen mid-switch.
        loadingDialog.show();
        loadingDialog.setMessage("请稍后");
        // The list is reloaded only when it exists but is empty; a non-empty list is kept, so
        // position indexes the same list the adapter draws.
        if (loginUsers != null && loginUsers.size() == 0) {
            loginUsers = loginUserDao.getUsers();
        }
        // Every status is reset to "0" before the chosen one becomes "1", leaving one current
        // user. With three users and position 2, statuses end as 0, 0, 1.
        for (LoginUserInfoBean loginUserInfo : loginUsers) {
            loginUserInfo.setStatus("0");
        }
        LoginUserInfoBean newAccount = loginUsers.get(position);
        newAccount.setStatus("1");
        // The choice is stored in the DAO and in prefs; a null is_rand is saved as "0".
        loginUserDao.setCurrentUser(newAccount.getUid());
        PrefsUtil.saveLoginUser(this, newAccount);
        PrefsUtil.put(this, "is_rand",
                newAccount.getIs_rand() == null ? "0" : newAccount.getIs_rand());
        ScreenUtil.refresh(this);
        // Redraws the rows so they show the new statuses.
        userAdapter.notifyDataSetChanged();

        // DelayedRefreshRunnable runs one second later on a Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(new DelayedRefreshRunnable(this), 1000L);
    }

    //注销登录
    final void showLogoutDialog(final int position) {
        // Same reload rule as switchAccount, so the list is filled before the listener is given
        // the position.
        if (loginUsers != null && loginUsers.size() == 0) {
            loginUsers = loginUserDao.getUsers();
        }
        // This method only shows the dialog; the position is passed to LogoutConfirmListener
        // together with this Activity.
        new ConfirmDialog(this, new LogoutConfirmListener(this, position)).showDialog("", "注销账号", null, null, false, true);

    }

    /**
     * 刷新登录状态
     */
    final void refreshLoginState() {
        loginUsers = new ArrayList<>();
        loginUsers = loginUserDao.getUsers();
        // When StringUtil.isNotEmpty reports no users, a set_logout event is logged and the logout
        // and privacy rows are hidden; otherwise both rows are shown.
        if (!StringUtil.isNotEmpty(loginUsers)) {
            StatisticsUtil.onEvent(this, "set_logout");
            loginLayout.setVisibility(View.GONE);
            blackListLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            blackListLayout.setVisibility(View.VISIBLE);
        }

        // The adapter is rebuilt after each reload because loginUsers now points to a new list.
        initUserList();
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The base class handles the click before the id switch; ids not listed below do nothing
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                //关闭设置页面
                closeSettings();
                break;
            case R.id.ll_check:
                //检测更新
                checkUpdate();
                break;
            case R.id.ll_feedback:
                //反馈页面
                openFeedback();
                break;
            case R.id.clean_lay:
                //清除缓存
                cleanCache();
                break;
            case R.id.ll_notice:
                openNotice();
                break;
            case R.id.black_list_layout_normal:
                //跳转黑名单
                openBlackList();
                break;
            case R.id.share_firend:
                //分享应用
                shareApp();
                break;
            case R.id.about_lay:
                //关于页面
                openAbout();
                break;
        }
    }

    void openAbout() {
        //关于
        StatisticsUtil.onEvent(this, "set_about");
        Intent intent = new Intent(this, WebViewDetail.class);
        intent.putExtra("title", "关于");
        // A version name of 5.2 gives ABOUT_URL + "?version=5.2".
        intent.putExtra("urlpath", ApiUrls.ABOUT_URL + "?version=" + AppInfo.getInstance(this).getVersionName());
        ActivityRouter.getInstance().startActivity(this, intent);
    }

    void closeSettings() {
        // Back is ignored while the loading dialog shows, for example during an account switch or
        // a cache clear.
        if (!loadingDialog.isShowing())
            finish();
    }

    void openFeedback() {
        StatisticsUtil.onEvent(this, "set_feedback");
        //意见反馈
        startActivity(new Intent(this, ConversationActivity.class));
    }

    void cleanCache() {
        // Replaces the dialog from initUi, so closeSettings now checks this one while the clear is
        // pending.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setMessage("正在清除");
        //清除缓存
        CacheUtil.clearCache(this);
        // ClearCacheDoneRunnable runs 1000 ms after clearCache returns.
        new Handler().postDelayed(new ClearCacheDoneRunnable(this), 1000L);
    }


    void openNotice() {
        ActivityRouter.getInstance().startActivity(this, NoticeSettingActivity.class);
    }

    void checkUpdate() {
        StatisticsUtil.onEvent(this, "set_new");
        UpdateUtil.checkUpdate(this);
    }

    void shareApp() {
        StatisticsUtil.onEvent(this, "set_share");
        // The title includes the user name and the link ends with the current uid; the last three
        // arguments are passed as "", "2" and null.
        shareHelper.setShareContent(userInfoUtil.getUserName() + "邀请你来玩亲子圈，注册送好礼哦~",
                "我正在使用亲子圈出品的#亲子圈#,分享怀孕育儿经验，聊聊情感人生和八卦，还能一起海淘团购买卖二手...快来和我一起，玩转亲子圈吧！",
                "http://app.qinzi.example/wap_share.html?uid=" + userInfoUtil.getUid(),
                "", "2", null);
        shareHelper.show();
    }

    void openBlackList() {
        ActivityRouter.getInstance().startActivity(this, BlackListActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result that carries a serializable "user" extra; any other result
        // goes straight to super.
        if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("user") != null) {
            String credit = data.getStringExtra("credit");
            // A credit of "5" shows the credit toast anchored at R.id.top plus a text toast; a
            // null credit or "0" shows neither.
            if (credit != null && !credit.equals("0")) {
                (new CreditToast(this)).show(findViewById(R.id.top), credit, true);
                ToastUtil.show(this, "每日首次登录加积分成功");
            }
            // Re-reads the saved users so the rows and the account list reflect the login just
            // made.
            refreshLoginState();
            if (data.getBooleanExtra("bind", false)) {
                String shareType = data.getStringExtra("share");
                // "sina" sets bindPlatform to 1 and "qq" to 2; any other share type leaves it
                // unchanged.
                if ("sina".equals(shareType))
                    MMApplication.bindPlatform = 1;
                else if ("qq".equals(shareType))
                    MMApplication.bindPlatform = 2;
                // A separate helper anchored at R.id.top is used here; the field shareHelper is
                // left as it is.
                ShareHelper bindShareHelper = new ShareHelper(this);
                bindShareHelper.setAnchorView(findViewById(R.id.top));
                bindShareHelper.show();
            }
        }
        // Called for every result, after any handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscriber(tag = "share_back")
    public void shareWeixin(ShareStatusBean bean) {
        if (bean != null) {
            // Null beans are ignored; contentScroll is passed to ScreenUtil.showView only for
            // status 1 with isWeixin true.
            if (1 == bean.getStatus() && bean.isWeixin()) {
                ScreenUtil.showView(this, contentScroll);
            }
        }
    }

}
