/*
 * Shows a web page in a WebView, with an optional praise counter for nutrition items. The page
 * address comes from the "url" extra; without that extra the activity finishes at once. The first
 * load and every later network link go through UrlSanitizer, which is given a headers map and the
 * domain of the first URL, and are then loaded through WebViewHelper. A login check follows unless
 * mobile video mode is on. The chrome client handles progress, titles, JavaScript dialogs and
 * image file picking, and onActivityResult returns the picked file to the waiting page callback.
 * Praise state is read from and written to a local store keyed by the nutrition id.
 */
package cn.albevex.pregnancy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.R;
import cn.albevex.activity.web.KitkatCompatWebview;
import cn.albevex.http.PtResponseListener;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.httpext.util.UrlSanitizer;
import cn.albevex.pregnancy.bean.NutritionHitsBean;
import cn.albevex.pregnancy.store.NutritionHitsStore;
import cn.albevex.pregnancy.store.NutritionStoreProvider;
import cn.albevex.pregnancy.web.WebJsBridge;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.AppUtil;
import cn.albevex.util.Logger;
import cn.albevex.util.NetUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.WebViewHelper;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 营养页面详细
 *
 */
public class WebNutritionViewActivity extends BaseActivity implements View.OnClickListener {



	KitkatCompatWebview webView;
	/**
	 * Bound to the same view id as webView, so both fields refer to one web view.
	 */
	private KitkatCompatWebview webViewCompat;
	private WebSettings webSettings;
	private ProgressBar progressBar;
	private String url;
	private View priaseLayout;
	ImageView priaseIcon;
	TextView priaseCount;
	private boolean isNutrition;
	boolean hasPraised;
	NutritionHitsStore hitsStore;
	String nutritionId;
	LoadingDialog loadingDialog;
	private String mmqaIndex;
	String authParam;
	/**
	 * Server praise count passed in the intent; it is shown when the local store has no count, and
	 * a successful praise displays this value plus one.
	 */
	String hits = "0";
	private boolean playMobileVideo = false;
	WebJsBridge jsBridge;
	WebViewHelper webHelper = new WebViewHelper();
	private static int REQUEST_CODE_FILE_CHOOSER = 0xC9;
	/**
	 * Pending page callbacks for a file choice; onActivityResult delivers to whichever one is set
	 * and then clears it.
	 */
	ValueCallback<Uri> uploadMessage;
	ValueCallback<Uri[]> uploadMessageArray;
	private boolean backPressedOnce = false;
	private boolean reloadPending = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mamakonw_detail);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		priaseIcon = (ImageView) findViewById(R.id.iv_priase);
		findViewById(R.id.iv_back).setOnClickListener(this);
		priaseLayout =  findViewById(R.id.rl_priase);
		priaseLayout.setOnClickListener(this);
		priaseCount = (TextView) findViewById(R.id.tv_priase_num);
		Intent intent = getIntent();
		isNutrition = intent.getBooleanExtra("isNutrition", false);
		if (intent.hasExtra("hits")) {
			hits = intent.getStringExtra("hits");
			nutritionId =intent.getStringExtra("id");
		}
		if (intent.hasExtra("mobilevideo")) {
			playMobileVideo =intent.getBooleanExtra("mobilevideo", false);
		}
		if (isNutrition) {
			hitsStore = NutritionStoreProvider.getStore(this);
			priaseLayout.setVisibility(View.VISIBLE);
			// A nonzero count saved locally after an earlier praise takes precedence over the
			// count passed in the intent.
			int count = hitsStore.getHitsCount(nutritionId);
			if (count ==0) {
				priaseCount.setText(hits);
			}else {
				priaseCount.setText(count+"");
			}
			hasPraised = hitsStore.isPraised(nutritionId);
			if (hasPraised) {
				priaseIcon.setBackgroundResource(R.drawable.babyeat_zanon);
			}else { 
				priaseIcon.setBackgroundResource(R.drawable.babyeat_zan);
			}
		}
		if (!getIntent().hasExtra("url")) {
			finish();
		} else {
			url = getIntent().getStringExtra("url");
			// The domain of the starting page is kept and passed to processUrl for every later
			// navigation as well.
			authParam = UrlSanitizer.getDomain(url);
			if (getIntent().hasExtra("title")) {
				((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
			} else {
				((TextView) findViewById(R.id.title)).setText("");
			}
			if (intent.getBooleanExtra("key_mmqa",false)) {
				mmqaIndex=getIntent().getStringExtra("key_mmaq_index");
				findViewById(R.id.tv_close).setOnClickListener(this);
				findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
			}
			webView = (KitkatCompatWebview) findViewById(R.id.bshare_web);
			findViewById(R.id.iv_back).setOnClickListener(this);
			webViewCompat = (KitkatCompatWebview) findViewById(R.id.bshare_web);
			webViewCompat.getSettings().setJavaScriptEnabled(true);
			progressBar = (ProgressBar) findViewById(R.id.browser_progress_bar);
			// Returns false so the web view still scrolls and handles taps normally.
			webView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_UP){
						if(webView.getScrollY()<-50){
						}
					}
					return false;
				}
			});
			webViewCompat.setWebChromeClient(new WebNutritionChromeClient());
			webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			webSettings.setLoadWithOverviewMode(true);
			jsBridge = new WebJsBridge(this, webViewCompat);
			webView.requestFocus();
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url1) {
					// Network URLs are always loaded here with the sanitizer's headers, and true
					// is returned so the WebView does not load them a second time. In mobile video
					// mode the bridge may consume video links or links whose type parameter is
					// imgset first.
					if (url1 != null && URLUtil.isNetworkUrl(url1)){
						if (playMobileVideo) {
							if (jsBridge.handleVideoUrl(url1, false)) {
								return true;
							}
							String type = Uri.parse(url1).getQueryParameter("type");
							if ("imgset".equalsIgnoreCase(type)) {
								if (jsBridge.handleImageSetUrl(url1)) {
									return true;
								}
							}
						}
						HashMap<String, String> headers = new HashMap<String, String>();
						String url2 = UrlSanitizer.processUrl(url1, headers, authParam);
						WebViewHelper.loadUrl(webView, headers, url2);
						if (!playMobileVideo) {
							webHelper.checkLogin(WebNutritionViewActivity.this, webView, getVolleyTag(), mmqaIndex);
						}
						return true;
					} else {
						// A tel link opens the dialer. Any other non-network scheme is dropped,
						// because true is returned either way; a URI without a scheme throws here
						// and is caught.
						try {
							Uri uri = Uri.parse(url1);
							if (uri.getScheme().equals("tel")) {
								Intent intent = new Intent(Intent.ACTION_DIAL, uri);
								startActivity(intent);
								return true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					}
				}
				@Override
				public void onPageFinished(WebView view, String url1) {
					if (webView.getTitle() != null) {
						String title = webView.getTitle();
						((TextView) findViewById(R.id.title)).setText(title);
					}
					super.onPageFinished(view, url1);
				}
			});
			webView.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					// Only downloads ending in .apk are passed on; all other download requests are
					// ignored.
					if(url!=null&&url.endsWith(".apk")){
						Uri parse = Uri.parse(url);
						AppUtil.openURLByCustomWebView(WebNutritionViewActivity.this, parse);
					}
				}
			});
			try {
				// The incoming url extra is URL-decoded as UTF-8 before sanitizing. If decoding
				// throws, the error is logged and no page loads.
				String decodeUrl = URLDecoder.decode(url, "UTF-8");
				HashMap<String, String> headers = new HashMap<String, String>();
				String url1 = UrlSanitizer.processUrl(decodeUrl, headers,authParam);
				WebViewHelper.loadUrl(webView, headers, url1);
				if (!playMobileVideo) {
					webHelper.checkLogin(this, webView, getVolleyTag(), mmqaIndex);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 136) {
			webHelper.onLoginResult(this, webViewCompat, getVolleyTag());
		}
		if (requestCode == 0x0d) {
			// Reopens this screen for the same url with key_mmqa set, then closes the current
			// instance.
			startActivity(new Intent(this, WebNutritionViewActivity.class).putExtra("url", url).putExtra("key_mmqa", true));
			finish();
		}
		// result is null when the user cancelled or no data came back. A data URI is still passed
		// to the bridge whatever the result code.
		Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
		if (data != null && data.getData() != null) {
			jsBridge.handleResultUri(data.getData());
		}
		if (uploadMessage != null) {
			Uri uri = webViewCompat.getFileUri(result);
			uploadMessage.onReceiveValue(uri);
			uploadMessage = null;
		} else if (uploadMessageArray != null) {
			// A cancelled pick is delivered as an empty array rather than skipped, so the page's
			// pending chooser callback receives a value.
			Uri[] uriarray = result == null ? new Uri[0] : new Uri[] { result };
			uploadMessageArray.onReceiveValue(uriarray);
			uploadMessageArray = null;
		}
		Logger.d("myLog", "fuck");
	}



	/**
	 * 重写onKeyDown数 如果有上一页，返回上一页否则推出activit
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the web history; when there is none it goes through onBackPressed,
		// which runs the page's logout script before finishing.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				onBackPressed();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 在activity暂停时暂停webview
	 */
	@Override
	protected void onPause() {
		try {
			// WebView.onPause is called by reflection; any failure is only logged and
			// super.onPause still runs.
			Method m = webView.getClass().getMethod("onPause");
			m.invoke(webView, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		// the web view is never set up when the activity finishes early without a url
		if (webView != null) {
			webView.clearHistory();
			webView.clearCache(true);
			webView.clearView();
			webView.destroy();
		}
		super.onDestroy();
	}

	public class WebNutritionChromeClient extends KitkatCompatWebview.KitkatCompatWebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// The bar stays visible for any progress below 100 and is hidden once loading reaches
			// 100.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		}

		/**
		 * Shows a dialog that cannot be dismissed by tapping outside, so the user must choose. OK
		 * confirms leaving the page and Cancel keeps it. Returning true tells the WebView the
		 * result is handled here.
		 */
		@Override
		public boolean onJsBeforeUnload(WebView view, String url,
				String message, final JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(WebNutritionViewActivity.this);
			b.setTitle("退出确认");
			b.setMessage(message);
			b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			b.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			b.setCancelable(false);
			b.create();
			b.show();
			return true;
		}

		private void openFileChooser(
				ValueCallback<Uri[]> uploadMsgs) {
			uploadMessageArray = uploadMsgs;
			launchFileChooser();
		}
		/**
		 * Returning true means uploadMsgs will be answered later, in onActivityResult.
		 */
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> uploadMsgs,
				WebChromeClient.FileChooserParams fileChooserParams) {
			openFileChooser(uploadMsgs);
			return true;
		}
		/**
		 * Asks for an openable image through a system chooser; the answer comes back under
		 * REQUEST_CODE_FILE_CHOOSER.
		 */
		private void launchFileChooser() {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), REQUEST_CODE_FILE_CHOOSER);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// The alert is shown as a toast and the result is cancelled at once, so page script
			// continues without a blocking dialog.
			ToastUtil.show(message);
			result.cancel();
			return true;
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Empty titles are ignored so that the intent title or an earlier page title stays in
			// place.
			if(!StringUtil.isEmpty(title)){
				((TextView) findViewById(R.id.title)).setText(title);
			}
		}
	}


	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.tv_close:
			// Runs the page's logout function before closing this screen, as onBackPressed does
			// when there is no history left.
			webViewCompat.loadUrl("javascript:logout();");
			finish();
			break;
		case R.id.rl_priase:
			onPriaseClicked();
			break;

		default:
			break;
		}

		// Passes the click on to BaseActivity after the local handling.
		super.onClick(v);
	}


	@Override
	public void onBackPressed() {
		// With history left, the default path goes back one page. The other branch jumps back two
		// pages only when that many entries exist. With no history, the page's logout script runs
		// and the activity finishes.
		if (webViewCompat.canGoBack()) {
			if (backPressedOnce) {
				backPressedOnce = false;
				if (webViewCompat.canGoBackOrForward(-2)) {
					webViewCompat.goBackOrForward(-2);
				}
			} else {
				backPressedOnce = false;
				webViewCompat.goBack();
			}
		} else {
			webViewCompat.loadUrl("javascript:logout();");
			finish();
		}
	}
	
	/**
	 * Praise is requested only once; after a successful praise, or when the store already marks
	 * it, further taps only show a toast.
	 */
	private void onPriaseClicked() {
		if (!hasPraised) {//如果没赞过
			requestPriase();
		}else {
			ToastUtil.show(R.string.aleary_priase);
		}
	}

	/**
	 * 给营养点赞
	 */
	private void requestPriase() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		 // The only parameter is the nutrition id; it is read only from the intent when a hits
		 // extra was present.
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("id", nutritionId);
		String listUrl = UrlBuilder.buildUrlMode15(ApiUrls.HOST + "api/open/api/quan/nutritionhit.php", params);
		PtJsonRequest<NutritionHitsBean> request = new PtJsonRequest<NutritionHitsBean>(listUrl,
				NutritionHitsBean.class, new PtResponseListener<NutritionHitsBean>(this) {

					@Override
					public void onResponse(NutritionHitsBean result) {
						// The loading dialog is dismissed only in this response callback, before
						// the result is checked.
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						if (NetUtil.checkNet(WebNutritionViewActivity.this, result.getIsnet())) {
							if (TextUtils.isEmpty(result.getStatus())) {
								//代表token错误
							}else {
								// The status is parsed as an integer: 0 records the praise, 1
								// means it was already praised, 2 reports a signature error, and
								// other values are ignored.
								switch (Integer.parseInt(result.getStatus())) {
								case 0:
									NutritionHitsBean bean = new NutritionHitsBean();
									bean.setNutritionId(nutritionId);
									bean.setHasPriased(true);
									// The new count is the intent hits value plus one, not the
									// locally stored count. For example, hits "12" shows 13 and
									// saves "13" with the praised flag, so initViews shows it next
									// time.
									int praiseNum = Integer.parseInt(hits) +1;
									priaseCount.setText(praiseNum+"");
									bean.setHasPriaseNum((Integer.parseInt(hits)+1)+"");
									//存入本地库中
									hitsStore.save(bean);
									hasPraised = true;
									priaseIcon.setBackgroundResource(R.drawable.babyeat_zanon);
									break;
								case 1:
									ToastUtil.show(R.string.aleary_priase);
									break;
								case 2:
									ToastUtil.show("签名错误");
									break;
								default:
									break;
								}
							}
						}
					}

				});
		// The request is tagged with this activity's Volley tag, the same tag passed to the login
		// checks.
		VolleyManager.getInstanceWithContext(this).addTaggedRequest(request, getVolleyTag());
		
	}

}
