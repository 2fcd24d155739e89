/*
 * Shows the user's collections as three swipeable tabs: posts, articles, and a third list
 * fragment. The pages sit in a ViewPager under a PagerTagTitle strip whose titles come from a
 * string array. onCreate runs initViews, initFragments, then initPager, because initPager needs
 * both the views and the titles and fragments built before it.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activityparts.list.MyActivityListFragment2;
import cn.albevex.fragment.PostCollectFragment;
import cn.albevex.read.ReadCollectionFragment;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.view.widget.PagerTagTitle;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity{


	PagerTagTitle tagTitle;
	ViewPager viewPager;
	ImageView backButton;
	TextView titleView;
	private MyCollectPagerAdapter pagerAdapter;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * getPageTitle indexes this by position, so the array needs at least as many entries as the
	 * three fragments.
	 */
	String[] titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mother_of_interest_layout);
		// Automatic statistics are turned off; initPager logs "my_collection" itself.
		autoStatistics = false;
		initViews();
		initFragments();
		initPager();
	}

	private void initFragments(){
		titles =  getResources().getStringArray(R.array.myCollectSubclassTitle);
		fragments.add(new PostCollectFragment());//帖子收藏
		fragments.add(ReadCollectionFragment.newInstance());//文章的收藏
		fragments.add(new MyActivityListFragment2());
	}

	private void initViews(){
		tagTitle = (PagerTagTitle)findViewById(R.id.pager_tag_title);
		viewPager = (ViewPager)findViewById(R.id.viewpagers);
		backButton = (ImageView)findViewById(R.id.back_img);
		titleView = (TextView)findViewById(R.id.tv_title);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initPager(){
		titleView.setText(getString(R.string.myCollectTitle));
		pagerAdapter = new MyCollectPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		tagTitle.setTagUnderLine(R.drawable.blueline);
		tagTitle.setTextNormalColor(getResources().getColor(R.color.deep_brown));
		tagTitle.setTextSelectColor(getResources().getColor(R.color.weak_green));
		tagTitle.setTitles(titles);
		tagTitle.setViewPager(viewPager);
		tagTitle.setOnScrollTitlePageChangeListener(new CollectPageChangeListener(this));
		// The screen opens on the first tab, post collections.
		tagTitle.setInitCurrentItem(0);
		StatisticsUtil.onEvent(this, "my_collection");
	}

	class MyCollectPagerAdapter extends FragmentStatePagerAdapter {

		private List<Fragment> fragments;

		public MyCollectPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same instances built in initFragments, so each tab keeps one fragment
			// object.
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

		/**
		 * Overriding without calling super skips FragmentStatePagerAdapter's removal and state
		 * saving, so pages scrolled away stay attached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
}
