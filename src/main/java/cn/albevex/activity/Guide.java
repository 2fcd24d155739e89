/*
 * Welcome screen: a pager of guide images with dot indicators, plus entry points for WeChat, QQ
 * and Sina login, plain login and register. Third-party results come back through listener objects
 * built with this activity. The success paths store the user in LoginUserDao and preferences, set
 * the current tab to 0, open MMHomeActivity and finish. Login, register and bind screens are all
 * started with request code 500, and an OK result for that code also goes home. isQqLogin is
 * shared state set by loginWithQq and loginWithSina, and it picks the QQ or Sina branch in the
 * later callbacks.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.albevex.adapter.GuidePagerAdapter;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.LoginUserInfoResponse;
import cn.albevex.db.LoginUserDao;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BehaviorReporter;
import cn.albevex.util.DeviceInfo;
import cn.albevex.util.DialogManager;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.QqLoginHelper;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.WeChatLoginHelper;
import cn.albevex.view.MyViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Guide extends BaseActivity implements View.OnClickListener {

	MyViewPager viewPager;
	/**
	 * One dot per guide page; a dot's index equals its page position.
	 */
	private ImageView[] dots;
	int currentPage = 0;
	/**
	 * initViewPager builds this many pages and dots, and bindGuideImage indexes guideImageIds by
	 * page, so guild_imgs needs at least this many entries or an ArrayIndexOutOfBoundsException
	 * follows.
	 */
	private int pageCount = 4; // 引导页面个数
	List<View> pageViews;
	int[] guideImageIds;
	LinearLayout guideLayout;
	
	/**
	 * true after loginWithQq and false after loginWithSina; onThirdPartyLoginResult and
	 * gotoCompleteInfo read it to choose event names and intent extras.
	 */
	boolean isQqLogin = true;
	
	String accessToken;
	// sina uid
	String sinaUid;
	
	QqLoginHelper qqLoginHelper;

	private IWXAPI wxApi;
	
	LoginUserInfoBean loginUser;
	private LoginUserDao userInfoStore;

	
	String thirdPartyName;
	String thirdPartyId;
	
	/**
	 * When set, the next onResume shows the loading dialog with the logging-in message once and
	 * clears the flag.
	 */
	boolean pendingLogin = false;
	String openId;

	/**
	 * Gates only the WeChat statistics and behavior report; the QQ and Sina paths report
	 * regardless.
	 */
	boolean statsEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide);
		
		// bindViews must run first, because initData's pager setup adds dots to guideLayout and
		// sets the adapter on viewPager.
		bindViews();
		initData();
		disableSystemBarTint();
	}
	
	/**
	 * bind listener
	 */
	private void bindViews() {
		viewPager = (MyViewPager) findViewById(R.id.myViewPager);
		guideLayout = (LinearLayout) findViewById(R.id.guide_layout);

		findViewById(R.id.ll_wxlogin).setOnClickListener(this);
		findViewById(R.id.ll_qqlogin).setOnClickListener(this);
		findViewById(R.id.ll_sinalogin).setOnClickListener(this);
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
	}
	
	/**
	 * init data
	 */
	public void initData() {
		
		// Each entry's resource id is read with a default of 0, and the TypedArray is recycled
		// once the ids are copied.
		TypedArray ta =  getResources().obtainTypedArray(R.array.guild_imgs);  
		
		int total = ta.length();
		guideImageIds = new int[total];
		for(int i=0; i<total; i++){
			guideImageIds[i] = ta.getResourceId(i, 0);
		}
		
		ta.recycle();
		
		// userDB
		userInfoStore = new LoginUserDao(this);
		
		initViewPager();
		
		// 是否已经创建了快捷方式
		if ("".equals(PrefsUtil.getString(Guide.this, "shortCut"))) {
			// The flag is stored before the broadcast, so once "1" is stored later launches skip
			// this branch and don't request another shortcut.
			PrefsUtil.put((Context) this, "shortCut", (Object) "1");
			
			createShortcut();
		}


		// wx
		wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_id), false);
		wxApi.registerApp(getString(R.string.weixin_id));
		
		ActivityRouter.getInstance().addActivity(this);
	}
	
	private void initViewPager(){
		// onResume shows this dialog, so it has to be created here during onCreate.
		loadDialog = new LoadingDialog(Guide.this);
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);

		// Each dot is a square selectedWidth on a side, with otherWidth as its right margin.
		int selectedWidth = (int) getResources().getDimension(R.dimen.message_face_padding_top);
		int otherWidth = (int) getResources().getDimension(R.dimen.have_margin_left);

		dots = new ImageView[pageCount];
		
		for (int i = 0; i < pageCount; i++) {
			dots[i] = new ImageView(this);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
					selectedWidth, selectedWidth);
			dotParams.setMargins(5, 0, otherWidth, 0);
			dots[i].setLayoutParams(dotParams);
			
			View contentView = inflater.inflate(R.layout.guide_index1, null);
			bindGuideImage(contentView, i);
			
			// Page 0 starts selected, so its dot gets the highlighted image; PageChangeListener
			// keeps this pairing as pages change.
			if (i == 0){
				dots[i].setImageResource(R.drawable.yindao_bg_03);
			} else{
				dots[i].setImageResource(R.drawable.yindao_bg_02);
			}

			guideLayout.addView(dots[i]);
			pageViews.add(contentView);
		}

		GuidePagerAdapter mPagerAdapter = new GuidePagerAdapter(pageViews);
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	
	private void bindGuideImage(View contentView, int index){
		ImageView img = (ImageView) contentView.findViewById(R.id.iv_img);
		img.setImageResource(guideImageIds[index]);
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			
			// Clears every dot, then highlights only the selected one; swiping to page 2 leaves
			// dots[2] as the only one with yindao_bg_03.
			for (int i = 0; i < pageCount; i++) {
				dots[i].setImageResource(R.drawable.yindao_bg_02);
			}
			dots[position].setImageResource(R.drawable.yindao_bg_03);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			

		}

	}
	
	SocializeListeners.UMAuthListener sinaAuthListener = 
			new SinaAuthListener(this);

	// QQ登录回调
	QqLoginHelper.QqLoginCallback qqLoginListener = 
			new GuideQqLoginListener(this);
	
	

	/**
	 * 微信登录回调
	 */
	WeChatLoginHelper.WeChatLoginCallback wxLoginListener = 
			new GuideWeChatLoginListener(this);
	
	/**
	 * Reads the platform uid and token, and falls back to access_secret when no access_token is
	 * given. The same timestamp goes both into the body and the URL query, and the device id is
	 * added before the login request is queued.
	 */
	void onSocialAuthSuccess(Bundle values) {
		// 获取用户id，标识用户的唯一值
		sinaUid = values.getString("uid");
		// 获取用户的授权token
		accessToken = values.getString("access_token");
		
		if (StringUtil.isEmpty(accessToken)) {
			accessToken = values.getString("access_secret");
		}
		
		String t = PrefsUtil.getTimestamp(this);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", sinaUid);
		params.put("access_token", accessToken);
		params.put("t", t);
		params.put("device_id", DeviceInfo.getInstance(this).getDeviceId());
		String url = ApiUrls.SINA_LOGIN + "?t=" + t;
		requestLogin(url, params);
	}
	
	/**
	 * The response goes to a LoginResponseListener built with this activity, which receives the
	 * parsed LoginUserInfoBean.
	 */
	private void requestLogin(String url, HashMap<String, Object> params) {
		PtJsonRequest<LoginUserInfoBean> request = new PtJsonRequest<LoginUserInfoBean>(
				true, url, LoginUserInfoBean.class, new LoginResponseListener(this, this));
		addQueue(request.setParams(params));
	}
	
	/**
	 * The WeChat uid is passed as "wxuid" with an empty username; code 500 lets onActivityResult
	 * go home when binding finishes OK.
	 */
	private void gotoBindAccount(String wxuid) {
		ToastUtil.show(R.string.complete_info);
		Intent intent = new Intent(this, SocialPlatformBind.class);
		intent.putExtra("wxuid", wxuid);
		intent.putExtra("username", "");
		ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
	}
	
	void onWeChatLoginResult(LoginUserInfoBean loginUserInfoBean, LoginUserInfoResponse response) {
		if(statsEnabled) StatisticsUtil.onEvent(this,"login_loginwxok");
		
		loginUser = loginUserInfoBean;
		// A message equal to the bind_success string sends the user to bind the account instead of
		// logging in; the null check on errmsg keeps a plain success from throwing here.
		if (response.errmsg != null && getResources().getString(R.string.bind_success).equals(response.errmsg.msg)) {
			gotoBindAccount(loginUser.getUid());
		} else {
			BehaviorReporter br = new BehaviorReporter();
			//统计微信登录
			if (statsEnabled) {
				br.report(this, loginUser.getUid(), loginUser.getBb_type(),loginUser.getBb_birthday(), "BM_ACTION_WEIXINLOGIN");
			}
			// The user is saved before being made current, and preferences are written before the
			// home screen starts so it can read them.
			userInfoStore.saveUser(loginUser);// 保存数据
			userInfoStore.setCurrentUser(loginUser.getUid());
			PrefsUtil.saveLoginUser(this, loginUser);
			ScreenUtil.refresh(this);
			PrefsUtil.put((Context) this, "is_rand", (Object) loginUser.getIs_rand());
			// currentTab is set before MMHomeActivity starts so it opens on the first tab.
			MMApplication.currentTab = 0;
			ActivityRouter.getInstance().startActivity(this, MMHomeActivity.class);
			finish();
		}
	}

	
	/**
	 * The success event fires even when the result is null; a null user leaves the guide screen
	 * open with no navigation.
	 */
	public void onThirdPartyLoginResult(LoginUserInfoBean loginUserInfoBean) {
		if(isQqLogin){
			StatisticsUtil.onEvent(this,"login_loginqqok");
		}else{
			StatisticsUtil.onEvent(this,"login_loginsinaok");
		}
		loginUser = loginUserInfoBean;

		
		if (loginUser != null) {
			BehaviorReporter br = new BehaviorReporter();
			if (isQqLogin) {
				br.report(this, loginUser.getUid(), loginUser.getBb_type(), loginUser.getBb_birthday(), "BM_ACTION_QQLOGIN");
			}
			else {
				br.report(this, loginUser.getUid(), loginUser.getBb_type(), loginUser.getBb_birthday(), "BM_ACTION_SINALOGIN");
			}
			userInfoStore.saveUser(loginUser);// 保存数据
			userInfoStore.setCurrentUser(loginUser.getUid());
			PrefsUtil.put((Context) this, "is_rand", (Object) loginUser.getIs_rand());
			PrefsUtil.saveLoginUser(this, loginUser);
			ScreenUtil.refresh(this);
			// 更新数据
			MMApplication.currentTab = 0;
			ActivityRouter.getInstance().startActivity(this, MMHomeActivity.class);
			finish();
		}
	}
	
	/**
	 * QQ logins pass "openid" and Sina logins pass "sina_uid", chosen by isQqLogin; both pass the
	 * access token and an empty username.
	 */
	final void gotoCompleteInfo() {
		ToastUtil.show(R.string.complete_info);
		Intent intent = new Intent(this, SocialPlatformBind.class);
		
		if(isQqLogin){
			intent.putExtra("openid", openId);
		}else{
			intent.putExtra("sina_uid", sinaUid);
		}
		
		intent.putExtra("access_token", accessToken);
		intent.putExtra("username", "");
		ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
	}

	@Override
	protected void onResume() {
		if(pendingLogin){
			loadDialog.show();
			loadDialog.setMessage(R.string.logining);
			pendingLogin = false;
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Covers every screen started here with code 500 (login, register and both bind paths): an
		// OK result from any of them opens the home screen on tab 0.
		if (resultCode == Activity.RESULT_OK && requestCode == 500) {
			MMApplication.currentTab = 0;
			ActivityRouter.getInstance().startActivity(this, MMHomeActivity.class);
			finish();
		}
	}

	// 创建快捷方式。或者可以再清单文件中添加
	public void createShortcut() {
		// Asks the launcher through the INSTALL_SHORTCUT broadcast for a shortcut that starts
		// Launch as a main/launcher activity; "duplicate" false asks it not to add a second copy.
		Intent shortCut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的名称
		shortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.mama_name));
		shortCut.putExtra("duplicate", false); // 不允许重复创建
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.app_icon); // 快捷方式的图标
		shortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		Intent intent = new Intent(getApplicationContext(), Launch.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		Intent addIntent = shortCut;
		Guide.this.sendBroadcast(addIntent);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The base class sees the click before the login buttons are dispatched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_wxlogin:
			loginWithWeChat();
			break;
		case R.id.ll_qqlogin:
			loginWithQq();
			break;
		case R.id.ll_sinalogin:
			loginWithSina();
			break;
			
		case R.id.tv_login:
			gotoLogin();
			break;
			
		case R.id.tv_register:
			gotoRegister();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 微信登录
	 */
	public void loginWithWeChat() {
		StatisticsUtil.onEvent(this,"login_loginwx");
		new WeChatLoginHelper(this, wxLoginListener);
		
		// authorize runs only when isAvailable reports true; otherwise the tap ends after the
		// statistics event.
		if(WeChatLoginHelper.isAvailable()){
			WeChatLoginHelper.authorize();
		}
	}

	/**
	 * qq登录
	 */
	public void loginWithQq() {
		isQqLogin = true;
		StatisticsUtil.onEvent(this,"login_loginqq");
		qqLoginHelper = new QqLoginHelper(this, qqLoginListener);
		qqLoginHelper.login();
	}

	public void loginWithSina() {
		isQqLogin = false;
		StatisticsUtil.onEvent(this,"login_loginsina");
		// The Sina SSO handler is set on the shared social service before OAuth starts; the result
		// arrives in sinaAuthListener.
		ScreenUtil.socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		ScreenUtil.socialService.doOauthVerify(this,
				SHARE_MEDIA.SINA, sinaAuthListener);

	}
	
	/**
	 * 直接登录
	 */
	public void gotoLogin(){
		Intent intent = new Intent(this, Login.class);
		ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
	}
	
	/**
	 * 注册
	 */
	public void gotoRegister(){
		StatisticsUtil.onEvent(this,"login_register");
		Intent intent = new Intent(this, PhoneRegister.class);
		ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: it shows the exit hint with 1000 and exit_message instead of
		// closing the screen, and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogManager manager = DialogManager.getInstance(this);
			manager.showExitHint(1000, R.string.exit_message);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
