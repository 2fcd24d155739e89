package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.fragment.MessageFragment;
import cn.albevex.fragment.RemindFragment;
import cn.albevex.friends.fragment.DynamicFragment;
import cn.albevex.receiver.push.PushBadgeCounter;
import cn.albevex.util.Logger;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.UserManager;
import cn.albevex.view.widget.PagerTagTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * “我”tab的消息通知，包含系统私信，妈妈提醒，妈妈动态
 */
public class MyMessageList extends BaseActivity implements UserManager.MessageChangeListener {

    /**
     * Read from the "default_position" extra, default 0 (0 system, 1 remind, 2 dynamic). It picks
     * the opening page and the event sent by trackPage. A value of 2 also makes the dynamic
     * fragment refresh itself on open.
     */
    int defaultPosition;

    ImageView backButton;
    PagerTagTitle tagTitle;
    ViewPager viewPager;
    private TextView msgCountView;
    private TextView remindCountView;

    String[] titles;
    private TextView dynamicCountView;
    private PagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    private Fragment messageFragment = new MessageFragment();
    private Fragment remindFragment = new RemindFragment();
    private DynamicFragment dynamicFragment = new DynamicFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_list);

        defaultPosition = getIntent().getIntExtra("default_position", 0);
        titles = getResources().getStringArray(R.array.message_titles);
        bindViews();
        autoStatistics = false;
        // This must run before refreshBadges and trackPage. The three badge views are only taken
        // from the tag title inside setupPager, and until then they are null.
        setupPager();
        refreshBadges();
        // Runs after refreshBadges so that, when opening on the dynamic tab, its badge is hidden
        // even if refreshBadges had just shown it.
        trackPage();

        // Later badge changes arrive through onUserInfoChanged, which re-reads all counts.
        userInfoUtil.addMessageChangeListener((UserManager.MessageChangeListener) this);
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        tagTitle = (PagerTagTitle) findViewById(R.id.pager_tag_title);
        viewPager = (ViewPager) findViewById(R.id.message_view_pager);

        backButton.setOnClickListener(new MessageBackClickListener(this));
    }

    /**
     * Re-reads the stored counts and redraws the three tab badges. Counts above 99 are capped in
     * the text, e.g. 150 shows "99+" and 7 shows "7". The first tab falls back to a plain dot when
     * its own count is 0 but the count under "8" is positive. The dynamic tab only shows or hides
     * its badge and never shows a number.
     */
    private void refreshBadges() {
        int msgCount = PushBadgeCounter.getCount(this, "1");
        int remindCount = PushBadgeCounter.getCount(this, "2");
        int dynamicCount = PushBadgeCounter.getCount(this, "6");

        Logger.i("mqtt", "消息提示条数>msgCount:"+msgCount+" tipCount:"+remindCount+" dynamicCount:"+dynamicCount);

        if (msgCount > 0) {
            if (msgCount > 99)
                msgCountView.setText("99+");
            else
                msgCountView.setText(msgCount + "");
            showCountBadge();
        } else if (PushBadgeCounter.getCount(this, "8") > 0) {
            showDotBadge();
        } else
            msgCountView.setVisibility(View.GONE);

        if (remindCount > 0) {
            if (remindCount > 99)
                remindCountView.setText("99+");
            else
                remindCountView.setText(remindCount + "");
            remindCountView.setVisibility(View.VISIBLE);
        } else
            remindCountView.setVisibility(View.GONE);

        if (dynamicCount > 0) {
            dynamicCountView.setVisibility(View.VISIBLE);
        } else {
            dynamicCountView.setVisibility(View.GONE);
        }
    }

    /**
     * The same view switches between dot and number styles. This clears the text and shrinks the
     * size to 2 so only the dot background is seen. showCountBadge restores size 11 and the number
     * background.
     */
    private void showDotBadge() {
        msgCountView.setText("");
        msgCountView.setTextSize(2);
        msgCountView.setBackgroundResource(R.drawable.message_dot);
        msgCountView.setVisibility(View.VISIBLE);
    }

    private void showCountBadge() {
        msgCountView.setTextSize(11);
        msgCountView.setBackgroundResource(R.drawable.reddot1);
        msgCountView.setVisibility(View.VISIBLE);
    }

    private void setupPager() {
        // add fragments
        fragments.add(messageFragment);
        fragments.add(remindFragment);
        fragments.add(dynamicFragment);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        tagTitle.setShowDot(true);
        tagTitle.setWhichView(new int[]{1, 1, 0});
        tagTitle.setTagUnderLine(R.drawable.blueline);
        tagTitle.setTextNormalColor(getResources().getColor(R.color.deep_brown));
        tagTitle.setTextSelectColor(getResources().getColor(R.color.weak_green));
        tagTitle.setViewPager(viewPager);
        tagTitle.setTitles(titles);
        tagTitle.setDividerColorResource(R.color.white);
        tagTitle.setOnScrollTitlePageChangeListener(new MessageTabListener(this));
        // Dot views are indexed in tab order, matching the order of the fragments list: 0
        // messages, 1 reminders, 2 dynamic.
        msgCountView = (TextView) tagTitle.getDotView()[0];
        remindCountView = (TextView) tagTitle.getDotView()[1];
        dynamicCountView = (TextView) tagTitle.getDotView()[2];

        // Index 2 is the dynamic fragment in the fragments list.
        if(defaultPosition == 2)
            dynamicFragment.autoRefresh = true;     //通知进入动态，则打开页面后自动刷新

        viewPager.setCurrentItem(defaultPosition);
    }

    final void trackPage() {
        /**消息提示  0:system  1:remind  2:dynamic*/
        if (defaultPosition == 0)
            StatisticsUtil.onEvent(this, "my_messagelist");
        else if (1 == defaultPosition)
            StatisticsUtil.onEvent(this, "my_remindlist");
        else {
            StatisticsUtil.onEvent(this, "msg__GF_msg");
            // The user is already looking at the dynamic tab, so its badge is hidden.
            dynamicCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.i("mqtt", "返回到我的页面！");
        // Sent after the activity starts finishing, and only on the back key path, so listeners
        // can update when the user returns.
        sendBroadcast(new Intent("cn.albevex.mqtt.broadcast"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userInfoUtil.removeMessageChangeListener((UserManager.MessageChangeListener) this);
    }

    /**
     * 通知消息更新
     */
    @Override
    public void onUserInfoChanged() {
        refreshBadges();
    }

    /**
     * Serves the three fragment instances created as fields. getCount is fixed at 3 and must match
     * the size of the list built in setupPager.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        private FragmentManager manager;
        private List<Fragment> fragmentList;

        public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.manager = fm;
            this.fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are drawn by the tag title from the titles array, not by this adapter.
            return "";
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Does not call super, so pages leaving the offscreen range are not removed from the
         * fragment manager and the same instances stay in use.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
