/*
 * Hosts a tabbed ViewPager whose page titles come from a string array and are drawn by
 * PagerTagTitle. Position 0 is a recommendation page, and positions 1 and 2 are feed and product
 * pages. Every later position is a "more" page. The interest button opens ChoiceInterest with
 * request code 1. A result with code 200 is passed to the recommendation fragment as a
 * comma-joined string, and the pager then jumps back to the first tab.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.albevex.fragment.FeedFragment;
import cn.albevex.fragment.MoreFragment;
import cn.albevex.fragment.ProductFragment;
import cn.albevex.fragment.RecommendFragment;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.view.widget.PagerTagTitle;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 带有滑动动画的TAB
 * 
 */
public class MotherOfInterestActivity extends BaseActivity implements View.OnClickListener {
	PagerTagTitle tagTitle;
	ViewPager viewPager;
	String bbType;
	private FragmentAdapter pagerAdapter;
	ImageView backImage;
	String[] titles;
	private RecommendFragment recommendFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mother_of_interest_layout);
		bindViews();
		setupPager();
	}

	private void bindViews() {
		backImage = (ImageView) findViewById(R.id.back_img);
		backImage.setOnClickListener(MotherOfInterestActivity.this);
		View interest = findViewById(R.id.tv_interest);
		interest.setVisibility(View.VISIBLE);
		interest.setOnClickListener(this);
		tagTitle = (PagerTagTitle) findViewById(R.id.pager_tag_title);
		viewPager = (ViewPager) findViewById(R.id.viewpagers);
		titles = getResources().getStringArray(R.array.mama_recommend_titles);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.tv_interest:
			ActivityRouter.getInstance().startActivityForResult(this, new Intent(this, ChoiceInterest.class), 1);
			break;

		default:
			break;
		}
	}

	/** The interests picked in ChoiceInterest (result 200, choiceData): the recommended mamas share one. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// recommendFragment is set only when the adapter builds position 0, so the null check
		// covers the case where that page has not been created through getItem.
		if (requestCode == 1 && resultCode == 200 && data != null && recommendFragment != null) {
			recommendFragment.showInterests(StringUtil.join(data.getStringArrayListExtra("choiceData"), ","));
			viewPager.setCurrentItem(0);
		}
	}

	void setupPager() {
		bbType = PrefsUtil.getString(this, "bb_type");
		// Keeps up to four pages on each side of the current one alive instead of destroying them
		// as the user swipes.
		viewPager.setOffscreenPageLimit(4);
		pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		setupTitleStyle();
		tagTitle.setTagUnderLine(R.drawable.blueline);
		tagTitle.setDividerColorResource(R.color.white);
		tagTitle.setTitles(titles);
		tagTitle.setViewPager(viewPager);
		// The listener receives the activity, so page-change handling can reach this activity's
		// state.
		tagTitle.setOnScrollTitlePageChangeListener(new TitlePageChangeListener(this));
		tagTitle.setInitCurrentItem(0);
		StatisticsUtil.onEvent(this, "findNearby");
	}

	private void setupTitleStyle() {
		tagTitle.setTagUnderLine(R.drawable.blueline);
		tagTitle.setTextNormalColor(getResources().getColor(R.color.deep_brown));
		tagTitle.setTextSelectColor(getResources().getColor(R.color.weak_green));
	}

	public class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The titles array sets both the page count and the labels, so adding entries to the
			// resource adds pages.
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		/**
		 * FragmentPagerAdapter calls getItem only when its fragment manager has no fragment for
		 * that position. Any position from 3 upward gets a new MoreFragment.
		 */
		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				// The assignment keeps a reference to the recommendation page so that
				// onActivityResult can push the chosen interests into it.
				return recommendFragment = new RecommendFragment();
			} else if (position == 1) {
				return new FeedFragment();
			} else if (position == 2) {
				return new ProductFragment();
			} else {
				return new MoreFragment();
			}
		}
	}
}
