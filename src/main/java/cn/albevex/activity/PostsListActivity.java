/*
 * Shows a circle's posts in a pull-to-refresh ListView and hands loading, paging, item taps and
 * join or quit actions to a BasePostsListPresenter picked from the PostsListEntry in the launching
 * Intent. onCreate runs initAll in a fixed order: it reads the entry first, then builds the views,
 * headers and adapter, then copies user data into the entry, and last shows cached posts before
 * asking the presenter for fresh ones. The model value from the entry (0 or 1 here) switches
 * between a circle layout, which has a banner and a local-info adapter, and an age-group layout
 * with titles derived from the baby's data. The header tag radios and the floating tag layout
 * share one checked listener. Results from the login and rename screens come back through
 * onActivityResult, which then resumes publishing or reloads the list.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.ad.banner.BannerAdView;
import cn.albevex.ads.BaseAdController;
import cn.albevex.ads.GdtNativeAdHelper;
import cn.albevex.activity.web.KitkatCompatWebview;
import cn.albevex.adapter.LocalInfoAdapter;
import cn.albevex.bean.AdBean;
import cn.albevex.bean.CirclePostListAllBean;
import cn.albevex.bean.CirclePostListBean;
import cn.albevex.bean.EssenceBean;
import cn.albevex.bean.HRIcoBean;
import cn.albevex.bean.LocalInfoBean;
import cn.albevex.bean.PostsListBean;
import cn.albevex.bean.RecommendMessageBean;
import cn.albevex.bean.StartsRecommendBean;
import cn.albevex.home.CircleHeaderView;
import cn.albevex.home.FeatureHeaderView;
import cn.albevex.home.PraiseHelper;
import cn.albevex.http.ImageLoader;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.post.PostsActivity;
import cn.albevex.post.PostsEntry;
import cn.albevex.post.postslist.BasePostsListPresenter;
import cn.albevex.post.postslist.RefreshableStrategy;
import cn.albevex.post.postslist.PostsListEntry;
import cn.albevex.read.view.GuideBubble;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.CacheUtil2;
import cn.albevex.util.DateUtil;
import cn.albevex.util.GuideHelper;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.MonitorUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Also handles clicks on the back, write, back-to-top and join buttons, and passes list item taps
 * to the presenter together with the current entry.
 */
