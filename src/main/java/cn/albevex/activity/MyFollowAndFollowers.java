/*
 * Shows the user's following and follower lists as two swipeable tabs in a ViewPager under a
 * PagerTagTitle strip. The tab titles are built from the "following" and "follower" intent extras
 * formatted into string resources. Each fragment gets a count listener built with this activity.
 * initViews must run before initData, which configures the pager and tab strip those views hold.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.widget.PagerTagTitle;

import java.util.ArrayList;
import java.util.List;

public class MyFollowAndFollowers extends BaseActivity{

    PagerTagTitle tagTitle;
    ViewPager viewPager;
    ImageView backButton;
    TextView titleView;
    private MyFollowPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Fixed at two entries, one per fragment; getPageTitle indexes it by position.
     */
    String[] titles = new String[2];
    /**
     * Count texts taken as given from the intent and placed into the tab titles through
     * String.format.
     */
    String following;
	String follower;
	cn.albevex.fragment.AttentionFragment followingFragment;//关注
	cn.albevex.fragment.FollowerFragment followerFragment;//粉丝
   
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.mother_of_interest_layout);
        autoStatistics = false;
        initViews();
        initData();
    }
    private void initViews(){
        backButton = (ImageView)findViewById(R.id.back_img);
        titleView = (TextView)findViewById(R.id.tv_title);
        tagTitle = (PagerTagTitle)findViewById(R.id.pager_tag_title);
        viewPager = (ViewPager)findViewById(R.id.viewpagers);
        backButton.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                finish();
            }
        });
    }
    private void initData(){
    	
	    following = getIntent().getStringExtra("following");
		follower = getIntent().getStringExtra("follower");

        titleView.setText(getString(R.string.myfollow_and_followers));
        // Tab 0 is following and tab 1 is followers, the same order as the fragments added below.
        titles[0] = String.format(getString(R.string.followers_text), following);
        titles[1] = String.format(getString(R.string.fans_text), follower);
        followingFragment = new cn.albevex.fragment.AttentionFragment();
		followerFragment = new cn.albevex.fragment.FollowerFragment();

		// Each fragment gets its own count listener, constructed with this activity.
		followingFragment.setCountListener(new FollowersTextCallback(this));
		followerFragment.setCountListener(new FansTextCallback(this));
		fragments.add(followingFragment);
		fragments.add(followerFragment);
        pagerAdapter = new MyFollowPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tagTitle.setTagUnderLine(R.drawable.blueline);
        tagTitle.setTextNormalColor(getResources().getColor(R.color.deep_brown));
        tagTitle.setTextSelectColor(getResources().getColor(R.color.weak_green));
        tagTitle.setViewPager(viewPager);
        tagTitle.setTitles(titles);
		// Scroll callbacks from the tab strip go to a FollowTabListener constructed with this
		// activity.
		tagTitle.setOnScrollTitlePageChangeListener(new FollowTabListener(this));
        // The screen opens on the following tab.
        tagTitle.setInitCurrentItem(0);
		StatisticsUtil.onEvent(this, "my_followlist");
    }

    /**
     * destroyItem is not overridden, so FragmentStatePagerAdapter removes pages that scroll away
     * and saves their state. The fragments list still holds the same two instances for getItem.
     */
    class MyFollowPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public MyFollowPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
    }

	
}
