/*
 * Hosts the five bottom tabs, each a fragment placed in body_frame, and on creation starts the
 * location helper, push and MQTT registration, ad loading, update checks and EventBus
 * subscriptions. A tab change from the RadioGroup or a click goes to switchTab. switchTab detaches
 * every fragment, stores the tab index in the static MMApplication.currentTab and passes its open
 * transaction to showTab. showTab adds that tab's fragment the first time and attaches it after
 * that. The stateSaved flag is set in onSaveInstanceState and cleared in onResume, and it decides
 * how showTab commits. The home tab dot comes from PushBadgeCounter counts and is recomputed
 * whenever UserManager reports a message change.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import cn.albevex.ads.GdtStatusManager;
import cn.albevex.fragment.BestToBuyFragment;
import cn.albevex.fragment.FindFragment;
import cn.albevex.fragment.HomeFragment;
import cn.albevex.fragment.MineFragment;
import cn.albevex.hotfix.util.HotfixPrefs;
import cn.albevex.pregnancy.module.PregnancyModule;
import cn.albevex.read.ReadFragment;
import cn.albevex.read.ReadSubscriptionActivity;
import cn.albevex.receiver.CloseDialogReceiver;
import cn.albevex.receiver.PushRegistrar;
import cn.albevex.receiver.push.PushBadgeCounter;
import cn.albevex.receiver.push.PushBadgeSync;
import cn.albevex.receiver.push.PushRouter;
import cn.albevex.service.AdLoadService;
import cn.albevex.service.MqttRegisterService;
import cn.albevex.task.ShoppingUtil;
import cn.albevex.util.ActivityHelper;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.CreditToast;
import cn.albevex.util.DeviceInfo;
import cn.albevex.util.DialogManager;
import cn.albevex.util.Logger;
import cn.albevex.util.MMApplication;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.UpdateUtil;
import cn.albevex.util.UserManager;
import cn.albevex.view.TipButton;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.intowow.sdk.I2WAPI;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页
 *
 */
public class MMHomeActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, UserManager.MessageChangeListener {

    String uid;
    /**
     * These references let showTab attach an existing fragment instead of adding a second copy;
     * after recreation, restoreFragments fills them again from the fragment manager.
     */
    HomeFragment homeFragment;
    MineFragment myFragment;
    ReadFragment friendsFragment;
    FindFragment findFragment;//发现
    CloseDialogReceiver closeDialogReceiver;
    View bodyFrame;
    TipButton homeTab;
    TipButton friendsTab;
    TipButton findTab;
    TipButton buyTab;
    TipButton myTab;
    RadioGroup tabGroup;
    ActivityHelper lifecycleHelper;
    private BestToBuyFragment bestToBuyFragment;
    private IWXAPI wxApi;

    // state saved issue: IllegalStateException: Can not perform this action after onSaveInstanceState
    private boolean stateSaved;
    /**
     * These flags give I2WAPI one resume call per onStart/onResume pair and one pause call per
     * onPause/onStop pair. onStart sets i2wResumed and calls the SDK, so onResume skips the call.
     * onPause calls once and clears i2wResumed, so onStop skips.
     */
    private boolean i2wResumed = false;
    private boolean i2wPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        initWxAndScreen();
        initUserAndPush();
        // initViews must run before showTab, because showTab checks radio buttons in tabGroup.
        initViews();
        // The fragment manager already holds tab fragments only on recreation, and restoring them
        // before showTab makes showTab attach them rather than add them again. On a fresh start
        // the fields stay null and showTab creates the fragments.
        if (savedInstanceState != null) {
            restoreFragments();
        }
        // handleIntent may route a push intent and show the current tab itself, before the showTab
        // call below.
        handleIntent();
        showTab(MMApplication.currentTab, null);
        startAdAndReceiver();
        lifecycleHelper = new ActivityHelper(this);
        lifecycleHelper.startLocation();
        PregnancyModule.init(this);

