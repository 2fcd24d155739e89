/*
 * Hosts a tabbed search screen whose tab set depends on a mode read from the launching Intent,
 * plus a timed advertising banner. onCreate binds the views, then setupPager reads the Intent,
 * builds the fragments and their titles in matching order, attaches them to a ViewPager, and wires
 * the tab strip; loadAd runs in parallel and shows the first returned ad for five seconds. The
 * search field is shared by all tabs: each tab's keyword is kept in keywordsByTab and restored
 * when the tab is selected. Searching dispatches on currentTab and flag to whichever fragment
 * occupies that tab.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.albevex.bean.AdBean;
import cn.albevex.bean.SameCityBigListBean;
import cn.albevex.fragment.ArticleSearchFragment;
import cn.albevex.fragment.BaseSearchFragment;
import cn.albevex.fragment.SearchFragment;
import cn.albevex.fragment.SearchTopicFragment;
import cn.albevex.fragment.UserSearchFragment;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.Result;
import cn.albevex.http.RequestCallBack;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.DeviceInfo;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.MonitorUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.view.widget.PagerTagTitle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for its own button clicks and receives keyword updates from the search fragments through
 * BaseSearchFragment.KeywordListener.
 */
public class UniversalSearch extends BaseActivity implements
        View.OnClickListener, BaseSearchFragment.KeywordListener {

    ImageView bannerView;
    private ImageView backView;
    private PagerTagTitle tagTitle;
    private TextView searchButton;
    public EditText searchEdit;
    private ImageView deleteView;
    private ViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;
    private SearchTopicFragment topicFragment;
    private ArticleSearchFragment articleFragment;
    private UserSearchFragment userFragment;
    private SearchFragment sameCityFragment;

    private String keyword;
    private String forumName;

    private String forumId;

    private String site;

    /**
     * Screen mode. Flag 0 gives topic, article and user tabs; 2 and 4 give same-city, topic and
     * user tabs; any other value, including the Intent default of 3, gives topic and user tabs
     * only.
     */
    private int flag = 0;
    /**
     * Filled alongside fragments so that index i of each list describes the same tab; the
     * adapter's page count is taken from this list.
     */
    private List<String> tabTitles = new ArrayList<String>();
    List<Fragment> fragments = new ArrayList<Fragment>();

    private List<AdBean> adBeans = new ArrayList<AdBean>();

    /**
     * Last keyword per tab index, written by onKeywordChanged and by the delete button, read back
     * by restoreInput when the user switches tabs.
     */
    private Map<Integer, String> keywordsByTab = new HashMap<Integer, String>();

    int pendingFlag;
    protected int position;
    protected String cityName;
    protected String[] subfids;
    String[] subfidNames;
    SameCityBigListBean cityBean;
    /**
     * Index of the selected tab, updated by the tab strip callback; dispatchSearch, onTextCleared
     * and keywordsByTab all key on it.
     */
    public int currentTab;

    /**
     * The order matters: the pager must be built before the ad request so the views exist, though
     * loadAd itself only touches bannerView once a response arrives.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.universal_search);

        initViews();
        setupPager();
        loadAd();
    }

    private void initViews() {
        backView = (ImageView) findView(R.id.iv_back);
        backView.setOnClickListener(this);
        deleteView = (ImageView) findView(R.id.iv_delete);
        deleteView.setOnClickListener(this);
        searchButton = (TextView) findView(R.id.search_btn);
        searchButton.setOnClickListener(this);
        bannerView = (ImageView) findView(R.id.iv_banner);
        tagTitle = (PagerTagTitle) findView(R.id.pager_tag_title);
        viewPager = (ViewPager) findView(R.id.viewPager);
        searchEdit = (EditText) findView(R.id.search_edit);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH, so the keyboard's search key behaves like
        // tapping the search button; other actions fall through to default handling.
        searchEdit.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                if (actionId == 3) {
                    findViewById(R.id.search_btn).performClick();
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            // Runs after every edit, including programmatic setText calls from restoreInput and
            // the delete button, so clearing the text on any path also triggers a reset search on
            // the current tab.
            @Override
            public void afterTextChanged(Editable editable) {
                toggleDeleteButton(editable);
                onTextCleared(editable);
            }
        });
    }

    /**
     * readIntent must come first because setupFragments and buildArgs read flag and the forum
     * fields it sets; setupTagTitle must come last because it needs both the filled tabTitles and
     * the adapter already attached to viewPager.
     */
    private void setupPager() {
        readIntent();
        setupFragments();
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(pagerAdapter);

        setupTagTitle();
    }

    /**
     * Each fragment is created only when its field is still null, and its add order defines its
     * tab index. Example for flag 2: sameCityFragment at 0, topicFragment at 1, userFragment at 2,
     * with titles 同城, 全部 and 用户.
     */
    private void setupFragments() {
        if (flag == 0) {
            if (topicFragment == null) {
                topicFragment = new SearchTopicFragment();
                topicFragment.setKeywordListener(this);
                // The last argument is stored as "position" and matches the fragment's tab index
                // in this mode.
                topicFragment.setArguments(buildArgs(forumId, forumName, site,
                        0));
                fragments.add(topicFragment);
            }
            if (articleFragment == null) {
                articleFragment = new ArticleSearchFragment();
                articleFragment.setKeywordListener(this);
                articleFragment.setArguments(buildArgs(forumId, forumName, site,
                        1));
                fragments.add(articleFragment);
            }
            addTabTitles("话题", "文章", "用户");
        } else if (flag == 2 || flag == 4) {
            if (sameCityFragment == null) {
                sameCityFragment = new SearchFragment();
                sameCityFragment.setKeywordListener(this);
                // Same-city mode passes the extra city data; the position argument here is the tab
                // index, while the Intent's position travels as "tabPosition".
                sameCityFragment.setArguments(buildSameCityArgs(forumId,
                        forumName, site, 0, flag, position, cityName, subfids,
                        subfidNames, cityBean));
                fragments.add(sameCityFragment);
            }

            if (topicFragment == null) {
                topicFragment = new SearchTopicFragment();
                topicFragment.setKeywordListener(this);
                topicFragment.setArguments(buildSameCityArgs(forumId, forumName,
                        site, 1, flag, position, cityName, subfids,
                        subfidNames, cityBean));
                fragments.add(topicFragment);
            }

            if (flag == 2) {
                addTabTitles("同城", "全部", "用户");
            } else {
                addTabTitles("本圈", "全部", "用户");
            }
        } else {
            if (topicFragment == null) {
                topicFragment = new SearchTopicFragment();
                topicFragment.setKeywordListener(this);
                topicFragment.setArguments(buildArgs(forumId, forumName, site,
                        0));
                fragments.add(topicFragment);
            }
            addTabTitles("全部", "用户");
        }

        // The user tab is always last, so its position is 1 when only two tabs exist (flags other
        // than 0, 2 and 4) and 2 otherwise. Example: flag 3 yields topic at 0 and user at 1.
        if (userFragment == null) {
            userFragment = new UserSearchFragment();
            if (flag == 1 || flag == 3) {
                userFragment.setArguments(buildArgs(forumId, forumName, site, 1));
            } else {
                userFragment.setArguments(buildArgs(forumId, forumName, site, 2));
            }
            userFragment.setKeywordListener(this);
            fragments.add(userFragment);
        }
    }

    /**
     * Accepts any objects and stores their toString text in order, appending to whatever titles
     * are already present.
     */
    private void addTabTitles(Object... titles) {
        for (Object title : titles) {
            tabTitles.add(title.toString());
        }
    }

    /**
     * The flag value comes from the field, not a parameter, so it reflects the mode already read
     * from the Intent.
     */
    private Bundle buildArgs(String forumId, String forumName, String site,
            int position) {
        Bundle args = new Bundle();
        args.putString("fid", forumId);
        args.putString("fidName", forumName);
        args.putString("site", site);
        args.putInt("position", position);
        args.putInt("flag", flag);
        return args;
    }

    /**
     * This flag parameter shadows the field; callers pass the field value. String arrays are
     * stored through putCharSequenceArray, which accepts them because String[] is a
     * CharSequence[].
     */
    private Bundle buildSameCityArgs(String forumId, String forumName,
            String site, int position, int flag, int tabPosition,
            String cityName, String[] subfids, String[] subfidNames,
            SameCityBigListBean cityBean) {
        Bundle args = new Bundle();
        args.putString("fid", forumId);
        args.putString("fidName", forumName);
        args.putString("site", site);
        args.putInt("position", position);
        args.putInt("flag", flag);
        args.putInt("tabPosition", tabPosition);
        args.putString("cityName", cityName);
        args.putCharSequenceArray("subfids", subfids);
        args.putCharSequenceArray("subfidNames", subfidNames);
        args.putSerializable("cityBean", cityBean);
        return args;
    }

    /**
     * When the Intent lacks an extra, flag falls back to 3 and position to 1; string, array and
     * serializable extras come back null.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            site = intent.getStringExtra("site");
            flag = intent.getIntExtra("flag", 3);
            forumId = intent.getStringExtra("fid");
            forumName = intent.getStringExtra("fidName");
            position = intent.getIntExtra("position", 1);
            cityName = intent.getStringExtra("cityName");
            subfids = intent.getStringArrayExtra("subfids");
            subfidNames = intent.getStringArrayExtra("subfidNames");
            cityBean = (SameCityBigListBean) intent
                    .getSerializableExtra("cityBean");
        }
    }

    private void setupTagTitle() {
        tagTitle.setTagUnderLine(R.drawable.blueline);
        tagTitle.setTextNormalColor(getResources().getColor(R.color.deep_brown));
        tagTitle.setTextSelectColor(getResources().getColor(R.color.weak_green));
        tagTitle.setViewPager(viewPager);
        tagTitle.setTitles(tabTitles.toArray(new String[0]));
        // Selecting a page records the new tab and swaps the shared search field's text to that
        // tab's saved keyword.
        tagTitle.setOnScrollTitlePageChangeListener(new PagerTagTitle.OnScrollTitlePageChangeListener() {

            @Override
            public void onPageSelected(int select) {
                currentTab = select;
                restoreInput();
            }
        });
        tagTitle.setInitCurrentItem(0);
    }

    /**
     * If the tab has no saved keyword the field ends up empty, which through afterTextChanged
     * triggers the reset search for that tab. The cursor is then placed after the last character.
     */
    final void restoreInput() {
        if (searchEdit != null) {
            // 还原该Tab的关键字
            searchEdit.setText(keywordsByTab.get(currentTab));
        }
        // 把光标移动到最后
        searchEdit.setSelection(searchEdit.getText().length());
    }

    /**
     * Shares the activity's fragment list by reference and reads titles and page count from
     * tabTitles.
     */
    class SearchPagerAdapter extends FragmentStatePagerAdapter {

        private FragmentManager fragmentManager;
        private List<Fragment> fragments;

        public SearchPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentManager = fm;
            this.fragments = fragments;
        }

        /**
         * Returns the existing instance rather than creating a new one, so the fragment fields in
         * the activity and the pages in the pager are the same objects.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        /**
         * Leaving out the superclass call keeps each page's fragment attached when it scrolls off
         * screen, so its results and state survive tab switches.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面，保留各Tab的Fragment
        }

    }

    /**
     * Shows the clear button only while the field holds text.
     */
    private void toggleDeleteButton(Editable editable) {
        if (editable.length() == 0) {
            deleteView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests ads for the "search_bottom" slot with the user's birthday as a parameter; request
     * errors are not shown to the user, and only a successful response leads to showAd.
     */
    public void loadAd() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("position", "search_bottom");
        params.put("bb_birthday", userInfoUtil.getBirthday());
        addQueue(new PtJsonRequest<>(true, ApiUrls.AD,
                AdBean.class,
                new RequestCallBack<List<AdBean>>(this) {

                    @Override
                    public void onSuccess(Result<List<AdBean>> result) {
                        List<AdBean> bean = result.getData();
                        showAd(bean);
                    }
                }).setParams(params).setShowErrors(false));
    }

    /**
     * Only the first ad is used: its pv_code with the user id appended and its pv_code_extra are
     * reported through MonitorUtil before the banner image loads.
     */
    public void showAd(List<AdBean> ads) {
        adBeans = ads;
        if (StringUtil.isNotEmpty(adBeans)) {
            String pv_code = adBeans.get(0).getPv_code()
                    + userInfoUtil.getUid();
            String pvCodeExtra = adBeans.get(0).getPv_code_extra();
            MonitorUtil.reportUrl(this, pv_code);
            MonitorUtil.reportUrl(this, pvCodeExtra);
            loadBanner();
        }
    }

    /**
     * Loads the first ad's attrcontent as an image URL, sized to the full screen dimensions from
     * DeviceInfo.
     */
    public void loadBanner() {
        String url = adBeans.get(0).getAttrcontent();
        Glide.with(this).load(url)
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onResourceReady(GlideDrawable resource,
                            String model, Target<GlideDrawable> target,
                            boolean isFromMemoryCache, boolean isFirstResource) {
                        // 显示5秒后自动隐藏
                        bannerView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideBanner();
                            }
                        }, 5 * 1000);
                        // Returning false lets Glide go on and set the drawable into bannerView;
                        // returning true would suppress that.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model,
                            Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                })
                .override(DeviceInfo.screenWidth, DeviceInfo.screenHeight)
                .into(bannerView);
    }

    /**
     * Starts a one-second fade from full to zero opacity and marks the view GONE in the same step.
     */
    public void hideBanner() {
        AlphaAnimation alp = new AlphaAnimation(1f, 0f);
        alp.setDuration(1000);
        bannerView.startAnimation(alp);
        bannerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the NBS monitoring agent before handling it.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.search_btn:
            onSearch();
            break;
        case R.id.iv_delete:
            // Clearing the text fires afterTextChanged, which hides this button and runs the reset
            // search for the current tab; the saved keyword for the tab is then blanked so
            // switching back does not restore it.
            searchEdit.setText("");
            keywordsByTab.put(currentTab, "");
            break;
        }
    }

    /**
     * Hides the keyboard first, then searches only when the field holds text; an empty field
     * produces no request.
     */
    final void onSearch() {
        KeyboardUtil.hideKeyboard(this);
        if (searchEdit != null) {
            keyword = searchEdit.getText().toString();
            if (!StringUtil.isEmpty(keyword)) {
                dispatchSearch();
            }
        }
    }

    /**
     * With two tabs (flags other than 0, 2 and 4) currentTab never reaches 2, so the third case
     * applies only to three-tab modes.
     */
    private void dispatchSearch() {
        switch (currentTab) {
        case 0:
            searchFirstTab(false);
            break;
        case 1:
            searchSecondTab(false);
            break;
        case 2:
            searchThirdTab(false);
            break;
        }
    }

    /**
     * With searchAll true the fragment resets and reloads without a keyword; otherwise the current
     * keyword is pushed to it before searching. Tab 0 holds topicFragment in flags 0, 1 and 3 and
     * sameCityFragment in flags 2 and 4.
     */
    private void searchFirstTab(boolean searchAll) {
        if (flag == 0 || flag == 1 || flag == 3) {
            if (topicFragment != null) {
                if (searchAll) {
                    topicFragment.resetAndSearch(true);
                } else {
                    topicFragment.setKeyword(keyword);
                    topicFragment.startSearch(true, true);
                }
            }
        } else if (flag == 2 || flag == 4) {
            if (sameCityFragment != null) {
                if (searchAll) {
                    sameCityFragment.clearAndSearch(true);
                } else {
                    sameCityFragment.setKeyword(keyword);
                    sameCityFragment.startSearch(true, true);
                }
            }
        }
    }

    /**
     * Tab 1 belongs to a different fragment in each mode: articles for flag 0, topics for flags 2
     * and 4, and users for flags 1 and 3, where it is the last tab. Other flag values fall through
     * with no search.
     */
    private void searchSecondTab(boolean searchAll) {
        if (flag == 0) {
            if (articleFragment != null) {
                if (searchAll) {
                    articleFragment.resetAndSearch(true);
                } else {
                    articleFragment.setKeyword(keyword);
                    articleFragment.startSearch(true, true);
                }
            }
        } else if (flag == 2 || flag == 4) {
            if (topicFragment != null) {
                if (searchAll) {
                    topicFragment.resetAndSearch(true);
                } else {
                    topicFragment.setKeyword(keyword);
                    topicFragment.startSearch(true, true);
                }
            }
        } else if (flag == 1 || flag == 3) {
            if (userFragment != null) {
                if (searchAll) {
                    userFragment.resetAndSearch(true);
                } else {
                    userFragment.setKeyword(keyword);
                    userFragment.startSearch(true, true);
                }
            }
        }
    }

    /**
     * Only three-tab modes have a tab at index 2, and it is always the user tab.
     */
    private void searchThirdTab(boolean searchAll) {
        if (flag == 0 || flag == 2 || flag == 4) {
            if (userFragment != null) {
                if (searchAll) {
                    userFragment.resetAndSearch(true);
                } else {
                    userFragment.setKeyword(keyword);
                    userFragment.startSearch(true, true);
                }
            }
        }
    }

    /**
     * Runs the searchAll variant for the current tab whenever the field becomes empty, so the list
     * returns to its unfiltered results.
     */
    private void onTextCleared(Editable editable) {
        if (editable.length() == 0) {
            switch (currentTab) {
            case 0:
                searchFirstTab(true);
                break;
            case 1:
                searchSecondTab(true);
                break;
            case 2:
                searchThirdTab(true);
                break;
            }
        }
    }

    /**
     * Stores a fragment's keyword under the tab that is selected when the callback arrives, not
     * under the fragment's own tab index.
     */
    @Override
    public void onKeywordChanged(String keyword) {
        keywordsByTab.put(currentTab, keyword);
    }
}
