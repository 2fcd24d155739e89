/*
 * Shows city forum pages for the user's saved city, with a banner ad above a tab strip and pager.
 * initViews wires the views, inserts the ad view at the top of contentLayout and gives
 * CityPagerAdapter the same cityList instance, so that list's contents define the pages. With no
 * saved city it opens the city picker under request 0; otherwise it loads sub-cities for
 * municipality sites or city info for others, and the responses go to listener objects holding
 * this activity. Search, writing and posting all read cityList at selectedIndex, and request codes
 * 0, 600 and 100 route picker, rename and post results back through onActivityResult.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.ad.banner.BannerAdView;
import cn.albevex.bean.AdBean;
import cn.albevex.bean.SameCityBigListBean;
import cn.albevex.fragment.SameCityFragment;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.post.PostsActivity;
import cn.albevex.post.PostsEntry;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.CityUtil;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.MonitorUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.choosecity.ChooseCityYeahActivity;
import cn.albevex.view.widget.PagerSlidingTabStrip;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SameCityActivity extends BaseActivity implements View.OnClickListener {

    // 返回按钮
    ImageView backButton;
    // search button
    ImageView searchButton;
    // 写入城市里面
    ImageView cityWriteButton;
    // 城市名称
    TextView cityNameView;
    // tab
    PagerSlidingTabStrip tabStrip;
    // 翻页
    ViewPager viewPager;
    // dialogbody
    LinearLayout dialogBody;
    // 错误状态的stub
    ViewStub errorStub;
    // tab的默认颜色
    int normalTextColor;
    // TAB 选中的颜色
    int selectedTextColor;

    // 内容布局
    LinearLayout contentLayout;

    /*
     * 以下是数据
     */
    // 城市列表
    ArrayList<SameCityBigListBean> cityList = new ArrayList<SameCityBigListBean>();
    // 默认选择0
    int selectedIndex = 0;
    // 城市列表的adapter
    CityPagerAdapter pagerAdapter;

    /**
     * 选择的标签
     */
    public int tabPosition;

    /**
     * 状态帮助类
     */
    private ListStateHelper stateHelper;
    // 错误状态的view
    private View errorView;
    // 当前城市
    private String currentCity;

    // 广告
    View adView;
    /**
     * Replaced wholesale by onAdsLoaded, which sets it to null on an empty result; onResume passes
     * whatever it holds to the exposure report.
     */
    List<AdBean> adList = new ArrayList<AdBean>();
    BannerAdView bannerAd = null;
    boolean adReady = false;

    /**
     * Set from userInfoUtil only once a city is known; it selects the municipality branch in
     * loadCityData, trackCityEntry and openSearch.
     */
    private String site;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.same_city_layout);
        initViews();
    }

    /**
     * 初始化各个UI控件
     */
    void initViews() {
        // 返回图标
        backButton = (ImageView) findViewById(R.id.back_img);
        // 城市名称
        cityNameView = (TextView) findViewById(R.id.city_name);
        // 城市搜索
        searchButton = (ImageView) findViewById(R.id.search_img);
        // 城市写文章
        cityWriteButton = (ImageView) findViewById(R.id.city_write);
        // TAB布局
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // 内容
        viewPager = (ViewPager) findViewById(R.id.pager);
        // dialogBody is the loading panel shown while a request runs, and contentLayout holds the
        // ad and the pager.
        dialogBody = (LinearLayout) findViewById(R.id.dialogbody);
        // Inflated lazily by showErrorState on the first error.
        errorStub = (ViewStub) findViewById(R.id.vs_error);
        contentLayout = (LinearLayout) findViewById(R.id.viewpage_content_layout);

        // 普通的颜色
        normalTextColor = getResources().getColor(R.color.deep_brown);
        // Both colors are used by highlightTab to mark the selected tab.
        selectedTextColor = getResources().getColor(R.color.weak_green);


        cityNameView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cityWriteButton.setOnClickListener(this);


        stateHelper = new ListStateHelper(this);
        stateHelper.setOnRetryListener(new StateRetryListener(this));

        // Tabs keep their natural width instead of stretching, so a long city list scrolls, and
        // the scroll offset keeps the selected tab away from the edge.
        tabStrip.setShouldExpand(false);
        tabStrip.setShowDivider(false);
        tabStrip.setTabPaddingLeftRight(21);
        tabStrip.setDividerColor(0x1a000000);
        tabStrip.setIndicatorColorResource(R.color.weak_green);
        tabStrip.setScrollOffset(300);
        tabStrip.setTabBackground(0);

        // The adapter keeps a reference to cityList, not a copy, so clearing or filling the list
        // changes what the pager reports.
        pagerAdapter = new CityPagerAdapter(this.getSupportFragmentManager(), cityList);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnTagClick(new TabClickListener(this));
        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
        currentCity = userInfoUtil.getCityName();

        // Runs before any data load, so the ad view becomes child 0 of contentLayout, above the
        // pager content.
        initBannerAd();

        // With no saved city the picker opens under request 0, and onActivityResult loads the data
        // once a city is chosen.
        if (StringUtil.isEmpty(currentCity)) {
            Intent intent = new Intent(this, ChooseCityYeahActivity.class);
            startActivityForResult(intent, 0);
        } else {
            site = userInfoUtil.getSite();
            uid = userInfoUtil.getUid();
            userInfoUtil.getFid();
            // The regex alternation strips either of two fixed suffixes wherever they appear, so a
            // name ending in one of them shows only the city part.
            cityNameView.setText(CityUtil.getCityName(currentCity).replaceAll("妈妈网|幸福树", ""));
            loadCityData();
            trackCityEntry();
        }

    }

    private void trackCityEntry() {

        // Municipality sites and ordinary cities are counted under different event names.
        if (CityUtil.isMunicipality(site)) {
            StatisticsUtil.onEvent(this, "home32_hotcity");
        } else {
            StatisticsUtil.onEvent(this, "home32_normalcity");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports on every resume, even before ads arrive, with the initial empty list or null
        // after an empty ad result.
        MonitorUtil.reportExposure(this, adList, uid);
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 600 is the rename screen opened by openCityWrite; after a successful rename the
        // editor opens directly if cities are loaded, and the return keeps the other branches from
        // running.
        if (requestCode == 600 && resultCode == Activity.RESULT_OK) {
            if (StringUtil.isNotEmpty(cityList)) {
                openPostEditor();
            }
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {//主页的城市选择
            currentCity = userInfoUtil.getCityName();
            // If the picker returns OK but no city was saved, the picker opens again; a cancelled
            // picker fails the RESULT_OK check and ends the loop.
            if (StringUtil.isEmpty(currentCity)) {
                Intent intent = new Intent(this, ChooseCityYeahActivity.class);
                startActivityForResult(intent, 0);
            } else {
                site = userInfoUtil.getSite();
                cityNameView.setText(CityUtil.getCityName(currentCity).replaceAll("妈妈网|幸福树", ""));
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                //选择城市后回到推荐tab
                tabPosition = 0;
                // The old city's pages go; the new city's tabs get new pages, which read the city.
                cityList.clear();
                // commitNow removes the old pages synchronously, before setAdapter runs. This is
                // needed because the adapter's empty destroyItem never removes pages, and a fresh
                // adapter starts without the old adapter's saved page states.
                FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
                for (Fragment page : getSupportFragmentManager().getFragments()) {
                    if (page instanceof SameCityFragment) {
                        removal.remove(page);
                    }
                }
                removal.commitNow();
                pagerAdapter = new CityPagerAdapter(getSupportFragmentManager(), cityList);
                viewPager.setAdapter(pagerAdapter);
                trackCityEntry();
                loadCityData();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (resultCallback != null) {
                resultCallback.onPostSuccess();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The trace call and the base class handling run first, before the switch.
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.city_name:
                openCityPicker();
                break;
            case R.id.search_img:
                openSearch();
                break;
            case R.id.city_write:
                openCityWrite();
                break;
            default:
                break;
        }
    }

    /**
     * 选择城市
     */
    void openCityPicker() {

        Intent intent = new Intent(this, ChooseCityYeahActivity.class);
        // The extra marks this as a user-initiated change; the result still comes back under
        // request 0 and goes through the same reload path.
        intent.putExtra("isUppload", true);
        startActivityForResult(intent, 0);
    }

    // 打开搜索
    void openSearch() {

        Intent in = new Intent(SameCityActivity.this, UniversalSearch.class);
        String fid = "";
        // Only non-municipality sites get a fid: the stored cityId plus 1000, e.g. "25" gives
        // "1025". A non-numeric cityId makes parseInt throw NumberFormatException.
        if (!(CityUtil.isMunicipality(site))) {//说明不是大板
            String cityId = PrefsUtil.getString(SameCityActivity.this, "cityId");
            cityId = cityId == null ? "" : cityId;
            if (!StringUtil.isEmpty(cityId)) {
                int id = Integer.parseInt(cityId) + 1000;
                fid = id + "";
            }
        }
        in.putExtra("fid", fid);
        in.putExtra("site", site);
        in.putExtra("flag", 2);
        in.putExtra("cityName", currentCity);

        // With no cities loaded, search does nothing.
        if (StringUtil.isNotEmpty(cityList)) {
            SameCityBigListBean tempBean = cityList.get(selectedIndex);
            in.putExtra("cityBean", tempBean);
            putSubFidExtras(in, tempBean);
            StatisticsUtil.onEvent(SameCityActivity.this, "quan322_citySearch");
            ActivityRouter.getInstance().startActivity(SameCityActivity.this, in);
        }

    }


    /**
     * method desc：进入搜索页需要的fids
     */
    private void putSubFidExtras(Intent in, SameCityBigListBean tempBean) {
        // Entry 0 is skipped and entries 1 onward fill arrays of size n-1, e.g. 4 entries give 3
        // subfids. The selected bean's fup decides whether every entry's fup or subfid is used. An
        // empty list would give a negative array size, so callers must check that cityList is not
        // empty.
        if (tempBean.getFup() != null) {
            String subfids[] = new String[cityList.size() - 1];
            String subfidNames[] = new String[cityList.size() - 1];
            for (int i = 0; i < cityList.size(); i++) {
                if (i != 0) {
                    subfids[i - 1] = cityList.get(i).getFup();
                    subfidNames[i - 1] = cityList.get(i).getName();
                }
            }
            // 把对应的fid传入到搜索界面里面去
            in.putExtra("subfids", subfids);
            in.putExtra("subfidNames", subfidNames);
        } else {
            String subfids[] = new String[cityList.size() - 1];
            String subfidNames[] = new String[cityList.size() - 1];
            for (int i = 0; i < cityList.size(); i++) {
                if (i != 0) {
                    subfids[i - 1] = cityList.get(i).getSubfid();
                    subfidNames[i - 1] = cityList.get(i).getName();
                }
            }
            // 把对应的fid传入到搜索界面里面去
            in.putExtra("subfids", subfids);
            in.putExtra("subfidNames", subfidNames);
        }
    }

    // 打开城市写文章
    void openCityWrite() {

        // A stored value of "1" forces a rename first; its result returns under request 600 and
        // then opens the editor.
        is_rand = PrefsUtil.getString(SameCityActivity.this, "is_rand");
        // 为1时先去修改用户名
        if ("1".equals(is_rand)) {
            Intent it = new Intent(SameCityActivity.this, ModifyUserName.class);
            it.putExtra("show_type", "1"); // 1为从同城写文章进来
            startActivityForResult(it, 600);
            return;
        }

        if (StringUtil.isNotEmpty(cityList)) {
            openPostEditor();
        }

    }

    /**
     * 加载城市数据
     */
    final void loadCityData() {

        // Both loaders pass true, so the loading panel always replaces the content while the
        // request runs.
        if (CityUtil.isMunicipality(site)) {
            loadSubCities(true);
        } else {
            loadCityInfo(true);
        }

    }

    /**
     * 打开一个发帖
     */
    private void openPostEditor() {

        // 统计
        StatisticsUtil.onEvent(SameCityActivity.this, "city_except10_writecity");

        // Precondition: cityList is not empty; both callers check it before calling.
        SameCityBigListBean bean = cityList.get(selectedIndex);
        // 如果当前选中的指定的fid
        String fup = bean.getFup();

        String name = bean.getName();
        // There are three entry kinds. A fup of "-1" or "0" gives kind 2 with every sub-forum from
        // entries 1 onward. Any other fup gives kind 4 for that single forum. A null fup gives
        // kind 3, built from the subfid values and the city name.
        if (fup != null) {

            // fup为-1或0时传入全部子版块
            if ("-1".equals(fup) || "0".equals(fup)) {

                String subfids[] = new String[cityList.size() - 1];
                String subfidNames[] = new String[cityList.size() - 1];
                for (int i = 0; i < cityList.size(); i++) {
                    if (i != 0) {
                        subfids[i - 1] = cityList.get(i).getFup();
                        subfidNames[i - 1] = cityList.get(i).getName();
                    }
                }
                PostsEntry entry = new PostsEntry(2);
                entry.setIsFromSameCity(true);
                entry.setFids(subfids);
                entry.setFidNames(subfidNames);
                entry.setSite(PrefsUtil.getString(SameCityActivity.this, "site"));
                PostsActivity.startForResult(this, entry, 100);
            } else {

                PostsEntry entry = new PostsEntry(4);
                entry.setIsFromSameCity(true);
                entry.setFid(fup);
                entry.setFidName(name);
                entry.setSite(PrefsUtil.getString(SameCityActivity.this, "site"));
                PostsActivity.startForResult(this, entry, 100);
            }
        } else {

            PostsEntry entry = new PostsEntry(3);
            entry.setIsFromSameCity(true);

            String subfids[] = new String[cityList.size() - 1];
            String subfidNames[] = new String[cityList.size() - 1];
            for (int i = 0; i < cityList.size(); i++) {
                if (i != 0) {
                    subfids[i - 1] = cityList.get(i).getSubfid();
                    subfidNames[i - 1] = cityList.get(i).getName();
                }
            }
            // 把对应的fid传入到发帖里面去
            entry.setSubfids(subfids);
            entry.setSubfidNames(subfidNames);
            entry.setCityname(currentCity);

            PostsActivity.startForResult(this, entry, 100);
        }
    }

    /**
     * 设置tab属性值
     *
     * @param index 选中的项
     */
    void highlightTab(int index) {
        // Walks one tab child per city entry, giving the child at index the selected color and
        // every other child the normal color.
        for (int i = 0; i < cityList.size(); i++) {
            View v = tabStrip.tabsContainer.getChildAt(i);
            if ((v instanceof TextView) && i == index) {
                ((TextView) v).setTextColor(selectedTextColor);
            } else {
                ((TextView) v).setTextColor(normalTextColor);
            }
        }
    }

    /**
     * 加载信息
     */
    private void loadSubCities(boolean loading) {

        if (loading) {
            contentLayout.setVisibility(View.GONE);
            dialogBody.setVisibility(View.VISIBLE);
        }

        Map<String, String> params = new HashMap<String, String>();
        // The sub-city list is keyed by site, which must already be set; loadCityData is only
        // called after site is read.
        params.put("site", site);
        String api = ApiUrls.SAME_CITY_SUB_LIST;
        final String url = UrlBuilder.buildUrl(api, params);
        PtJsonRequest<SameCityBigListBean> requests = new PtJsonRequest<SameCityBigListBean>(url, SameCityBigListBean.class, new SubCityListListener(this, this));
        addQueue(requests);

    }

    /**
     * 加载城市信息
     */
    private void loadCityInfo(boolean loading) {

        if (loading) {
            contentLayout.setVisibility(View.GONE);
            dialogBody.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<String, String>();
        // The city-info request sends only do=getInfo and no site or city parameter.
        params.put("do", "getInfo");
        String api = ApiUrls.SAME_CITY_INFO;
        final String url = UrlBuilder.buildUrl(api, params);
        PtJsonRequest<SameCityBigListBean> requests = new PtJsonRequest<SameCityBigListBean>(url, SameCityBigListBean.class, new CityInfoListener(this, this));
        addQueue(requests);

    }

    /**
     * 显示一个状态页面
     */
    void showErrorState(int state) {
        // A ViewStub can be inflated only once, so the inflated view is cached in errorView and
        // reused for later states.
        if (errorStub != null && errorView == null) {
            errorView = errorStub.inflate();
        }
        if (errorView != null) {
            stateHelper.showState(contentLayout, dialogBody, errorView, state);

        }
    }

    /**
     * method desc：设置发帖成功回调
     */
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public interface ResultCallback {
        void onPostSuccess();
    }

    /**
     * Invoked only by onActivityResult after request 100 returns RESULT_OK.
     */
    public ResultCallback resultCallback;

    /**
     * 城市页面的适配器
     */
    class CityPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * This is the activity's cityList itself, so clearing it elsewhere empties the pager's
         * count too.
         */
        private List<SameCityBigListBean> cityBeans;

        public CityPagerAdapter(FragmentManager fm, List<SameCityBigListBean> beans) {
            super(fm);
            this.cityBeans = beans;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return cityBeans.get(position).getName();
        }

        @Override
        public int getCount() {
            return cityBeans.size();
        }

        /**
         * Left empty, so pages are neither removed nor recorded as saved state. They stay added to
         * the fragment manager until onActivityResult removes them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getItemPosition(Object object) {
            // The default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps existing
            // pages; this is why a city change installs a new adapter instead.
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            // A non-null fup takes precedence over subfid as the id given to the page, together
            // with its position.
            String url = cityBeans.get(position).getFup();
            String subfid = cityBeans.get(position).getSubfid();

            if (url != null) {
                return SameCityFragment.newInstance(url, position);
            } else {
                return SameCityFragment.newInstance(subfid, position);
            }
        }

    }

    private void initBannerAd() {
        bannerAd = new BannerAdView(this);
        bannerAd.setBannerListener(new BannerAdListener(this));
        adView = bannerAd.getAdView();
        contentLayout.addView(adView, 0);
    }

    /**
     * Caching is disabled, so each call fetches a fresh ad list; AdListener receives the response.
     */
    public void loadAds() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("position", "tongcheng_list");
        params.put("fid", userInfoUtil.getFid());
        params.put("bb_birthday", userInfoUtil.getBirthday());
        String api = ApiUrls.AD_LIST;
        final String url = UrlBuilder.buildUrl(api, params);
        PtJsonRequest<AdBean> requests = new PtJsonRequest<AdBean>(url, AdBean.class, new AdListener(this, this)).withShouldCache(false);
        addQueue(requests);
    }

    /**
     * Each ad's attrcontent becomes one banner, in list order.
     */
    public void onAdsLoaded(List<AdBean> data) {
        adList = data;
        if (StringUtil.isNotEmpty(adList)) {
            List<String> urls = new ArrayList<String>();
            for (int i = 0; i < adList.size(); i++) {
                urls.add(adList.get(i).getAttrcontent());
            }
            bannerAd.setBanners(urls);
            // 监测曝光
            MonitorUtil.reportExposure(this, adList, uid);
        } else {
            // An empty or null result leaves the current banners in place and sets adList to null
            // for later exposure reports.
            adList = null;
        }
    }
}