        // Registering makes the @Subscriber methods for the shopping_cion and uid_changed tags
        // receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        MqttRegisterService.register(this);
        PushRegistrar.register(this);
        // With this listener registered, onUserInfoChanged recomputes the home tab dot.
        userInfoUtil.addMessageChangeListener(this);
        new CreditToast(this).show(findViewById(R.id.body_frame));
        UpdateUtil.check(this);
        ActivityRouter.getInstance().register(this);
        GdtStatusManager.getInstance(this).loadGdtStatus();
        new ShoppingUtil(this).load();
        ReadFragment.checkSubscribe();
    }

    private void initWxAndScreen() {
        setGesture(false);
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_id), false);
        wxApi.registerApp(getString(R.string.weixin_id));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DeviceInfo.screenWidth = dm.widthPixels;
        DeviceInfo.screenHeight = dm.heightPixels;
    }

    private void initUserAndPush() {
        uid = userInfoUtil.getUid();
        PushBadgeSync.sync(this);
    }

    private void initViews() {
        bodyFrame = findViewById(R.id.body_frame);
        tabGroup = (RadioGroup) findViewById(R.id.bottom_frame);
        tabGroup.setOnCheckedChangeListener(this);
        homeTab = (TipButton) findViewById(R.id.tbHome);
        friendsTab = (TipButton) findViewById(R.id.tbFirends);
        findTab = (TipButton) findViewById(R.id.tbFind);
        buyTab = (TipButton) findViewById(R.id.tbBuy);
        myTab = (TipButton) findViewById(R.id.tbMy);

        updateTipBadge();
        initExtras();
    }

    /**
     * The chat and follow counts (keys "1" and "2") are added first, and the friend count under
     * key "8" is read only when that sum is 0. Example: 0 chat, 0 follow and 3 friend requests
     * give count 0, then friendCount 3, so the dot is on; when all three are 0 the dot is off.
     */
    private void updateTipBadge() {
        int chatMsgNum = PushBadgeCounter.getCount(this, "1");
        int followMsgNum = PushBadgeCounter.getCount(this, "2");

        int count = chatMsgNum + followMsgNum;
        Logger.i("mqtt", "消息提示条数>" + chatMsgNum);

        if (count > 0) {
            homeTab.setTipOn(true);
        } else {
            int friendCount = PushBadgeCounter.getCount(this, "8");

            if (friendCount > 0) {
                homeTab.setTipOn(true);
            } else {
                homeTab.setTipOn(false);
            }
        }

    }

    private void initExtras() {
    }

    /**
     * getFragments may return null, and then every field stays null. Fragments of other types,
     * such as Glide's request-manager fragment, match no branch and are skipped.
     */
    private void restoreFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
            } else if (fragment instanceof ReadFragment) {
                friendsFragment = (ReadFragment) fragment;
            } else if (fragment instanceof FindFragment) {
                findFragment = (FindFragment) fragment;
            } else if (fragment instanceof BestToBuyFragment) {
                bestToBuyFragment = (BestToBuyFragment) fragment;
            } else if (fragment instanceof MineFragment) {
                myFragment = (MineFragment) fragment;
            }
        }
    }

    private void startAdAndReceiver() {

        Intent serviceIntent = new Intent(this, AdLoadService.class);
        serviceIntent.setPackage(getPackageName());
        startService(serviceIntent);
        IntentFilter adFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        closeDialogReceiver = new CloseDialogReceiver();
        registerReceiver(closeDialogReceiver, adFilter);
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        switchTab(v.getId());

    }

    /**
     * 底部tab切换相关的
     */
    void showTab(int arg0, FragmentTransaction ft) {
        // A null ft means no detaches are queued, as when called from onCreate or handleIntent.
        // switchTab passes its own transaction with the detaches already queued.
        if (ft == null) {
            ft = getSupportFragmentManager().beginTransaction();
        }

        // When tabGroup.check gets an id other than the one already checked, RadioGroup calls
        // onCheckedChanged, which runs switchTab with a new transaction.
        switch (MMApplication.currentTab) {
            case 0: {
                tabGroup.check(R.id.tbHome);

                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.body_frame, homeFragment);
                } else {
                    ft.attach(homeFragment);
                }

                break;
            }
            case 1: {
                StatisticsUtil.onEvent(this, "reader_click");
                // subscribeType 100 opens ReadSubscriptionActivity with request code 1000 and
                // returns before the commit. Any detaches that switchTab queued are therefore
                // never applied, and the visible fragment stays. On RESULT_OK, onActivityResult
                // enters switchTab again for this tab.
                if (ReadFragment.subscribeType == 100) {
                    ReadSubscriptionActivity.start(this, ReadFragment.subscriptionList, 1000);
                    return;
                } else {
                    tabGroup.check(R.id.tbFirends);
                    if (friendsFragment == null) {
                        friendsFragment = ReadFragment.newInstance();
                        ft.add(R.id.body_frame, friendsFragment);
                    } else {
                        ft.attach(friendsFragment);
                    }
                }

                break;
            }

            case 2:
                tabGroup.check(R.id.tbFind);

                if (findFragment == null) {
                    findFragment = FindFragment.newInstance();
                    ft.add(R.id.body_frame, findFragment);
                } else {
                    ft.attach(findFragment);
                }

                StatisticsUtil.onEvent(this, "home32_find");
                break;
            case 3:
                tabGroup.check(R.id.tbBuy);
                if (bestToBuyFragment == null) {
                    bestToBuyFragment = new BestToBuyFragment();
                    ft.add(R.id.body_frame, bestToBuyFragment);
                } else {
                    ft.attach(bestToBuyFragment);
                }
                StatisticsUtil.onEvent(this, "home32_besttobuy");
                break;
            case 4: {
                tabGroup.check(R.id.tbMy);

                if (myFragment == null) {
                    myFragment = new MineFragment();
                    ft.add(R.id.body_frame, myFragment);
                } else {
                    ft.attach(myFragment);
                }

                StatisticsUtil.onEvent(this, "home32_my");
                break;
            }

        }

        // After onSaveInstanceState a plain commit throws IllegalStateException, so commits allow
        // state loss until onResume clears stateSaved.
        if (stateSaved) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code that showTab passes to ReadSubscriptionActivity.start; any
        // other result leaves the current tab unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            switchTab(friendsTab.getId());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // an exception is thrown if commit after onSaveInstanceState
        // java.lang.IllegalStateException: Can not perform this action
        // after onSaveInstanceState
        stateSaved = true;
    }

    void switchTab(int tabId) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        // Every fragment except Glide's SupportRequestManagerFragment is detached. Once the
        // transaction commits, the chosen tab's fragment is the only tab fragment attached.
        // Detached fragments keep their instance for a later attach.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SupportRequestManagerFragment) {
                    continue;
                }
                ft.detach(fragment);
            }
        }

        // An id outside the five tabs leaves currentTab as it was, so showTab attaches the current
        // tab's fragment again.
        switch (tabId) {
            case R.id.tbHome:
                MMApplication.currentTab = 0;
                break;
            case R.id.tbFirends:
                MMApplication.currentTab = 1;
                break;
            case R.id.tbFind:
                MMApplication.currentTab = 2;
                break;
            case R.id.tbBuy:
                MMApplication.currentTab = 3;
                break;
            case R.id.tbMy:
                MMApplication.currentTab = 4;
                break;
        }

        showTab(MMApplication.currentTab, ft);
    }

    @Override
    protected void onStart() {
        super.onStart();
        notifyI2wResume();
    }

    @Override
    protected void onResume() {

        StatisticsUtil.onEvent(this, "switchbackhome");
        // This is the first callback after a possible onSaveInstanceState in which a normal commit
        // is allowed again.
        stateSaved = false;
        super.onResume();

        notifyI2wResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        notifyI2wPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        notifyI2wPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus, message-listener and receiver registrations made in onCreate. The
        // null check covers the case where startAdAndReceiver never registered the receiver.
        EventBus.getDefault().unregister(this);
        userInfoUtil.removeMessageChangeListener(this);
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
        lifecycleHelper.release();
        super.onDestroy();
    }


    public void sendExitPushIfNeeded() {
        // 增加app退出的推送
        HotfixPrefs sp = HotfixPrefs.getInstance(this);
        // The dex_app_exit flag is reset before the broadcast, so each time the flag is set yields
        // at most one exit-push broadcast.
        if (sp.getBoolean("dex_app_exit", false)) {
            sp.putBoolean("dex_app_exit", false);
            sendBroadcast(new Intent("cn.albevex.android.intent.exit_push"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first because handleIntent reads getIntent(); without it, the intent
        // that first launched the activity would be routed again.
        setIntent(intent);
        handleIntent();
        super.onNewIntent(intent);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // PushRouter.route returns an int, and only the results 16, 17, 19 and 25 show the tab
        // held in MMApplication.currentTab again. Any other result leaves the displayed fragment
        // as it is.
        int routed = PushRouter.route(this, intent, findViewById(R.id.body_frame));
        if (routed == 16
                || routed == 17
                || routed == 19
                || routed == 25) {
            showTab(MMApplication.currentTab, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hasHandled = true;

        // Back never finishes the activity directly. It shows the exit hint, and only a second back
        // within 1000 ms leaves; true keeps the system from handling the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogManager.getInstance(this).showExitHint(1000, R.string.exit_message);
        } else {
            hasHandled = super.onKeyDown(keyCode, event);
        }

        return hasHandled;
    }

    @Override
    public void onUserInfoChanged() {
        updateTipBadge();
        initExtras();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchTab(checkedId);
    }

    @Subscriber(tag = "shopping_cion")
    private void updateShoopingIconWithTag(String tag) {
        ShoppingUtil.updateIcon(this, buyTab);
    }

    private void notifyI2wResume() {
        if (!i2wResumed) {
            i2wResumed = true;
            I2WAPI.onActivityResume(this);
        }

        i2wPaused = false;
    }

    private void notifyI2wPause() {
        if (!i2wPaused) {
            i2wPaused = true;
            I2WAPI.onActivityPause(this);
        }

        i2wResumed = false;
    }

    /**
     * 用户切换后重置阅读订阅状态
     */
    @Subscriber(tag = "uid_changed")
    public void onUidChanged(String uid) {
        // Resets the static reading-tab state so that a new user's tap on tab 1 does not reuse the
        // previous user's subscribeType. A leftover 100 would open ReadSubscriptionActivity
        // instead of the reading fragment.
        ReadFragment.subscribeType = 0;
        ReadFragment.subscriptionList = null;
    }

}
