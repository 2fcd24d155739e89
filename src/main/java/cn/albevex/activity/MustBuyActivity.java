/*
 * Builds a tab strip of shopping tag categories, each backed by a pager page. A tag whose use_wap
 * is "1" becomes a WebFragment on its wap URL, and any other tag becomes a MustBuyFragment.
 * onCreate binds views, wires the adapter to the shared fragments and titles lists, builds the
 * "more" popup, and then requests the tag list. A non-empty reply rebuilds those lists, caches the
 * tags and selects the tab whose id matches the tag_id extra. An empty reply falls back to the
 * cached tags, and the error view is shown only when the cache is empty too.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.activity.web.WebViewDetail;
import cn.albevex.bean.MustBuyTagListBean;
import cn.albevex.fragment.MustBuyFragment;
import cn.albevex.fragment.WebFragment;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.CacheUtil2;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.view.widget.PagerSlidingTabStrip;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 必买页面
 */
public class MustBuyActivity extends BaseActivity implements View.OnClickListener {
	ViewStub errorStub;
	PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;
	private TagFragmentAdapter tabAdapter;
	private List<MustBuyTagListBean> tagList;
	private String[] tabImages;
	boolean loaded;
	private PopupWindow moreMenu;

	TextView more;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();
	int selectedIndex;
	private View errorView;
	LinearLayout bodyLayout;
	private ListStateHelper errorHelper;
	String tagId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.must_buy);
		bindViews();
		setupTabs();
		setupPopupMenu();
	
		requestTags();
	}

	public void bindViews() {
		more = (TextView) findViewById(R.id.more);
		errorStub = (ViewStub) findViewById(R.id.vs_error);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_title);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		bodyLayout = (LinearLayout) findViewById(R.id.dialogbody);
		findViewById(R.id.back_img).setOnClickListener(this);
		more.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * tagId stays null when the extra is absent, and in that case no tab matches and the first tab
	 * is selected.
	 */
	private void setupTabs() {
		//获取传递过来的id
		tagId = getIntent().getStringExtra("tag_id");
		
		errorHelper = new ListStateHelper(MustBuyActivity.this);
		errorHelper.setOnRetryListener(new TagsLoadCallback(this));
		tagList = new ArrayList<MustBuyTagListBean>();
		// The adapter holds the same fragments list that this activity later clears and refills,
		// and it reads titles from the outer field. Changes reach the pager only through the
		// notifyDataSetChanged calls that follow each rebuild.
		tabAdapter = new TagFragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(tabAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setShouldExpand(false);
		tabStrip.setTabBackground(0);
		tabStrip.setTabPaddingLeftRight(ScreenUtil.dip2px(this, 15.0F));
		tabStrip.setShowDivider(false);
		tabStrip.setIndicatorColor(getResources().getColor(R.color.weak_green));
		tabStrip.setBackgroundResource(R.drawable.tagbg);
		// The listeners receive the activity, so tab changes and tag clicks can reach this
		// activity's state.
		tabStrip.setOnPageChangeListener(new TagPageChangeListener(this)); // 滑动事件
		tabStrip.setOnTagClick(new TagClickListener(this));
	}

	private void setupPopupMenu() {
		View view = getLayoutInflater().inflate(R.layout.must_buy_more_popupwindow, null);
		// The final true makes the popup focusable.
		moreMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		moreMenu.setTouchable(true);

		moreMenu.setOutsideTouchable(true);

		// 设置点击菜单以外其他地方以及返回键退出

		moreMenu.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		TextView myMustBuy = (TextView) view.findViewById(R.id.my_mustbuy);
		TextView baoming = (TextView) view.findViewById(R.id.baoming);

		myMustBuy.setOnClickListener(this);
		baoming.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.more:
			moreMenu.showAsDropDown(more);
			break;
		// 我的收藏
		case R.id.my_mustbuy:
			// Favorites need a logged-in user. An empty stored uid sends the user to Login with
			// show_type "9", and otherwise MyMustBuy opens in mode 0. The menu is dismissed in
			// both cases.
			if (StringUtil.isEmpty(PrefsUtil.getString(this, "uid"))) {
				Intent intent = new Intent(MustBuyActivity.this, Login.class);
				intent.putExtra("show_type", "9");
				ActivityRouter.getInstance().startActivity(this, intent);
			} else {
				StatisticsUtil.onEvent(this, "my_buy");
				Intent intents = new Intent(MustBuyActivity.this, MyMustBuy.class);
				intents.putExtra("mode", 0);
				intents.putExtra("title", "我的收藏");
				ActivityRouter.getInstance().startActivity(this, intents);
			}
			moreMenu.dismiss();
			break;
		case R.id.baoming:

			// The merchant signup URL is signed over a single parameter t, taken from the stored
			// timestamp. WebViewDetail then opens it with its own parameters and the share option
			// turned off.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("t", PrefsUtil.getTimestamp(this));
			String url = UrlBuilder.signUrl(ApiUrls.MERCHANT_SIGNUP_URL, map);
			Intent i = new Intent(MustBuyActivity.this, WebViewDetail.class);
			i.putExtra("urlpath", url);
			i.putExtra("title", "商家报名");
			i.putExtra("isSetParams", false);
			i.putExtra("isShowShare", false);
			ActivityRouter.getInstance().startActivity(this, i);
			moreMenu.dismiss();

			break;
		default:
			break;
		}
	}

	/**
	 * 加载本地化数据
	 */
	private void loadCachedTags() {
		@SuppressWarnings("unchecked")
		List<MustBuyTagListBean> list = (List<MustBuyTagListBean>) CacheUtil2.get("must_buy_tag_list");
		tagList.clear();
		if (list != null) {
			tagList.addAll(list);
			tabImages = new String[tagList.size()];
			for (int i = 0; i < tagList.size(); i++) {
				titles.add(tagList.get(i).getType());
				MustBuyFragment fragment = MustBuyFragment.newInstance(tagList.get(i).getId(), i == 0);
				fragments.add(fragment);
				if (i == 0)
					tabImages[i] = tagList.get(i).getSelect_img();
				else
					tabImages[i] = tagList.get(i).getImg();
			}
			tabStrip.setImgBg(tabImages);
			tabAdapter.notifyDataSetChanged();
			tabStrip.notifyDataSetChanged();
		}
	}

	/**
	 * 请求服务器填充数据
	 */
	final void requestTags() {
		// No query parameters are added, so the URL carries only what UrlBuilder.buildAppUrl adds
		// itself.
		HashMap<String, String> params = new HashMap<String, String>();
		String url = UrlBuilder.buildAppUrl(ApiUrls.MUST_BUY_TAG_LIST_URL, params);
		addQueue(new PtJsonRequest<MustBuyTagListBean>(url, MustBuyTagListBean.class, new TagListResponseListener(this,
				this)));
	}

	/**
	 * The three lists are cleared together so that titles, fragments and tagList stay the same
	 * length and in the same order, which the adapter relies on.
	 */
	void onTagsLoaded(List<MustBuyTagListBean> taglist) {
		if (errorView != null)
			errorView.setVisibility(View.GONE);
		titles.clear();
		fragments.clear();
		tagList.clear();
		if (StringUtil.isNotEmpty(taglist)) {
			tagList.addAll(taglist);
		} 
		int	index = 0;
		if (tagList.size() > 0) {
			tabImages = new String[tagList.size()];
			// The expiry argument is 3600*24*7 = 604800.
			CacheUtil2.put("must_buy_tag_list", (Serializable) tagList, 3600 * 24 * 7);
			// For example, with tagId "12" matching the bean at i = 2, index becomes 2 and that
			// page is shown. With no match, index stays 0. If more than one bean matches, the last
			// match wins because the loop does not stop.
			for (int i = 0; i < tagList.size(); i++) {
				MustBuyTagListBean bean = tagList.get(i);
				//遍历列表。判断是否和传递过来的id相等，相等候设置当前为选中。
				if(tagId!=null && tagId.equals(bean.getId()))
					index=i;
				titles.add(bean.getType());
				//是否使用wap
				if ("1".equals(bean.getUse_wap())) {
					//将对应的wapurl传递进去
					WebFragment webFragment = WebFragment.newInstance(bean.getWap_url());
					fragments.add(webFragment);
				} else {
					MustBuyFragment fragment = MustBuyFragment.newInstance(bean.getId(),
							i == 0);
					fragments.add(fragment);
				}
				// Only the first tab receives its selected-state image, and the rest receive their
				// normal images.
				if (i == 0){
					tabImages[i] = bean.getSelect_img();
				}
				else
					tabImages[i] = bean.getImg();
			}
			tabStrip.setImgBg(tabImages);
			tabAdapter.notifyDataSetChanged();
			tabStrip.notifyDataSetChanged();// 通知重新绘制
			((TextView) tabStrip.tabsContainer.getChildAt(selectedIndex)).setTextColor(getResources().getColor(R.color.weak_green));
			viewPager.setCurrentItem(index);
		}
		 else {
			 showErrorState(2);
		}
	}

	/**
	 * Tries the cached tags first, so a failed or empty reply can still show an earlier tag list.
	 * The error view is inflated at most once, and only when the cache is empty too.
	 */
	void showErrorState(int state) {
		loadCachedTags();
		if (!StringUtil.isNotEmpty(tagList)) {
			if (errorStub != null && errorView == null) {
				errorView = errorStub.inflate();
			}
			if (errorView != null)
				errorHelper.showState(viewPager, bodyLayout, errorView, state);
		} else {
			if (errorView != null)
				errorView.setVisibility(View.GONE);
		}
	}

	/**
	 * The count comes from titles while the items come from fragments. Both are filled in the same
	 * loop, so their sizes match.
	 */
	class TagFragmentAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments; // 每个Fragment对应一个Tag
		@SuppressWarnings("unused")
		private FragmentManager manager;

		public TagFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.manager = fm;
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance already held in the list rather than creating a new one.
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		/**
		 * The body is empty, so the base class never removes or saves a page that scrolls out of
		 * range.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

	}
}
