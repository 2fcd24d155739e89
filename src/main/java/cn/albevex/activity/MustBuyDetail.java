/*
 * Shows one recommended item, identified by the "rid" extra, as a pull-to-refresh list under a
 * header view, with a bottom bar for buying, sharing, recommending and opening replies. onCreate
 * reads the extras, builds the views and header, attaches the adapter, and then calls loadData to
 * fetch the detail. bindData fills the header, list and bar from the response, and the loaded bean
 * becomes the shared state that the buy, share, like and reply handlers read. Until that first
 * load succeeds, the list and bottom bar stay hidden and the buy and reply controls ignore taps.
 * Like toggling arrives as an EventBus "love_num" event and reports the new state back by
 * broadcast and by activity result.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.adapter.MustBuyDetailAdapter;
import cn.albevex.bean.MustBuyDetailBean;
import cn.albevex.bean.MustLoveBean;
import cn.albevex.home.MustBuyHeaderView;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.PtResponse;
import cn.albevex.http.PtResponseListener;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.MMResponse;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.GoodsOpener;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ShareHelper;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 必买好货详情
 */
public class MustBuyDetail extends BaseActivity implements View.OnClickListener {
	PullToRefreshListView listView;
	private MustBuyDetailAdapter adapter;
	TextView shareBtn;
	View dialogBody;
	TextView recommendText;
	Button meiyaBuyBtn, buyBtn;
	TextView tvReply;
	ImageView backImg;

	View llReply;

	Animation inAnimation;

	MustBuyHeaderView headerView;

	/**
	 * Last successfully loaded detail. It is null until the first response arrives, and while it
	 * is null buy, buyMeiya and onLikeClick do nothing.
	 */
	MustBuyDetailBean bean;

	/**
	 * Backing list handed to the adapter; bindData refills it in place so the adapter keeps
	 * reading the same list object.
	 */
	List<MustBuyDetailBean.Content> contents;

	/**
	 * Taken from the launching intent; when intro or title is null, share and openReply fall back
	 * to the loaded bean's values.
	 */
	String rid, intro, title;

	LoadingDialog loadingDialog;

	boolean firstLoad = true;

