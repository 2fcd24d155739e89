/*
 * Hosts two pages, the user's own posts and replies, in a ViewPager whose tab titles come from a
 * string array resource. The same array sets the page count, and getItem maps position 0 to
 * MyWriteFragment and every other position to MyReplyFragment. A page can register a Refreshable
 * through setCallback; a RESULT_OK result for request code 100 triggers its refresh.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import cn.albevex.fragment.MyReplyFragment;
import cn.albevex.fragment.MyWriteFragment;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.widget.PagerTagTitle;

/**
 *  我的帖子
 */
public class MyTopicActivity extends BaseActivity {

    PagerTagTitle tabs;
    ViewPager pager;
    String[] titles;

    private TopicPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topic_layout);
        StatisticsUtil.onEvent(this, "my_writelist");
        // The open event is logged explicitly just above, and automatic statistics are then
        // switched off for this screen.
        autoStatistics = false;
        bindViews();
    }

    void bindViews() {
        tabs = (PagerTagTitle) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        setupPager();
        setupListeners();
    }

    private void setupPager() {
        titles = getResources().getStringArray(R.array.myTopic_PagerTagTitle);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so switching
        // between these tabs does not recreate their fragments.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        tabs.setTextNormalColor(getResources().getColor(R.color.deep_brown));
        tabs.setTextSelectColor(getResources().getColor(R.color.weak_green));
        tabs.setTagUnderLine(R.drawable.blueline);
        tabs.setTitles(titles);
        tabs.setViewPager(pager);
        // The tab strip drives the pager set above, so the pager must be given its adapter before
        // the titles are bound.
        tabs.setInitCurrentItem(0);
    }

    private void setupListeners() {

        tabs.setOnScrollTitlePageChangeListener(new TopicTabListener(this));
        findViewById(R.id.back_img).setOnClickListener(new TopicBackClickListener(this));
    }

    public class TopicPagerAdapter extends FragmentPagerAdapter {

        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The page count comes from the titles array, so adding a title adds a page, and that
            // page is also served by MyReplyFragment.
            return titles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0)
                fragment = new MyWriteFragment();
            else
                fragment = new MyReplyFragment();
            return fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 100 with RESULT_OK refreshes; if no page has registered a callback,
        // the result is ignored.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (null != callback) {
                callback.refresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface Refreshable {
         void refresh();
    }

    /**
     * Single slot: each setCallback call replaces the previous registrant.
     */
    public Refreshable callback;

    public void setCallback(Refreshable callback) {
        this.callback = callback;
    }

}
