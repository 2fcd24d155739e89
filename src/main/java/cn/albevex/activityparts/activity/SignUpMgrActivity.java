/*
 * Builds the pages from the extras and relays status changes between them. Each of the three
 * setters holds one listener, one per sponsor tab. A sign-up moved in any fragment arrives through
 * onStatusChosen or onStateChanged and is passed to the listener for its new status. A listener
 * that has not been set yet is skipped, and that change is then not passed on.
 */
package cn.albevex.activityparts.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.activityparts.list.SignUpMembersFragment;
import cn.albevex.activityparts.list.SignUpMembersFragment2;
import cn.albevex.activityparts.list.SignUpMembersFragmentB;
import cn.albevex.activityparts.list.SignUpMgrMembersFragment;
import cn.albevex.view.widget.PagerTagTitle;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名情况 of an activity (extra activity_id). Its sponsor (extra is_sponsor) sees the sign-ups in
 * three tabs, 待审核 (U), 已通过 (Y) and 未通过 (N), and moves them between the tabs: the tab a
 * sign-up moved to is told to load again. Anyone else sees the members who passed.
 */
public class SignUpMgrActivity extends BaseActivity implements SignUpMgrMembersFragment.MgrStateChangeListener,
        SignUpMembersFragment2.OnStateChangeListener, SignUpMembersFragmentB.OnStateChangeListenerB {

    /** Tells the 已通过 tab to load again. */
    public interface OnDataRefreshListener {
        void onRefresh(boolean refreshList);
    }

    /** Tells the 未通过 tab to load again. */
    public interface OnSecondaryRefreshListener {
        void onRefresh(boolean refreshList);
    }

    /** Tells the 待审核 tab to load again. */
    public interface OnRefreshStateListener {
        void onStateChanged(boolean stateChanged);
    }

    /**
     * Each listener is null until its setter is called, and a later call replaces the earlier
     * listener.
     */
    private OnDataRefreshListener dataRefreshListener;
    private OnSecondaryRefreshListener secondaryRefreshListener;
    private OnRefreshStateListener refreshStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_mgr);
        // The id is passed unchanged to every page's newInstance, together with the status that
        // page lists.
        String activityId = getIntent().getStringExtra("activity_id");
        // This defaults to false, so without the extra the screen shows the single members page.
        boolean sponsor = getIntent().getBooleanExtra("is_sponsor", false);
        findViewById(R.id.iv_back).setOnClickListener(this);

        final List<Fragment> pages = new ArrayList<Fragment>();
        PagerTagTitle tabs = (PagerTagTitle) findViewById(R.id.pager_tag_title);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        if (sponsor) {
            pages.add(SignUpMgrMembersFragment.newInstance(activityId, "U"));
            pages.add(SignUpMembersFragment2.newInstance(activityId, "Y"));
            pages.add(SignUpMembersFragmentB.newInstance(activityId, "N"));
        } else {
            pages.add(SignUpMembersFragment.newInstance(activityId, "Y"));
            // With one page the tab strip is hidden; it is wired to the pager only in the sponsor
            // branch below.
            tabs.setVisibility(View.GONE);
        }
        // Keeps up to two pages on each side of the current one, so with three tabs all of them
        // stay created while the user switches.
        pager.setOffscreenPageLimit(2);
        // pages is final so the anonymous adapter can read it. Positions map straight onto the
        // list, in the order U, Y, N for the sponsor.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        if (sponsor) {
            tabs.setTagUnderLine(R.drawable.blueline);
            tabs.setTextNormalColor(getResources().getColor(R.color.deep_brown));
            tabs.setTextSelectColor(getResources().getColor(R.color.weak_green));
            tabs.setViewPager(pager);
            // The titles from extra_sign_up_tabs are shown in array order, so they must match the
            // order of pages.
            tabs.setTitles(getResources().getStringArray(R.array.extra_sign_up_tabs));
        }
    }

    public void setOnDataRefreshListener(OnDataRefreshListener listener) {
        dataRefreshListener = listener;
    }

    public void setOnSecondaryRefreshListener(OnSecondaryRefreshListener listener) {
        secondaryRefreshListener = listener;
    }

    public void setOnRefreshStateListener(OnRefreshStateListener listener) {
        refreshStateListener = listener;
    }

    /** A sign-up was moved to status: the tab of that status loads again. */
    @Override
    public void onStatusChosen(String status) {
        // For example, a fragment that moves a sign-up to Y calls onStatusChosen("Y"), which
        // refreshes the 已通过 tab. Any status other than U or Y, not only N, goes to the 未通过
        // listener.
        if ("U".equals(status)) {
            if (refreshStateListener != null) {
                refreshStateListener.onStateChanged(true);
            }
        } else if ("Y".equals(status)) {
            if (dataRefreshListener != null) {
                dataRefreshListener.onRefresh(true);
            }
        } else if (secondaryRefreshListener != null) {
            secondaryRefreshListener.onRefresh(true);
        }
    }

    @Override
    public void onStateChanged(String clickType) {
        // Both fragment callback interfaces share the same routing.
        onStatusChosen(clickType);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
