package cn.albevex.activity.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.activity.UserInfo;
import cn.albevex.android.sdk.security.Encrypt2;
import cn.albevex.bean.ShareStatusBean;
import cn.albevex.httpext.HttpReporter;
import cn.albevex.httpext.util.ErrorMessageUtil;
import cn.albevex.httpext.util.UrlSanitizer;
import cn.albevex.webview.login.MmqLoginHandler;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.AppInfo;
import cn.albevex.util.DeviceInfo;
import cn.albevex.util.JsShareInterface;
import cn.albevex.util.LinkUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.StringUtil;
import cn.albevex.util.UserManager;
import cn.albevex.util.WebViewHelper;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WebViewDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the image chooser; onActivityResult matches it to hand the picked Uri to
     * whichever upload callback is pending.
     */
    private static int FILECHOOSER_RESULTCODE = 201;
    /**
     * Scratch history snapshot, item and index that setTitle uses to find the position of the
     * current page.
     */
    private WebBackForwardList webBackForwardList;
    private WebHistoryItem webHistoryItem;
    private int titleIndex;
    /**
     * Pending file-upload callbacks for the single-Uri and Uri-array chooser paths;
     * onActivityResult answers whichever is non-null and then clears it.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mLollipopUploadMessage;
    KitkatCompatWebview webview;
    private String agent = "Mozilla/5.0 (Linux; U; Android 4.2.1; zh-cn; MI 3 Build/JOP40D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
    private String urlpath;

    private WebSettings webSetting;
    private Handler mHandler = new Handler();
    JsShareInterface jsShareInterface;
    FrameLayout video;
    RelativeLayout top;
    ImageView shareTv;
    private TextView titleTv;
    private TextView tv_close;
    private ProgressBar browser_progress_bar;
    MmqLoginHandler loginWapUtils;
    WebChromeClient.CustomViewCallback customViewCallback;
	private boolean isShowShare = true;
    private WebViewHelper webUtils = new WebViewHelper();
    public static final String KEY_FROM_PREGNANT = "FROM_PREGNANT";
    public static final String KEY_FROM_PREGNANT_CLASS = "FROM_PREGNAN_CLASS";
    private boolean fromPregnant;
    boolean fromPregnantClass;
    /**
     * Host of the first URL; isOwnDomain compares later pages against it before uid, token or
     * device data are pushed into them.
     */
    String domain;

    /**
     * One title per back-forward position, written by setTitle and popped when back navigation
     * goes through the WebView history.
     */
    private LinkedList<String> titleList = new LinkedList<String>();

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.setGesture(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_detail);
		
        // An empty uid means no signed-in user; isLogin then sends "0" in its place.
        uid = userInfoUtil.getUid();
		titleTv = (TextView) findViewById(R.id.title);
        tv_close = (TextView) findViewById(R.id.tv_close);
		shareTv = (ImageView) findViewById(R.id.share_img);
		// Starts hidden, and the shown code never makes it visible itself; it is passed to
		// jsShareInterface.load after each page finishes, except for pregnant-class pages, which
		// get null.
		shareTv.setVisibility(View.INVISIBLE);
		shareTv.setOnClickListener(this);
        tv_close.setOnClickListener(this);
		View share_bottom_layout = findViewById(R.id.share_bottom_layout);
		video = (FrameLayout) findViewById(R.id.video);
		top = (RelativeLayout) findViewById(R.id.top);
		urlpath = getIntent().getStringExtra("urlpath");
		// The domain is taken from the raw intent URL, before the marker is stripped or the
		// ismmqinstall parameter is added.
		domain = UrlSanitizer.getDomain(urlpath);
		if (getIntent().hasExtra("title")) {
			String title = getIntent().getStringExtra("title");
			titleTv.setText(title);
		}
		
		if (getIntent().hasExtra("isShowShare")) {
			isShowShare = getIntent().getBooleanExtra("isShowShare", true);
		}
        if (getIntent().hasExtra(KEY_FROM_PREGNANT)) {
            fromPregnant = getIntent().getBooleanExtra(KEY_FROM_PREGNANT, false);
        }
        if (getIntent().hasExtra(KEY_FROM_PREGNANT_CLASS)) {
            fromPregnantClass = getIntent().getBooleanExtra(KEY_FROM_PREGNANT_CLASS, false);
        }
		if (urlpath != null && urlpath.contains("_OPEN_OTHER_BROWSER_")) {
			urlpath = urlpath.replaceAll("_OPEN_OTHER_BROWSER_", "");
			Uri uri = Uri.parse(urlpath);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			WebViewDetail.this.finish();
		}
		else {
            webview = (KitkatCompatWebview) findViewById(R.id.bshare_web);
			// Form data and cache are cleared so each opening fetches the page fresh, with nothing
			// carried over from earlier visits.
			webview.clearFormData();
            webview.clearCache(true);
			browser_progress_bar = (ProgressBar) findViewById(R.id.browser_progress_bar);
			
			// Requesting focus on every touch lets page inputs receive the keyboard; returning
			// false leaves the event to the WebView.
			webview.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
				    NBSEventTrace.onTouchEvent(view, event);
					webview.requestFocus();
					return false;
				}
			});
			webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webSetting = webview.getSettings();
			webSetting.setDefaultTextEncodingName("UTF-8");
            webSetting.setDomStorageEnabled(true);
            webSetting.setSaveFormData(false);
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSetting.setAllowFileAccess(true);
            webSetting.setUserAgentString(BuyWapActivity.getUserAgent(this));
            
            webSetting.setDatabaseEnabled(true);
            // The geolocation database lives in the app-private "database" directory, which getDir
            // creates if it is absent.
            String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            webSetting.setGeolocationEnabled(true);
            webSetting.setGeolocationDatabasePath(dir);
            
            webSetting.setDomStorageEnabled(true);
			webSetting.setUseWideViewPort(true);
            webSetting.setJavaScriptEnabled(true);
			webview.requestFocus();
			// Registered before the first load, so the share library is already attached when
			// pages call into it.
			addJsShareInterface(share_bottom_layout);
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
					// Login details are injected only when the finished page is on the starting
					// host, so uid and token stay off foreign pages.
					loginWapUtils.onReady();
					if (isOwnDomain(url)) isLogin();
                    if (fromPregnantClass) {
                        jsShareInterface.load(webview, null);
                    } else {
					    jsShareInterface.load(webview, shareTv);
                    }
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					HttpReporter.report(ErrorMessageUtil.fromUrl(failingUrl));
				}
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url == null) return super.shouldOverrideUrlLoading(view, url);
					// The checks run in order and the first match wins. The login page is always
					// swallowed; a signed-in user on an own-domain page gets loginSuccess pushed
					// in instead.
					if (url.contains(ApiUrls.LOGIN_PAGE_URL)) {
                        if (!StringUtil.isEmpty(uid) && isOwnDomain(view.getUrl())) {
                            isLogin();
                        }
                        return true;
                    }
					// Links containing the weixin id resource string are parsed and opened by
					// LinkUtil instead of the WebView.
					if (url.contains(getString(R.string.weixin_id))) {
						LinkUtil.open(WebViewDetail.this, LinkUtil.parse(url));
						return true;
					}
					// RESULT_OK tells the caller the page asked to close, before the view is torn
					// down and the activity leaves.
					if (url.contains(ApiUrls.CLOSE_PAGE_URL)) {
						setResult(RESULT_OK);
                        destoryView();
                        return true;
					}
                    // Login URLs recognised by MmqLoginHandler start its own login flow, and the
                    // WebView does not navigate.
                    if (loginWapUtils.isLoginUrl(url)) {
                        loginWapUtils.start();
                        return true;
                    }
                    // The page asks for thread parameters; they are sent back only when the
                    // current page is on the starting host.
                    if (url.startsWith("q://params?from=thread")) {
                        if (isOwnDomain(view.getUrl())) pushThreadParams();
                        return true;
                    }
					if (url.startsWith("q://thread")) {
						LinkUtil.open(WebViewDetail.this, LinkUtil.parseThread(WebViewDetail.this, url));
                        return true;
                    }
					if (url.startsWith("q://starHome")) {
						Uri uri = Uri.parse(url);
						String onesuid = uri.getQueryParameter("uid");
						Intent intent2 = new Intent(WebViewDetail.this, UserInfo.class);
						intent2.putExtra("onesuid", onesuid);
						ActivityRouter.getInstance().startActivity(WebViewDetail.this, intent2);
                        return true;
                    }
                    
                    // The "http" prefix already covers https. processUrl may rewrite the URL and
                    // fill headers relative to the starting domain. Returning true stops the
                    // WebView loading the unprocessed URL itself.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        url = UrlSanitizer.processUrl(url, headers, domain);
                        WebViewHelper.loadUrl(webview, headers, url);
                        return true;
                    }
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
			// Downloads are never saved in-app; the URL goes to whatever app handles ACTION_VIEW
			// for it.
			webview.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
						long contentLength) {
					Uri uri = Uri.parse(url);
					Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(downloadIntent);
				}
			});
			webview.setWebChromeClient(new MyWebChromeClient());
			// Page script sees these objects as window.mama and window.wapRegister. Their methods
			// run off the UI thread, so the code posts back to it before touching views.
			webview.addJavascriptInterface(new CloseJavaScriptInterface(), "mama");
            webview.addJavascriptInterface(new PhonePasswordInterface(), "wapRegister");
			// Needs a non-null urlpath. URLs outside MAMA_HOST get ismmqinstall=1 appended, while
			// URLs on that host are loaded as they are.
			if(!urlpath.contains(ApiUrls.MAMA_HOST))
			{
				urlpath = StringUtil.addUrlParam(urlpath, "ismmqinstall", "1");
			}
            WebViewHelper.loadUrl(webview, null , urlpath);
			// Paired with the unregister in onDestroy; the registration delivers "share_back"
			// events to clickNumWithTag.
			EventBus.getDefault().register(this);
			loginWapUtils = new MmqLoginHandler(this, webview, getVolleyTag());
		}
	}

    /**
     * A URL whose domain cannot be read counts as foreign. For example, when domain is "a.com", a
     * page on "b.com" returns false.
     */
    private boolean isOwnDomain(String url) {
        String d = UrlSanitizer.getDomain(url);
        return d != null && d.equals(domain);
    }

    protected void pushThreadParams() {
        // Calls pushThreadParams with one comma-joined argument: device id, version name, the
        // constant "1" and uid, e.g. pushThreadParams('dev,1.0,1,123').
        String data = "pushThreadParams('" + DeviceInfo.getInstance(MMApplication.getContext()).getDeviceId() + "," + AppInfo.getInstance(MMApplication.getContext()).getVersionName() + "," + "1" + "," + UserManager.getInstance(this).getUid() + "')";
        webview.loadUrl("javascript:" + data);
    }
	@Override
	protected void onResume() {
		super.onResume();
        // The WebView's onResume is looked up by reflection. Any reflection failure is only
        // printed, and the activity still resumes.
        try {
            Method m = webview.getClass().getMethod("onResume");
            m.invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Mirrors onResume and pauses the WebView by reflection, so a failed lookup does not stop
        // the activity pausing.
        try {
            Method m = webview.getClass().getMethod("onPause");
            m.invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
	}

	/**
	 * The argument only gates on null; the stored text comes from the current history item. If the
	 * list already reaches the current index that entry is replaced, otherwise the title is
	 * appended.
	 */
	private void setTitle(String title) {
	    if(title != null){
            webBackForwardList = webview.copyBackForwardList();
            webHistoryItem = webBackForwardList.getCurrentItem();
            titleIndex = webBackForwardList.getCurrentIndex();
            title = webHistoryItem.getTitle();
            if (titleList.size() > titleIndex) {
                titleList.set(titleIndex, title);
            } else {
                titleList.add(title);
            }
            titleTv.setText(title);
	    }
	}

	/**
	 * 添加js分享库
	 * 
	 * @param view
	 */
    private void addJsShareInterface(View view) {
		// Default share content comes from string resources with an empty image. Pages can update
		// it through the registered interface.
		JsShareInterface.Share share = new JsShareInterface.Share();
		share.mshareTitle = getResources().getString(R.string.mmq_share_title);
		share.mshareUrl = getResources().getString(R.string.mmq_share_url);
		share.mshareDesc = getResources().getString(R.string.mmq_share_content);
		share.mshareImage = "";
		jsShareInterface = new JsShareInterface(this, share, view, "3");
		jsShareInterface.add(webview);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Orientation 0 is SCREEN_ORIENTATION_LANDSCAPE; while custom fullscreen content is
			// shown, back first leaves fullscreen.
			if (getRequestedOrientation() == 0 && customViewCallback != null) {
				quitFullScreen();
				return true;
			}
			// After going back the last title is popped and the new last one shown. With a single
			// entry it is shown again and kept.
			if (webview.canGoBack()) {
				webview.goBack();
                if (titleList != null && titleList.size() > 0 && titleTv != null) {
                    if (titleList.size() == 1) {
                        titleTv.setText(titleList.getLast());
                    } else {
                        titleList.removeLast();
                        titleTv.setText(titleList.getLast());
                    }
                }
                return true;
			}
            // With no history left, the WebView is torn down and the activity backs out; the key
            // is still passed to super afterwards.
            destoryView();
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void finish() {
        // All decor views are removed before finishing, so the WebView is detached from the window
        // as the activity closes.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            ((ViewGroup)getWindow().getDecorView()).removeAllViews();
        }
        super.finish();
    }
    
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
        super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// The decor views are emptied first, so the WebView leaves the window before the default
		// back handling finishes the activity.
		ViewGroup rootView = (ViewGroup)getWindow().getDecorView();
		rootView.removeAllViews();
		super.onBackPressed();
	}

	/*
	 * 销毁过程:先调用onpause（）方法，然后stoploading（）方法，然后clearhistory（）方法，
	 * 然后removeallviews（）方法，然后再clearview（）方法，最后destroy（）方法
	 */
	final void destoryView() {
        // If any teardown step throws, the fallback pauses, stops timers and loading, and blanks
        // the page. Either way the activity then backs out through onBackPressed.
        if (webview != null) {
            try {
                Method m = webview.getClass().getMethod("onPause");
                m.invoke(webview, (Object[]) null);
                webview.stopLoading();
                webview.clearHistory();
                webview.clearFormData();
                webview.clearCache(true);
                webview.removeAllViews();
                webview.clearView();
                webview.destroy();
            } catch (Exception e) {
                e.printStackTrace();
                webview.onPause();
                webview.pauseTimers();
                webview.stopLoading();
                webview.loadData("", "text/html", "utf-8");
            }
        }
        onBackPressed();
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
            case R.id.tv_close:
                // The close label tears down the WebView and leaves, the same as back with no
                // history left.
                destoryView();
                break;
            case R.id.share_img:
                // The share icon hands sharing to the JS share library.
                jsShareInterface.shareInterval();
                break;
        }
	}

    /**
     * 登录url
     */
    final void isLogin() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The timestamp is in seconds, e.g. 1700000000123 ms gives "1700000000". It is signed
        // together with uid, and both are passed to the page's loginSuccess.
        String t = String.valueOf(new Date().getTime() / 1000l);
        String uidValue = uid;
        if (StringUtil.isEmpty(uid)) {
            uidValue = "0";
        }
        map.put("uid", uidValue);
        map.put("t", t);
        String jsString = "javascript:loginSuccess('" + uidValue + "','" + makeToken(map) + "','" + t + "')";
        webview.loadUrl(jsString);
    }

	public static String makeToken(Map<String, Object> data) {
		// The uid/t map is joined into one string by StringUtil.joinParams, then signed by
		// Encrypt2.genToken with the arguments given.
		String str = StringUtil.joinParams(data);
		return Encrypt2.genToken(str, 0, 7);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A request code of 500 returning OK pushes login into the page again.
		if (requestCode == 500 && resultCode == RESULT_OK) {
			isLogin();
		}
		if (requestCode == FILECHOOSER_RESULTCODE) {
			// A cancelled or empty pick leaves result null. The single-Uri callback gets it after
			// getFileUri, and the array callback gets an empty array.
			Uri result = null;
			if (data != null && resultCode == RESULT_OK) {
				result = data.getData();
			}
			if (null != mUploadMessage) {
				result = webview.getFileUri(result);
				// Each pending callback must receive a value, even null or empty, or the WebView
				// will not open a chooser again. It is cleared right after.
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			} else if (null != mLollipopUploadMessage) {
				Uri[] results = null;
				if (result == null) {
					results = new Uri[] {};
				} else {
					results = new Uri[] { result };
				}
				mLollipopUploadMessage.onReceiveValue(results);
				mLollipopUploadMessage = null;
			}
		}
		// Every result, of any request code, is also passed to the WebView subclass.
		webview.onActivityResult(requestCode, resultCode, data);
	}

	class MyWebChromeClient extends KitkatCompatWebview.KitkatCompatWebChromeClient {
		private MyWebChromeClient() {
		}

		/**
		 * The bar is shown on every update and hidden once loading reaches 100.
		 */
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			browser_progress_bar.setVisibility(View.VISIBLE);
			browser_progress_bar.setProgress(newProgress);
			if (newProgress == 100) {
				browser_progress_bar.setVisibility(View.GONE);
			}
		}

		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
            // Pages opened from the pregnant entry keep their initial title and never record
            // history titles.
            if (!fromPregnant) {
                setTitle(title);
                if (!getIntent().hasExtra("title")) {
                    titleTv.setText(title);
                }
            }
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebViewDetail.this);
			alertDialog.setMessage(message);
			alertDialog.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			alertDialog.setNeutralButton(android.R.string.cancel, new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			alertDialog.setCancelable(false);
			alertDialog.create();
			alertDialog.show();
			return true;
		};

        @Override
        public void openImageChooser(ValueCallback<Uri> uiUploadMessage, String acceptType, String capture) {
            super.openImageChooser(uiUploadMessage, acceptType, capture);
            normalVersion(uiUploadMessage);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Returning true claims the request, so the stored callback must later be answered in
            // onActivityResult.
            LollipopVersion(filePathCallback);
            return true;
        }

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			AlertDialog.Builder geoDialog = new AlertDialog.Builder(WebViewDetail.this);
			geoDialog.setMessage(origin);
			geoDialog.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, true, false);
				}
			});
			geoDialog.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, false, false);
				}
			});
			geoDialog.setCancelable(false);
			geoDialog.show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

        private void normalVersion(ValueCallback<Uri> uiUploadMessage) {
            mUploadMessage = uiUploadMessage;
            selectImg();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private void LollipopVersion(ValueCallback<Uri[]> filePathCallback) {
            mLollipopUploadMessage = filePathCallback;
            selectImg();

        }

        private void selectImg() {
            // Opens a system chooser for openable images; its result comes back with
            // FILECHOOSER_RESULTCODE.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            WebViewDetail.this.startActivityForResult(Intent.createChooser(intent, "完成操作需要使用"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            setFullScreen(view, callback);
        }

        @Override
        public void onHideCustomView() {
            quitFullScreen();
        }
	}

	final class CloseJavaScriptInterface {
		/**
		 * Lets page script call mama.closeOnAndroid(); the call arrives off the UI thread, so
		 * finish is posted through mHandler.
		 */
		@JavascriptInterface
		public void closeOnAndroid() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					WebViewDetail.this.finish();
				}
			});
		}
	}

	private void setFullScreen(View view, WebChromeClient.CustomViewCallback callback) {
		// Null input is ignored. Otherwise the callback is stored as the fullscreen marker, the
		// top bar is hidden, landscape is forced and the view goes into the video container.
		if (callback == null) {
			return;
		}
		if (view == null) {
			return;
		}
		customViewCallback = callback;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				top.setVisibility(View.GONE);
				// 全屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				video.addView(view);
			}
		});

	}

	private void quitFullScreen() {
		// Checked again inside the runnable because the marker may be cleared before it runs.
		// Clearing the field before onCustomViewHidden makes a nested onHideCustomView return
		// early.
		if (customViewCallback == null) return;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (customViewCallback == null) return;
				top.setVisibility(View.VISIBLE);
				// The child is read before the container is emptied, so it can still be hidden
				// after removal, and then portrait is restored.
				View content = video.getChildAt(0);
				if (video.getChildCount() != 0) {
					video.removeAllViews();
				}
				WebChromeClient.CustomViewCallback callback = customViewCallback;
				customViewCallback = null;
				callback.onCustomViewHidden();
				// 竖屏
                content.setVisibility(View.GONE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});
	}

    public class PhonePasswordInterface {

		@JavascriptInterface
		public void registerFromWap(String content) {
			runOnUiThread(new Runnable() { 
				@Override
				public void run() {
                }
            });
        }
    }

    /**
     * Receives "share_back" events on the EventBus and passes type and status to the page, e.g.
     * Mama.shareResult('T','S'). A null event is ignored.
     */
    @Subscriber(tag = "share_back")
    public void clickNumWithTag(ShareStatusBean shareStatusBean) {
        if (shareStatusBean != null) {
            String nameString = "Mama.shareResult('" + shareStatusBean.getType() + "','" + shareStatusBean.getStatus() + "')";
            webview.loadUrl("javascript:" + nameString);
        }
    }
}
