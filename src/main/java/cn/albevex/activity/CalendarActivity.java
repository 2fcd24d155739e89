/*
 * Pages through 25 calendar months with this month in the middle, and keeps the shown page in a
 * static index that other code can read. Each marking button sends a broadcast named after its
 * action, limited to this app. When the settings screen returns result 1, a change broadcast goes
 * out too.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.albevex.fragment.YiMaCalendarFragment;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 大姨妈日历: a month a page, a year back and a year ahead. The buttons mark the day chosen on the
 * shown month (the period began or ended, 同房 or not), and 设置 changes the lengths.
 */
public class CalendarActivity extends BaseActivity {

    /** The page of this month. */
    public static final int TODAY_PAGE = 12;
    /** The page shown. */
    public static int currentPageIndex = TODAY_PAGE;

    /**
     * Request code of the settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_SETTINGS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        // A state adapter can drop the fragments of pages off screen; newInstance rebuilds each
        // one from its position alone.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return YiMaCalendarFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // Twelve months back, this month and twelve ahead: 12 * 2 + 1 = 25 pages,
                // positions 0 to 24, with TODAY_PAGE (12) in the middle.
                return TODAY_PAGE * 2 + 1;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The field is static, so it outlives this activity and can still hold the page
                // from an earlier visit.
                currentPageIndex = position;
            }
        });
        // The index is reset before the pager moves, so a stale value from an earlier visit is not
        // left behind.
        currentPageIndex = TODAY_PAGE;
        pager.setCurrentItem(TODAY_PAGE);
        for (int id : new int[]{R.id.iv_back, R.id.tv_settings, R.id.tv_period_start, R.id.tv_period_end,
                R.id.tv_tongfang, R.id.tv_no_tongfang}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_settings:
                // The answer comes back in onActivityResult under REQUEST_SETTINGS.
                startActivityForResult(new Intent(this, BigYiMaInfo.class).putExtra("flag", "1"), REQUEST_SETTINGS);
                break;
            case R.id.tv_period_start:
                // The action is the prefix plus this code, e.g. "cn.albevex.dayi.ra1_1" for the
                // start button.
                mark("ra1_1");
                break;
            case R.id.tv_period_end:
                mark("ra1_2");
                break;
            case R.id.tv_tongfang:
                mark("ra2_1");
                break;
            case R.id.tv_no_tongfang:
                mark("ra2_2");
                break;
            default:
                break;
        }
    }

    private void mark(String action) {
        // setPackage delivers the broadcast only to receivers inside this app.
        sendBroadcast(new Intent("cn.albevex.dayi." + action).setPackage(getPackageName()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1 counts as changed settings; any other result, e.g. RESULT_CANCELED (0)
        // after back, sends nothing.
        if (requestCode == REQUEST_SETTINGS && resultCode == 1) {
            mark("changenum");
        }
    }
}