public class PostsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public BannerAdView bannerHelper = null;

	/**
	 * type, top and digest hold the current filter; applyFilter copies them into the entry that
	 * every load request carries.
	 */
	String type = "1";
	String top = "0";
	String digest = "0";
	String fidName = ""; // 完整名字
	String listTopTag = "list_top";
	String listBottomTag = "list_bottom";
	Intent intent;
	boolean isDone = false;
	public String fid;
	public String tid;
	public String bbType = "", bbBirthday = "";
	public String daystr = "";
	public String emptyText = "";
	String flag = "";
	public int pageSize = 20;
	public String readInfo;
	public List<AdBean> topAds = new ArrayList<AdBean>(); // 顶部广告
	public List<AdBean> bottomAds = new ArrayList<AdBean>(); // 底部广告
	public List<EssenceBean> essenceList;
	PostsListEntry entry;
	/**
	 * Filter mode set by applyFilter; when it is 2 and model is 0, refresh and loadMore call
	 * onLoadFailed instead of loadPosts.
	 */
	int checkType = 0;
	/**
	 * Set on each tap of the write button; onResume then reports ad exposure and a return event
	 * once and clears it.
	 */
	public boolean needRefresh = false;
	/**
	 * "1" makes the add button quit the circle; any other value joins it. applyTag also passes it
	 * to the header button.
	 */
	public String joinState = "";
	public List<RecommendMessageBean> recommendMessages = new ArrayList<RecommendMessageBean>();
	public List<LocalInfoBean> localInfos = new ArrayList<LocalInfoBean>();
	public List<HRIcoBean> hrIcons = new ArrayList<HRIcoBean>();
	String imgUrl;
	private boolean bbViewShown;
	String site;
	String displayTitle;
	/**
	 * Built in initData as "cache_postlist_" + fid, so fid "133" reads the entry
	 * "cache_postlist_133".
	 */
	public String cacheKey;
	public RadioButton recommendHeadRadio, creamHeadRadio, sameCityHeadRadio,
			newWriteHeadRadio;
	public int sortMode;
	public boolean pendingFlag;
	View headView; // 头部headerlayout
	public FeatureHeaderView followHelper;


	View topBar;
	String myGroupId;
	public boolean scrollToEnd;
	public String extraText;
	private BaseAdController adManager;
	public PraiseHelper praiseHelper;
	public boolean filterApplied;
	public LoadingDialog listHelper;

	public PullToRefreshListView postsListView;
	public LocalInfoAdapter localInfoAdapter;
	public StartsRecommendBean startsRecommend;

	public CircleHeaderView topHeader;
	public String searchKey;
	public String extraTag;
	public String extraValue;
	/**
	 * Layout mode taken from the entry: 0 builds the circle layout with banner, 1 the age-group
	 * layout.
	 */
	int model;

	public String flagClass;
	private GdtNativeAdHelper adLoader;
	public RadioButton recommendRadio, creamRadio, sameCityRadio,
			newWriteRadio;
	public HorizontalScrollView headLabelScrollHead, headLabelScroll;
	public RadioGroup labelGroup, labelGroupHead;
	public View adTalkView;
	public LinearLayout tagLayout;
	public ViewStub errorStub;
	ImageView backButton, topBackButton;
	public TextView titleView;
	public TextView writeButton;
	public LinearLayout dialogBody;
	BasePostsListPresenter listStrategy;
	/**
	 * Raw list made by the presenter's splitItems; the same reference goes to createAdapter and
	 * setPosts, and loadCachedPosts fills it.
	 */
	public List postsList;
	public BaseAdapter postsAdapter;
	public View bannerView;

	/**
	 * Inflated from errorStub the first time an empty state is shown; a ViewStub can be inflated
	 * only once, so later calls reuse this view.
	 */
	private View errorView;
	public ListStateHelper stateHelper;
	private boolean fromAll;

	public ShareHelper shareHelper;
	RelativeLayout webviewLayout;
	ProgressBar progressBar;
	/**
	 * Puts the entry in the Intent under "entry", the key readEntryFromIntent reads back.
	 */
	public static void open(Activity activity, PostsListEntry entry) {
		Intent i = new Intent(activity, PostsListActivity.class);
		i.putExtra("entry", entry);
		ActivityRouter.getInstance().startActivity(activity, i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_postslist);
		initAll();

		// 引导
		showGuide();
	}
	
	/**
	 * The order is required. initAds creates the ad helpers that readEntryFromIntent hands to the
	 * presenter. initHeadView needs fid, model and flag from the entry. initBanner adds the banner
	 * before setupListView adds its headers, so the banner is the first header. initData runs
	 * after the adapter exists because loadCachedPosts fills postsList and notifies that adapter.
	 */
	private void initAll() {
		autoStatistics = false;
		initAds();

		readEntryFromIntent();

		findViews();

		initHeadView();
		
		if (model == 0) {
			initBanner();
		}

		setupListView();

		initTopTags();

		initData();

		EventBus.getDefault().register(this);
	}

	/**
	 * Runs before the entry is read, so both ad helpers exist when readEntryFromIntent passes them
	 * to the presenter.
	 */
	private void initAds() {
		// 圈子统计
		setGesture(false);
		StatisticsUtil.onEvent(this, "list_intolist");

		adManager = new BaseAdController(this);
		adManager.setAdPosition(BaseAdController.adSlotThree);

		adLoader = new GdtNativeAdHelper(this);

	}

	/**
	 * Copies the entry's fields into this activity and asks the entry for the presenter that
	 * matches model, then gives the presenter both ad helpers.
	 */
	private void readEntryFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			entry = (PostsListEntry) intent.getSerializableExtra("entry");
			fid = entry.getFid();
			tid = entry.getTid();
			fidName = entry.getFidName();
			daystr = entry.getDaystr();
			flag = entry.getFlag();
			imgUrl = entry.getImgUrl();
			fromAll = entry.isFromAll();

			myGroupId = entry.getIsMyGroup();
			site = entry.getSite();
			model = entry.getModel();
			listStrategy = entry.getPostsListStrategy(model ,this);
			listStrategy.setAdLoader(adLoader);
			listStrategy.setAdHelper(adManager);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (bannerHelper != null) {
			bannerHelper.pause();
		}
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		writeButton.setOnClickListener(this);
		topBackButton.setOnClickListener(this);
	}

	/**
	 * Besides looking up the views, it turns on JavaScript in the embedded web view and installs
	 * the posts web and chrome clients.
	 */
	private void findViews() {
		topBar = findView(R.id.top);
		backButton = findView(R.id.iv_back);
		titleView = findView(R.id.tv_title);
		writeButton = findView(R.id.iv_write);
		postsListView = findView(R.id.listview);
		webviewLayout = findView(R.id.webview_layout);
		progressBar = findView(R.id.progress_bar);
		webView = findView(R.id.web_view);
		topBackButton = findView(R.id.iv_top_back);
		dialogBody = findView(R.id.dialogbody);
		adTalkView = findView(R.id.ad_talk);
		errorStub = findView(R.id.vs_error);
		tagLayout = findView(R.id.tag_layout);
		bindClickListeners();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PostsWebViewClient(this));
		webView.setWebChromeClient(new PostsWebChromeClient(this));
	}

	/**
	 * Builds the tag radios shown inside the list header; initTopTags applies the same visibility
	 * rules to the floating copy in tagLayout.
	 */
	private void initHeadView() {

		topHeader = new CircleHeaderView(this);
		topHeader.addButton.setVisibility(View.INVISIBLE);
		topHeader.addButton.setOnClickListener(this);

		
		headView = LayoutInflater.from(this).inflate(R.layout.tag_head_layout,
				null);
		recommendHeadRadio = (RadioButton) headView
				.findViewById(R.id.rb_postsrecommend);
		creamHeadRadio = (RadioButton) headView.findViewById(R.id.rb_postscream);
		sameCityHeadRadio = (RadioButton) headView.findViewById(R.id.rb_sameCity);
		
		
		
		// For fid "133" the same-city tab is hidden, but the model check below runs afterwards, so
		// in model 1 the tab is shown again with a new label.
		if ("133".equals(fid)) {
			sameCityHeadRadio.setVisibility(View.GONE);
		} else {
			sameCityHeadRadio.setVisibility(View.VISIBLE);
		}
		
		if (model == 1) {
			sameCityHeadRadio.setVisibility(View.VISIBLE);
			sameCityHeadRadio.setText("最新");
		} 

		newWriteHeadRadio = (RadioButton) headView.findViewById(R.id.rb_newwrite);
		// In model 1, flag "1" hides the last tab; otherwise the tab is shown with the age-group
		// label.
		if (model == 1) {
			if ("1".equals(flag)) {
				newWriteHeadRadio.setVisibility(View.GONE);
			} else {
				newWriteHeadRadio.setVisibility(View.VISIBLE);
				newWriteHeadRadio.setText("全部同龄圈");
			}
		}
		RadioGroup group1 = (RadioGroup) headView.findViewById(R.id.rg_select);
		group1.setOnCheckedChangeListener(checkedListener);

		headLabelScrollHead = (HorizontalScrollView) headView
				.findViewById(R.id.hs_list_head_label);
		// The label strip starts hidden.
		headLabelScrollHead.setVisibility(View.GONE);
		labelGroupHead = (RadioGroup) headView.findViewById(R.id.rg_label);
		
	}

	/**
	 * Mirrors initHeadView for the radios in tagLayout, so both copies get the same visibility,
	 * labels and checked listener.
	 */
	private void initTopTags() {

		recommendRadio = (RadioButton) tagLayout.findViewById(R.id.rb_postsrecommend);
		creamRadio = (RadioButton) tagLayout.findViewById(R.id.rb_postscream);
		sameCityRadio = (RadioButton) tagLayout.findViewById(R.id.rb_sameCity);
		if (!StringUtil.isEmpty(fid) && "133".equals(fid)) {
			sameCityRadio.setVisibility(View.GONE);
		} else {
			sameCityRadio.setVisibility(View.VISIBLE);
		}
		if (model == 1 ) {
			sameCityRadio.setVisibility(View.VISIBLE);
			sameCityRadio.setText("最新");
		} 
		
		newWriteRadio = (RadioButton) tagLayout.findViewById(R.id.rb_newwrite);
		if (model == 1) {
			if ("1".equals(flag)) {
				newWriteRadio.setVisibility(View.GONE);
			} else {
				newWriteRadio.setVisibility(View.VISIBLE);
				newWriteRadio.setText("全部同龄圈");
			}
		}
		
		

		RadioGroup group1 = (RadioGroup) tagLayout.findViewById(R.id.rg_select);
		group1.setOnCheckedChangeListener(checkedListener);

		headLabelScroll = (HorizontalScrollView) tagLayout
				.findViewById(R.id.hs_list_head_label);
		headLabelScroll.setVisibility(View.GONE);
		labelGroup = (RadioGroup) tagLayout.findViewById(R.id.rg_label);
	}

	/**
	 * Adds the search, circle and tag headers after any banner header. Mode BOTH lets a pull down
	 * call refresh and a pull up call loadMore. The item class given to splitItems depends on
	 * model.
	 */
	private void setupListView() {
		View searchView = LayoutInflater.from(this).inflate(R.layout.search_view, null);
		searchView.setOnClickListener(new SearchViewClickListener(this));
		((ListView) postsListView.getRefreshableView()).addHeaderView(searchView);
		((ListView) postsListView.getRefreshableView()).addHeaderView(topHeader);
		((ListView) postsListView.getRefreshableView()).addHeaderView(headView);
		postsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		postsListView.setOnScrollListener(new PostsScrollListener(this));
		// Reaching the last row also calls loadMore, so the next page loads without a pull.
		postsListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadMore();
			}
		});

		postsListView.setMode(PullToRefreshBase.Mode.BOTH);

		if (model == 0) {
			postsList = listStrategy.splitItems(CirclePostListBean.class);
		} else {
			postsList = listStrategy.splitItems(PostsListBean.class);
		}
		postsAdapter = listStrategy.createAdapter(this, postsList);
		postsListView.setOnItemClickListener(this);
		postsListView.setAdapter(postsAdapter);
		
		stateHelper = new ListStateHelper(this);
		stateHelper.setOnRetryListener(new ErrorRetryClickListener(this));
		
		dialogBody.setVisibility(View.GONE);
		
		if (model == 0) {
			initAdapter();
		}
	}

	/**
	 * Marks the entry as a refresh (loadMore marks it false), then makes the same presenter call
	 * that loadMore makes, and logs the refresh under the circle name.
	 */
	protected void refresh() {
		entry.setRefresh(true);
		if (checkType == 2 && model == 0) {
			listStrategy.onLoadFailed(false, entry);
		} else {
			listStrategy.loadPosts(false, entry);
		}
		
		StatisticsUtil.onEvent(this, "quan322_refreshQuan", fidName);
	}

	/**
	 * Also reports exposure of the top and bottom ads each time another page is requested.
	 */
	final void loadMore() {
		entry.setRefresh(false);
		if (checkType == 2 && model == 0) {
			listStrategy.onLoadFailed(false, entry);
		} else {
			listStrategy.loadPosts(false, entry);
		}
		saveAdCache();
		StatisticsUtil.onEvent(this, "quan322_moreList", fidName);
	}

	/**
	 * 初始化本地资讯适配器
	 */
	public void initAdapter() {
		localInfoAdapter = new LocalInfoAdapter(this, localInfos);
	}

	/**
	 * Called only in model 0; the banner becomes a list header before the other headers are added.
	 */
	private void initBanner() {
		bannerHelper = new BannerAdView(this);
		bannerHelper.setBannerListener(new BannerListener(this));
		bannerView = bannerHelper.getAdView();
		((ListView) postsListView.getRefreshableView()).addHeaderView(bannerView);
	}

	/**
	 * Copies the uid, city id and hash into the entry so that the presenter's requests carry them.
	 * It sets the title according to model, derives cacheKey from fid, and ends with
	 * loadCachedPosts.
	 */
	private void initData() {
		listHelper = new LoadingDialog(this);
		essenceList = new ArrayList<EssenceBean>();

		uid = userInfoUtil.getUid();
		entry.setUid(uid);
		entry.setCityid(userInfoUtil.getCityId());
		entry.setHash(userInfoUtil.getHash());
		if (model == 1) {
			bbBirthday = PrefsUtil.getString(this, "bb_birthday");
			bbType = PrefsUtil.getString(this, "bb_type");
			applyBabyTitle();
		} else {
			if (!StringUtil.isEmpty(fidName)) {
				titleView.setText(fidName);
			}
		}
		
		if (!StringUtil.isEmpty(imgUrl)) {
			ImageLoader.loadWithPlaceholder(this, topHeader.headIcon, imgUrl);
		}

		if (fidName != null && model == 0) {
			((TextView) findViewById(R.id.tv_title)).setText(fidName);
			// Only these two circle names turn on the baby view, both here and in the entry.
			if (fidName.equals("怀孕妈妈圈") || fidName.equals("婴幼育儿圈")) {
				bbViewShown = true;
				entry.setShowbbView(true);
			}
		}

		// 圈子统计
		StatisticsUtil.onEvent(this, "quan_intoquan", fidName);
		cacheKey = "cache_postlist_" + fid;
		loadCachedPosts();
	}

	/**
	 * Derives the circle name from daystr, then shows it with "预产期" and "生日" removed; displayTitle
	 * stays null if fidName is null, and the title is then left unchanged.
	 */
	private void applyBabyTitle() {
		if (daystr != null) {
			fidName = DateUtil.getCircleName(daystr);
			if (fidName != null) {
				titleView.setText(fidName);
			}
		}
		if (fidName != null) {
			displayTitle = fidName.replace("预产期", "");
			displayTitle = displayTitle.replace("生日", "");
		}
		if (displayTitle != null) {
			titleView.setText(displayTitle);
		}
	}

	/**
	 * 加载帖子缓存
	 */

	private void loadCachedPosts() {
		if (model == 0) {
			CirclePostListAllBean bean = (CirclePostListAllBean) CacheUtil2
					.get(cacheKey);
			if (bean != null) {
				postsList.clear();
				// 精华帖和镜像帖命名
				String digest_nickname = bean.getDigest_nickname();
				String extend_name = bean.getExtend_name();
				if (!StringUtil.isEmpty(digest_nickname)) {
					creamHeadRadio.setText(digest_nickname);
					creamRadio.setText(digest_nickname);
				}
				if (!StringUtil.isEmpty(extend_name)) {
					newWriteHeadRadio.setText(extend_name);
					newWriteRadio.setText(extend_name);
				}
				List<CirclePostListBean> threads = bean.getThreads();
				if (StringUtil.isNotEmpty(threads)) {
					postsList.addAll(threads);
					postsAdapter.notifyDataSetChanged();
				}
			}
		}
		
		if (listStrategy != null) {
			listStrategy.setStatsHelper(topHeader);
			listStrategy.setPosts(postsList); 
			listStrategy.setListView(postsListView);
			listStrategy.loadPosts(true, entry);
		}
		
	}

	/**
	 * Also forwards the click to the NBSEventTrace click tracker before acting on it.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_add:
			// A logged-out user is sent to Login with request 8001; a successful return refreshes
			// the user data and reloads through onActivityResult.
			if (!isLoggedIn() ) {
				Intent intent = new Intent(this, Login.class);
				intent.putExtra("show_type", "6");
				ActivityRouter.getInstance().startActivityForResult(this, intent, 8001);
				return;
			}
			// An "is_rand" value of "1" sends the user to ModifyUserName before they can join or
			// quit.
			String isRand = PrefsUtil.getString(this, "is_rand");
			if ("1".equals(isRand)) {
				Intent intent = new Intent(this,ModifyUserName.class);
				intent.putExtra("show_type", "1");
				ActivityRouter.getInstance().startActivity(this, intent);
				return;
			}
			if ("1".equals(joinState)) {
				listStrategy.quitCircle(entry);
			}else {
				listStrategy.joinCircle(entry);
			}
			
			break;

		

		case R.id.iv_write:
			// 圈子统计
			StatisticsUtil.onEvent(this, "quan32_listwrite");
			// Login uses request 8000 and rename uses request 600; onActivityResult opens the
			// publish screen after either one succeeds.
			if (!isLoggedIn()) {
				Intent intent = new Intent(this, Login.class);
				// 登录完成后再次发布
				intent.putExtra("show_type", "1");
				ActivityRouter.getInstance().startActivityForResult(this, intent, 8000);
			} else {
				String isRand2 = PrefsUtil.getString(this, "is_rand");
				if ("1".equals(isRand2)) {
					Intent intent = new Intent(this, ModifyUserName.class);
					intent.putExtra("show_type", "1");
					ActivityRouter.getInstance().startActivityForResult(this, intent,
							600);
				} else {
					openPublish();
				}
			}
			// Set on every path, so the next onResume reports ad exposure once.
			needRefresh = true;
			break;

		// Jumps to the first row and hides the back-to-top button.
		case R.id.iv_top_back:
			// 滚动到顶部
			((ListView) postsListView.getRefreshableView()).setSelection(0);
			ScreenUtil.hideView(this, topBackButton);
			break;
		default:
			break;
		}
	}

	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		listStrategy.onItemClick(arg0, position, entry);
	}

	/**
	 * Always shows the list and hides the error view. When scrollToEnd is set, it selects the
	 * position two before the header count; for example, a count of 4 selects position 2.
	 */
	public void setContentShown(boolean shown_listview) {
		postsListView.setVisibility(View.VISIBLE);
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
		if (shown_listview) {
			dialogBody.setVisibility(View.VISIBLE);
			if (scrollToEnd) {
				((ListView) postsListView.getRefreshableView())
						.setSelection(((ListView) postsListView.getRefreshableView())
						.getHeaderViewsCount() - 2);
			}
		} else {
			dialogBody.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the state given by value only while postsList is empty, inflating the error view on
	 * first use; otherwise it hides the error view. The list stays visible in both cases.
	 */
	public void showListState(int value) {
		if (!StringUtil.isNotEmpty(postsList)) {
			if (errorStub != null && errorView == null) {
				errorView = errorStub.inflate();
			}
			if (errorView != null) {
				stateHelper.showState(postsListView, dialogBody, errorView, value);
			}
		} else {
			if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}
		}
		postsListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Model 0 publishes with type 3 and passes the circle name and image. Otherwise it uses type 5
	 * with site "tlq", and when daystr is set the name gets a suffix: bbType "2" adds "准妈圈" and
	 * "3" adds "宝宝圈". Any other bbType leaves the name null.
	 */
	private void openPublish() {
		PostsEntry entry;
		if (model == 0) {
			entry = new PostsEntry(3);
			entry.setFidName(fidName);
			entry.setImgUrl(imgUrl);
		}else {
			entry = new PostsEntry(5);
			entry.setSite("tlq");
			if (daystr != null) {
				String fidName2 = null;
				if (bbType.equals("2")) {
					fidName2 = fidName + "准妈圈";
				} else if(bbType.equals("3")){
					fidName2 = fidName + "宝宝圈";
				}
				entry.setFidName(fidName2);
			} else {
				entry.setFidName(fidName);
			}
		}
		
		entry.setFid(fid);
		PostsActivity.start(this, entry);
	}

	/**
	 * Routes results by code. 600 (rename) opens the publish screen; 100 reloads page 1. 8000
	 * (login from write) refreshes the user, then publishes. Result code 1001 from any request
	 * reports ad exposure. 8001 refreshes. 8002 and 8003 resume or retry in a RefreshableStrategy
	 * presenter. Only the 1001 branch runs without RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 600 && resultCode == RESULT_OK) {
			openPublish();
		} else if (resultCode == RESULT_OK
				&& requestCode == 100) {
			listStrategy.setPage(1);
			listStrategy.loadPosts(true, entry);
		} else if (resultCode == RESULT_OK
				&& requestCode == 8000) {
			refreshUserInfo();
			openPublish();
		} else if (resultCode == 1001) {
			saveAdCache();
			StatisticsUtil.onEvent(this, "quan322_backQuan", fidName);
		}else if (requestCode == 8001
				&& resultCode == RESULT_OK) {
			refreshUserInfo();
			refresh();
		} else if (requestCode == 8002
				&& resultCode == RESULT_OK) {
			refreshUserInfo();
			if (listStrategy instanceof RefreshableStrategy) {
				RefreshableStrategy postsStrategy = (RefreshableStrategy) listStrategy;
				postsStrategy.resumeAfterLogin();
			}
		} else if (requestCode == 8003
				&& resultCode == RESULT_OK) {
			refreshUserInfo();
			if (listStrategy instanceof RefreshableStrategy) {
				RefreshableStrategy postsStrategy = (RefreshableStrategy) listStrategy;
				postsStrategy.retryAfterLogin();
			}
		}
	}

	/**
	 * Based on the uid read in initData or refreshUserInfo, so it reflects a login only after
	 * refreshUserInfo has run.
	 */
	public boolean isLoggedIn() {
		return !StringUtil.isEmpty(uid);
	}
	
	public String getUid() {
		return uid;
	}

	/**
	 * Re-reads the user data after login so that later requests made with the entry carry the new
	 * uid, city id and hash.
	 */
	private void refreshUserInfo() {
		uid = userInfoUtil.getUid();
		if (entry != null) {
			entry.setUid(uid);
			entry.setCityid(userInfoUtil.getCityId());
			entry.setHash(userInfoUtil.getHash());
		}
		if (model == 1) {
			bbBirthday = PrefsUtil.getString(this, "bb_birthday");
			bbType = PrefsUtil.getString(this, "bb_type");
		}
	}

	/**
	 * When isDone is set, the caller receives RESULT_OK with an "isDone" extra.
	 */
	@Override
	public void onBackPressed() {
		if (isDone) {
			setResult(RESULT_OK, new Intent().putExtra("isDone", true));
		}
		super.onBackPressed();
	}

	// ==============添加广告统计===============//
	private void saveAdCache() {
		MonitorUtil.reportExposure(this, topAds, uid);
		MonitorUtil.reportExposure(this, bottomAds, uid);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bannerHelper != null) {
			bannerHelper.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (titleView != null) {
			StatisticsUtil.onEvent(this, "quan32_intoquan", titleView.getText().toString());
		}
		
		if (bannerHelper != null) {
			bannerHelper.resume();
		}

		if (needRefresh) {
			saveAdCache();
			StatisticsUtil.onEvent(this, "quan322_backQuan", fidName);
			needRefresh = false;
		}

	}

	/**
	 * 筛选
	 */
	final void applyFilter(int checkType, String digest, String top, String type) {
		filterApplied = true;
		this.checkType = checkType;
		this.digest = digest;
		this.top = top;
		this.type = type;
		entry.setCheckType(this.checkType);
		entry.setDigest(this.digest);
		entry.setTop(this.top);
		listStrategy.setPage(1);
		entry.setType(this.type);
		titleView.setText(fidName);
		if (model == 0) {
			if (this.checkType == 1) {
				listStrategy.onLoadFinished(true, entry);
			} else {
				listStrategy.onLoadFinished(false, entry);
			}

			if (this.checkType == 2) {
				listStrategy.onLoadFailed(true, entry);
				return;
			}
		}
		listStrategy.loadPosts(true, entry);
	}

	/**
	 * One instance serves both the header radio group and the floating one.
	 */
	RadioGroup.OnCheckedChangeListener checkedListener = new TagCheckedChangeListener(this);

	/**
	 * Calls setChecked only on an unchecked button, so a button that is already checked is left
	 * untouched.
	 */
	private void checkRadio(RadioButton radioButton) {
		if (!radioButton.isChecked()) {
			radioButton.setChecked(true);
		}
	}

	public void applyTag() {
		topHeader.updateAddButton(joinState);
	}

	/**
	 * Shows the circle's red people in the header; a tap on them opens the circle's red people.
	 */
	public void showHrIcons(List<HRIcoBean> icons) {
		hrIcons.clear();
		if (icons != null) {
			hrIcons.addAll(icons);
		}
		topHeader.setIcons(hrIcons, "红人", topHeader.todayPostsText.getText().toString(),
				topHeader.membersText.getText().toString());
		topHeader.iconLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostsListActivity.this, RedPeopleActivity.class);
				intent.putExtra("fid", fid);
				ActivityRouter.getInstance().startActivity(PostsListActivity.this, intent);
			}
		});
	}

	/**
	 * EventBus calls this off the main thread for the "no_hongren_interest" tag; it queues a
	 * request to the no-interest URL built from uid and fid.
	 */
	@Subscriber(mode = ThreadMode.ASYNC, tag = "no_hongren_interest")
	void noInterest(String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("fid", fid);

		String url = UrlBuilder.buildUrl(ApiUrls.NO_INTEREST, map);
		PtJsonRequest<String> request = new PtJsonRequest<String>(url ,
				String.class, new NoInterestCallback(this, this));
		addQueue(request);
	}

	KitkatCompatWebview webView;

	
	
	
	/**
	 * 引导
	 */
	private void showGuide() {
		GuideHelper helper = GuideHelper.getInstance(this);
		if (!helper.isShown(GuideHelper.POSTS_LIST)) {
			int offset = getResources().getDimensionPixelSize(R.dimen.top_bar_height) + 
					getResources().getDimensionPixelSize(R.dimen.guide_popup_margin_top);
			GuideBubble.with(this).setText(R.string.guide_postslist)
					.setGuideListener(new GuideDismissListener(this))
					.showAsDropDown(topBar, 0, offset);
		}
		
	}
	
	
}
