/*
 * Runs the sign-up form for one activity. onCreate turns off automatic statistics, then runs
 * initData before initViews, because the tab titles and colours that initData loads are what the
 * pager adapter and tab strip read. The pager shows one fragment per title, and the tab strip both
 * drives the pager and follows it. requestCheckLevel queues a level check for the user and city
 * site. startPostActivity opens the posting screen with request code 10, and onActivityResult
 * passes a successful result from it to the registered SuccessListener.
 */
package cn.albevex.activityparts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.CheckLevel;
import cn.albevex.activityparts.list.MyActivityListFragment;
import cn.albevex.activityparts.list.SecondTabFragment;
import cn.albevex.activityparts.list.ThirdTabFragment;
import cn.albevex.activityparts.utils.PassportUtil;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.CityUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.view.widget.PagerTagTitle;

import java.util.HashMap;
import java.util.Map;

public class MyActivity extends BaseActivity {

    PagerTagTitle tagTitle;
    ImageView writeButton, backButton;
    String[] barTitles;
    ViewPager pager;
    int textNormalColor, textSelectColor;

    /**
     * Set through setSuccessListener and may stay null, so onActivityResult checks it before
     * calling.
     */
    public SuccessListener successListener;
    private TabPagerAdapter pagerAdapter;
    Context appContext;
    LoadingDialog loadingDialog;

    private String cityName;
    private String uid;
    private String siteFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity);
        autoStatistics = false;
        init();
    }

    private void init() {
        // initData must come first: initViews hands barTitles and both colours to the tab strip
        // and adapter, and they would still be null otherwise.
        initData();
        initViews();
    }

    private void initViews() {
        tagTitle = (PagerTagTitle) findViewById(R.id.ac_tabs);
        writeButton = (ImageView) findViewById(R.id.iv_write);
        backButton = (ImageView) findViewById(R.id.activity_back);
        pager = (ViewPager) findViewById(R.id.ac_pager);

        writeButton.setVisibility(View.GONE);

        // Keeps up to two pages on each side of the current one attached, so nearby tab fragments
        // are not rebuilt when switching.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        tagTitle.setTextNormalColor(textNormalColor);
        tagTitle.setTextSelectColor(textSelectColor);
        tagTitle.setTagUnderLine(R.drawable.blueline);
        tagTitle.setTitles(barTitles);
        tagTitle.setViewPager(pager);
        // The first tab is selected only after the titles and the pager are attached.
        tagTitle.setInitCurrentItem(0);
        tagTitle.setOnScrollTitlePageChangeListener(new MyActivityPageChangeListener(this));

        initListeners();
    }

    private void initListeners() {
        backButton.setOnClickListener(new MyActivityBackClickListener(this));
        writeButton.setOnClickListener(new MyActivityWriteClickListener(this));
    }

    private void initData() {
        appContext = this;

        uid = userInfoUtil.getUid();
        cityName = PrefsUtil.getString(this, "cityname");
        // An empty saved city name falls back to the value stored under my_local_city, and the
        // resulting name picks the site flag that the level check sends.
        if ("".equals(cityName)) {
            cityName = PrefsUtil.getString(this, "my_local_city");
        }
        siteFlag = CityUtil.getSite(cityName);

        barTitles = getResources().getStringArray(R.array.myActivity_bar_titles);
        textNormalColor = getResources().getColor(R.color.deep_brown);
        textSelectColor = getResources().getColor(R.color.weak_green);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 with isSuccess true in the extras reaches the listener, and any
        // other result is ignored.
        if (resultCode == 10 && data.getExtras().getBoolean("isSuccess")) {
            if (successListener != null)
                successListener.onSuccess();
        }
    }

    final void requestCheckLevel() {
        // Each call makes a new dialog and replaces the one held in loadingDialog.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.requesting));

        Map<String, String> par = new HashMap<String, String>();
        par.put("uid", uid);
        par.put("code", PassportUtil.getCode(this));
        par.put("siteflag", siteFlag);
        // uid and siteFlag are filled in initData, so this must not run before onCreate has
        // finished.
        String url = UrlBuilder.buildAppVerUrl(ApiUrls.CHECK_LEVEL, par);
        addQueue(new PtJsonRequest<CheckLevel>(url, CheckLevel.class,
                new CheckLevelCallback(this, this)));
    }

    public void startPostActivity(CheckLevel checkLevel) {
        Intent intent;
        // A null result opens nothing. Otherwise the phone and qiniuToken values go along as
        // extras, and request code 10 is the code that onActivityResult matches.
        if (checkLevel != null) {
            intent = new Intent(appContext, PostPartsActivity.class);
            intent.putExtra("phone", checkLevel.getPhone());
            intent.putExtra("qiniuToken", checkLevel.getQiniuToken());
            ActivityRouter.getInstance().startActivityForResult(this, intent, 10);
        }
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and page count both come from barTitles, so the tab strip and the pager agree
            // on the number of pages.
            return barTitles[position];
        }

        @Override
        public int getCount() {
            return barTitles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the list fragment, 1 the second-tab fragment, and any higher
            // position the third-tab fragment. The manager asks for a new one only when it has no
            // fragment cached for that position.
            return position == 0 ? new MyActivityListFragment() : (position == 1 ? new SecondTabFragment() : new ThirdTabFragment());
        }
    }

    public void setSuccessListener(SuccessListener listener) {
        this.successListener = listener;
    }

    /**
     * Callback for a confirmed post result, registered with setSuccessListener.
     */
    public interface SuccessListener {
        void onSuccess();
    }

}
