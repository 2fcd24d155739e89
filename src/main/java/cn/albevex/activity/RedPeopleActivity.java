/*
 * Shows a two-tab pager, an activity ranking first and a people list second, for the forum id
 * passed in the launching intent. onCreate reads the "fid" and "star_rule_link" extras before
 * initViews, because the pager adapter's getItem reads fid when it builds each page. setupTabs
 * then attaches the adapter to the ViewPager and links the PagerTagTitle strip to it.
 * bindListeners hooks the tab changes, the back image and the banner to listener objects that
 * receive this activity.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.albevex.fragment.ActiveRankFragment;
import cn.albevex.fragment.RedPeopleFragment;
import cn.albevex.view.widget.PagerTagTitle;

public class RedPeopleActivity extends BaseActivity {

    ImageView bannerView;
    PagerTagTitle tabs;

    ViewPager viewPager;

    private RedPeoplePagerAdapter pagerAdapter;
    private final String[] tabTitles = new String[]{"活跃榜", "红人馆"};

    RedPeopleFragment redPeopleFragment;
    ActiveRankFragment activeRankFragment;

    /**
     * Starts as "" but onCreate replaces it with getStringExtra, which returns null when the extra
     * is missing, so the fragments may receive null.
     */
    String fid = "";
    String starRuleLink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_people_activity);
        fid = getIntent().getStringExtra("fid");
        starRuleLink = getIntent().getStringExtra("star_rule_link");
        initViews();
    }

    public void initViews() {

        bannerView = (ImageView) findViewById(R.id.tv_howplay);
        tabs = (PagerTagTitle) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);

        setupTabs();
        bindListeners();

    }

    private void setupTabs() {
        pagerAdapter = new RedPeoplePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabs.setTextNormalColor(getResources().getColor(R.color.deep_brown));
        tabs.setTextSelectColor(getResources().getColor(R.color.weak_green));
        tabs.setTagUnderLine(R.drawable.blueline);

        tabs.setTitles(tabTitles);
        tabs.setViewPager(viewPager);
        // Position 0 is the activity-ranking tab, so the screen opens on it.
        tabs.setInitCurrentItem(0);
    }

    private void bindListeners() {

        tabs.setOnScrollTitlePageChangeListener(new RedPeopleTabChangeListener(this));
        findViewById(R.id.back_img).setOnClickListener(new BackClickListener(this));
        bannerView.setOnClickListener(new HowPlayClickListener(this));
    }

    public class RedPeoplePagerAdapter extends FragmentPagerAdapter {

        public RedPeoplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // tabTitles drives both the titles and getCount, so positions are only 0 and 1; adding
            // a title adds a page that getItem's else branch would fill.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
            // for that position, so these fields keep the instance last created here; after the
            // manager restores pages itself they can stay null.
            if (position == 0) {
                activeRankFragment = ActiveRankFragment.newInstance(fid);
                return activeRankFragment;
            } else {
                redPeopleFragment = RedPeopleFragment.newInstance(fid);
                return redPeopleFragment;
            }

        }
    }

}