	View bottomLayout;
	/**
	 * Starts empty so share does nothing until bindData copies the page URL from a loaded bean.
	 */
	private String wapUrl = "";
	private String imgUrl;
	private ShareHelper shareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.must_buy_detail);
		StatisticsUtil.onEvent(this, "find_buydetail");  
		// Extras must be read before loadData runs, because loadData sends rid in its request.
		initIntent();

		initViews();

		// initHeader adds the header before initAdapter sets the adapter, which is the order older
		// ListView versions require for header views.
		initHeader();
		setGesture(false);
		initAdapter();
		loadData();
		// Paired with the unregister in onDestroy; while registered, any "love_num" event posted
		// on the bus triggers onLikeClick.
		EventBus.getDefault().register(this);
	}

	private void initIntent() {
		Intent intent = getIntent();
		rid = intent.getStringExtra("rid");
		intro = intent.getStringExtra("intro");
		title = intent.getStringExtra("title");
		inAnimation = AnimationUtils.loadAnimation(this, R.anim.iphone_ui_in);
	}

	/**
	 * 初始化界面
	 */
	public void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		shareBtn = (TextView) findViewById(R.id.share_btn);
		dialogBody = findViewById(R.id.dialogbody);
		recommendText = (TextView) findViewById(R.id.recommend_text);
		meiyaBuyBtn = (Button) findViewById(R.id.meiya_buy_bt);
		buyBtn = (Button) findViewById(R.id.bt_buy);
		tvReply = (TextView) findViewById(R.id.tv_reply);
		llReply = findViewById(R.id.ll_reply);
		llReply.setOnClickListener(this);
		meiyaBuyBtn.setOnClickListener(this);
		recommendText.setOnClickListener(this);
		shareBtn.setOnClickListener(this); 
		bottomLayout = findViewById(R.id.bottom);
		buyBtn.setOnClickListener(this);
		backImg = (ImageView) findViewById(R.id.back_img);
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 初始化列表头部
	 */
	private void initHeader() {
		// Shows the loading view, hides the list and bottom bar, and disables the buy and reply
		// controls; bindData reverses all of these on the first successful load.
		dialogBody.setVisibility(View.VISIBLE);
		llReply.setClickable(false);
		((ListView) listView.getRefreshableView()).addHeaderView(createHeader());
		listView.setVisibility(View.GONE);
		buyBtn.setClickable(false);
		bottomLayout.setVisibility(View.GONE);

		// 初始化ShareHelper
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		shareHelper = new ShareHelper(this, listView);
	}

	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		contents = new ArrayList<MustBuyDetailBean.Content>();
		adapter = new MustBuyDetailAdapter(this, contents);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();

			}
		});

	}

	private View createHeader() {
		headerView = new MustBuyHeaderView(this);
		return headerView;
	}

	public void openReply() {
		Intent intent = new Intent(this, MustBuyReply.class);
		// Prefers the title extra and uses the bean's title only when that extra is null and a
		// detail has loaded. Request code 100 lets onActivityResult add the number of replies
		// posted there to the count shown here.
		intent.putExtra("title", title == null && bean != null ? bean.getTitle() : title);
		intent.putExtra("rid", rid);
		ActivityRouter.getInstance().startActivityForResult(this, intent, 100);
	}

	public void share() {
		// An empty wapUrl means no detail has loaded yet, so the tap is ignored without any
		// feedback.
		if (!StringUtil.isEmpty(wapUrl)) {
			StatisticsUtil.onEvent(MustBuyDetail.this, "find_buyshare");
			String text = intro == null && bean != null ? bean.getIntro() : intro;
			shareHelper.setShareContent(bean.getTitle(), text, wapUrl, "must_buy_share", "", imgUrl);
			shareHelper.show();
		}
	}

	/**
	 * 直接购买
	 */
	public void buy() {
		if (bean != null) {
			StatisticsUtil.onEvent(this, "find_buygotaobao", title);

			// If StringUtil.getValidUrl returns null for the buy URL, the network error toast is
			// shown instead of opening the item.
			if (StringUtil.getValidUrl(bean.getBuy_url()) != null) {
				GoodsOpener.open(this, bean);
				// Reports the click to the server after the item is opened; the response is
				// ignored.
				requestBuyUrl();
			} else {
				ToastUtil.show(this, getString(R.string.error_text_network));
			}
		}
	}

	public void recommend() {
		// Users whose is_rand is "1" are sent to the rename screen with request code 600 instead
		// of posting; everyone else posts the recommendation right away.
		if ("1".equals(PrefsUtil.getString(MustBuyDetail.this, "is_rand"))) {
			Intent intent = new Intent(MustBuyDetail.this, ModifyUserName.class);
			intent.putExtra("show_type", "1");
			ActivityRouter.getInstance().startActivityForResult(this, intent, 600);
		} else {
			postRecommend();
		}
	}

	public void buyMeiya() {
		if (bean != null) {
			// Opens the validated URL in the in-app web page and records the click the same way
			// buy does.
			String url = StringUtil.getValidUrl(bean.getMeiya_buy_url());
			if (url != null) {
				Intent intent = new Intent();
				intent.putExtra("urlpath", url);
				intent.putExtra("title", getString(R.string.mustbuy_text));
				ActivityRouter.getInstance().startWebActivity(MustBuyDetail.this, intent);
				requestBuyUrl();
			} else {
				ToastUtil.show(this, getString(R.string.error_text_network));
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.share_btn:
			share();
			break;
		case R.id.recommend_text:
			recommend();
			break;
		case R.id.meiya_buy_bt:
			buyMeiya();
			break;
		case R.id.bt_buy:
			buy();
			break;
		case R.id.ll_reply:
			openReply();
			break;
		}
	}

	/**
	 * Called on every successful load: shows the list and the bottom bar, and replaces the
	 * contents. The reply count text set here is later parsed as an integer in onActivityResult.
	 */
	private void bindData(MustBuyDetailBean bean) {
		dialogBody.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();
		wapUrl = bean.getWap_url();
		imgUrl = bean.getNew_imgurl();
		tvReply.setText(bean.getComment_num());
		buyBtn.setClickable(true);
		llReply.setClickable(true);
		headerView.setData(bean);
		// Null or empty contents keep the list from a previous load rather than clearing it.
		if (bean.getContents() != null && bean.getContents().size() > 0) {
			contents.clear();
			contents.addAll(bean.getContents());
			adapter.notifyDataSetChanged();
		}
		// Activity type "1" shows the second buy button and relabels the main one; any other type
		// only hides the second button.
		if ("1".equals(bean.getActivity_type())) {
			meiyaBuyBtn.setVisibility(View.VISIBLE);
			buyBtn.setText(getString(R.string.mamacn_buy));
		} else {
			meiyaBuyBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载网络数据
	 */
	final void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the current rid and user id; the same request serves both the first load and every
		// pull-to-refresh.
		params.put("rid", rid);
		params.put("uid", userInfoUtil.getUid());
		String url = UrlBuilder.buildAppUrl(ApiUrls.MUST_BUY_DETAIL, params);
		PtJsonRequest<MustBuyDetailBean> req = new PtJsonRequest<MustBuyDetailBean>(url, MustBuyDetailBean.class,
				new PtResponseListener<MustBuyDetailBean>(this) {

					@Override
					public void onResponse(PtResponse<MustBuyDetailBean> result) {
						// A missing response or missing payload ends the refresh and shows a toast,
						// leaving the rest of the current state untouched.
						if (result != null && result.getTag() != null) {
							bean = result.getTag();
							bindData(bean);
						} else {
							listView.onRefreshComplete();
							ToastUtil.show(MustBuyDetail.this, "网络繁忙,请稍后再试");
						}
					}

				});
		addQueue(req);
	}

	private void showDialog(String msg) {
		// The dialog is created once and then reused; its message is set again on every show.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
		loadingDialog.setMessage(msg);
	}

	private void onLikeClick() {
		// Checks run in this order: with no uid, the login screen opens; with is_rand "1", the
		// rename screen opens; only after both does is_like choose the request, where "0" sends
		// collect and any other value sends cancelCollect.
		if (StringUtil.isEmpty(userInfoUtil.getUid())) {
			Intent intent = new Intent(this, Login.class);
			intent.putExtra("show_type", "9");
			ActivityRouter.getInstance().startActivity(this, intent);
		} else if ("1".equals(PrefsUtil.getString(MustBuyDetail.this, "is_rand"))) {
			Intent intent = new Intent(MustBuyDetail.this, ModifyUserName.class);
			intent.putExtra("show_type", "1");
			ActivityRouter.getInstance().startActivity(this, intent);
		} else if (bean != null) {
			if ("0".equals(bean.getIs_like())) {
				collect();
			} else {
				cancelCollect();
			}
		}
	}

	private void collect() {
		StatisticsUtil.onEvent(this, "find_buycollect");
		showDialog(getString(R.string.collecting));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rid", bean.getRid());
		params.put("uid", userInfoUtil.getUid());
		// collect and cancelCollect post the same rid and uid params to the same like endpoint
		// with request type 13. They differ only in the statistics event, the dialog text and the
		// success handler.
		PtJsonRequest<MustLoveBean> req = new PtJsonRequest<MustLoveBean>(true, ApiUrls.MUST_BUY_LIKE, MustLoveBean.class,
				new PtResponseListener<MustLoveBean>(this) {

					@Override
					public void onResponse(PtResponse<MustLoveBean> result) {
						if (result != null && result.getTag() != null) {
							onCollectSuccess(result.getTag());
						} else {
							ToastUtil.show(MustBuyDetail.this, "网络繁忙,请稍后重试");
						}
					}
				});
		req.setRequestType(13);
		req.setParams(params);
		addQueue(req);
	}

	public void onCollectSuccess(MustLoveBean data) {
		if (data != null) {
			String likeNum = data.getLike_num();
			// An empty like_num leaves the bean and header unchanged and shows no toast.
			if (!StringUtil.isEmpty(likeNum)) {
				updateLike("1", likeNum);
				ToastUtil.show(R.string.collect_success);
			}
		}
	}

	private void cancelCollect() {
		StatisticsUtil.onEvent(this, "find_buydiscollect");
		showDialog(getString(R.string.canceling));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rid", bean.getRid());
		params.put("uid", userInfoUtil.getUid());
		PtJsonRequest<MustLoveBean> req = new PtJsonRequest<MustLoveBean>(true, ApiUrls.MUST_BUY_LIKE, MustLoveBean.class,
				new PtResponseListener<MustLoveBean>(this) {

					@Override
					public void onResponse(PtResponse<MustLoveBean> result) {
						if (result != null && result.getTag() != null) {
							onCancelSuccess(result.getTag());
						} else {
							ToastUtil.show(MustBuyDetail.this, "网络繁忙,请稍后重试");
						}
					}
				});
		req.setRequestType(13);
		req.setParams(params);
		addQueue(req);
	}

	public void onCancelSuccess(MustLoveBean data) {
		if (data != null) {
			String likeNum = data.getLike_num();
			if (!StringUtil.isEmpty(likeNum)) {
				// Marks the item as not liked ("0") with the server's count; the collect path
				// marks it "1" instead.
				updateLike("0", likeNum);
				ToastUtil.show(R.string.cancel_success);
			}
		}
	}

	/**
	 * The new like state is pushed three ways: into the header, as a "cn.albevex.mustbuylist"
	 * broadcast carrying is_like, like_num and rid, and as this activity's result intent.
	 */
	private void updateLike(String like, String likeNum) {
		// Changes the shared bean, so the next onLikeClick reads the new is_like and sends the
		// opposite request.
		bean.setIs_like(like);
		bean.setLike_num(likeNum);
		headerView.setData(bean);
		Intent intent = new Intent("cn.albevex.mustbuylist");
		intent.putExtra("is_like", like);
		intent.putExtra("like_num", likeNum);
		intent.putExtra("rid", bean.getRid());
		sendBroadcast(intent);
		// The same intent becomes the activity result, so the caller also receives it when this
		// screen finishes.
		setResult(RESULT_OK, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				if (data != null && data.hasExtra("index")) {
					// "index" is the number of replies MustBuyReply posted. For example, a shown
					// count of "12" with index 2 becomes "14".
					int index = data.getIntExtra("index", 0);
					String old_num = tvReply.getText().toString();
					// An empty label, as before any detail has loaded, is left unchanged.
					if (null != old_num && !"".equals(old_num)) {
						int num = Integer.parseInt(old_num) + index;
						tvReply.setText("" + num);
					}
				}
			}
		}
	}

	/**
	 * 请求购买
	 */
	private void requestBuyUrl() {
		Map<String, String> params = new HashMap<String, String>();
		// Only rid is sent with this click report.
		params.put("rid", rid);
		String url = UrlBuilder.buildAppUrl(ApiUrls.MUST_BUY_CLICK, params);
		PtJsonRequest<String> request = new PtJsonRequest<String>(url, String.class,
				new PtResponseListener<String>(this) {

					@Override
					public void onResponse(PtResponse<String> result) {
					}
				});
		request.setShouldCache(false);
		addQueue(request);
	}

	/**
	 * 推荐
	 */
	private void postRecommend() {
		StatisticsUtil.onEvent(this, "fmbk_recommend");
		showDialog("操作中");
		Map<String, String> params = new HashMap<String, String>();
		params.put("rid", rid);
		params.put("uid", userInfoUtil.getUid());
		params.put("username", userInfoUtil.getUserName());
		String url = UrlBuilder.buildAppUrl(ApiUrls.MUST_BUY_RECOMMEND, params);
		addQueue(new ResponseRequest<MMResponse>(url, MMResponse.class) {

			@Override
			public void onSuccess(MMResponse result) {
				// Only status 1 produces the success toast; a null result or any other status
				// shows nothing.
				if (result != null && result.getStatus() == 1) {
					ToastUtil.show(MustBuyDetail.this, "推荐成功");
				}
			}
		});
	}

	/**
	 * EventBus delivers events posted with the tag "love_num" here; the String payload is not
	 * used.
	 */
	@Subscriber(tag = "love_num")
	public void clickNumWithTag(String msg) {
		onLikeClick();
	}
}
