package cn.albevex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.albevex.fragment.ToolGuideFragment;
import cn.albevex.util.PrefsUtil;
import cn.albevex.view.widget.PagerTagTitle;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * A tools screen (layout with iv_back, pager_tag_title, viewpager and the guide image iv_guide):
 * either one page (setupSingleTab, the tools of appTid) or one page a tab (setupViewPager, the
 * fragments under titles). The first time a screen is opened its guide images (guideNames,
 * drawables by name) are shown one after another, each tap the next.
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    protected String showAd;
    protected String appTid;
    protected String titleText;
    protected List<Fragment> fragments;
    protected List<String> titles;
    protected Bundle args;
    protected Fragment fragment;
    protected List<String> guideNames;

    private ViewPager viewPager;
    private PagerTagTitle tabs;
    private int guideIndex;

    abstract void setGuideNames();

    abstract void initListeners();

    abstract void initLayout();

    /** Finds the views, then lets the screen name its guide, lay itself out and listen. */
    protected void initData() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (PagerTagTitle) findViewById(R.id.pager_tag_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        setGuideNames();
        initLayout();
        initListeners();
        showGuide();
    }

    /** One page: the tools of appTid, without tabs. */
    protected void setupSingleTab() {
        args = new Bundle();
        args.putString("app_tid", appTid);
        args.putString("show_ad", showAd);
        args.putString("title", titleText);
        fragments = new ArrayList<Fragment>();
        fragments.add(ToolGuideFragment.newInstance(args));
        tabs.setVisibility(View.GONE);
        bindPager();
    }

    /** A tab a fragment, titled by titles. */
    protected void setupViewPager() {
        bindPager();
        tabs.setTagUnderLine(R.drawable.blueline);
        tabs.setTextNormalColor(getResources().getColor(R.color.deep_brown));
        tabs.setTextSelectColor(getResources().getColor(R.color.weak_green));
        tabs.setViewPager(viewPager);
        tabs.setTitles(titles.toArray(new String[titles.size()]));
    }

    private void bindPager() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    private void showGuide() {
        String key = "guide_" + getClass().getSimpleName();
        if (guideNames == null || guideNames.isEmpty() || "1".equals(PrefsUtil.getString(this, key))) {
            return;
        }
        PrefsUtil.put(this, key, "1");
        final ImageView guide = (ImageView) findViewById(R.id.iv_guide);
        guide.setVisibility(View.VISIBLE);
        guide.setImageResource(getResources().getIdentifier(guideNames.get(0), "drawable", getPackageName()));
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideIndex++;
                if (guideIndex < guideNames.size()) {
                    guide.setImageResource(getResources().getIdentifier(guideNames.get(guideIndex), "drawable", getPackageName()));
                } else {
                    guide.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
