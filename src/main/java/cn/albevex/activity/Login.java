/*
 * Login screen offering username and password login plus WeChat, Weibo and QQ sign-in. Password
 * and Weibo logins send a request with a timestamp both as a param and in the query string, and
 * queue it with addQueue. onLoginOk, onThirdPartyLoginOk and onWxLoginOk each record a statistics
 * event, store the user in prefs and LoginUserDao, mark it current, return it with the response
 * credit as RESULT_OK, and finish. The login-path fields isQqLogin, openId, sinaUid and
 * accessToken choose the event names and the extras that handleNeedPerfectInfo passes on. Screens
 * opened with request code 500 report back through onActivityResult, which forwards their success
 * as this screen's result.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.LoginUserInfoResponse;
import cn.albevex.db.LoginUserDao;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.BehaviorReporter;
import cn.albevex.util.CityUtil;
import cn.albevex.util.DialogManager;
import cn.albevex.util.ListViewHelper;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.QqLoginHelper;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.WeChatLoginHelper;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class Login extends BaseActivity implements View.OnClickListener {

	EditText usernameInput;
	EditText passwordInput;
	Button loginButton;
	TextView registerText;
	LoginUserInfoBean userInfo;
	LoadingDialog loadingDialog;
	String username;
	String password;
	String weixinToken;
	String openId;  // QQ Open ID
	String sinaUid; 
	String wxUid;
	String accessToken;
	
	/**
	 * Copied from the incoming intent and passed on to PerfectInfo in onLoginOk.
	 */
	String isLaunchFlag;
	IWXAPI wxApi;
	private LoginUserDao userDb;
	/**
	 * Cleared in onDestroy so code still holding this activity can see it is gone.
	 */
	boolean activityAlive = true;
	/**
	 * When set, the back arrow is hidden and the back key shows an exit hint instead of closing.
	 */
	boolean noReturn;
	
	/**
	 * Defaults to true, so statistics and bind extras treat a third-party login as QQ unless
	 * handleOauthBundle has switched it off.
	 */
	boolean isQqLogin = true;
	boolean isWxLogin = false;
	QqLoginHelper qqLoginHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		StatisticsUtil.onEvent(this, "login_intologin");
		userDb = new LoginUserDao(this);
		initViews();
		ActivityRouter.getInstance().addActivity(this);
	}
	
	/**
	 * 初始化UI
	 */
	void initViews() {
		loadingDialog = new LoadingDialog(this);
		wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_id));
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		registerText = (TextView) findViewById(R.id.tv_register);
		registerText.setOnClickListener(this);
		findViewById(R.id.ll_wxlogin).setOnClickListener(this);
		findViewById(R.id.ll_sinalogin).setOnClickListener(this);
		findViewById(R.id.ll_qqlogin).setOnClickListener(this);
		usernameInput = (EditText) findViewById(R.id.et_username);
		passwordInput = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.tv_findpass).setOnClickListener(this);
		findViewById(R.id.ll_feedback).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		
		if(getIntent().getStringExtra("show_type")!=null){
			// The toast is placed using the measured height of the top view.
			int top = ListViewHelper.measureHeight(findViewById(R.id.top));
			ToastUtil.show(this,getIntent().getStringExtra("show_type"),top);
		}
		
		isLaunchFlag=getIntent().getStringExtra("isLaunch");
		noReturn = getIntent().getBooleanExtra("noReturn", false);
		if(noReturn) {
			findViewById(R.id.iv_back).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * 执行登录
	 */
	void doLogin() {
		
		// A fresh dialog is made for each attempt, replacing the one created in initViews.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadingDialog.setMessage(R.string.logining);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		String t = PrefsUtil.getTimestamp(this);
		params.put("t", t);
		String url = ApiUrls.LOGIN + "?t=" + t;
		ResponseRequest<LoginUserInfoResponse> loginRequest = new ThirdPartyLoginRequest(this, true, url, LoginUserInfoResponse.class);
		loginRequest.withParams(params);
		addQueue(loginRequest);
	}
	
	void handleOauthBundle(Bundle bundle) {
		this.sinaUid = bundle.getString("uid");
		this.accessToken = bundle.getString("access_token");
		// Falls back to access_secret when the bundle carries no access_token.
		if(StringUtil.isEmpty(accessToken))
			this.accessToken = bundle.getString("access_secret");
		// Marks this as a Weibo login so onThirdPartyLoginOk and handleNeedPerfectInfo use Sina
		// names and sinaUid.
		isQqLogin = false;
		
		String t = PrefsUtil.getTimestamp(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", sinaUid);
		params.put("access_token", this.accessToken);
		params.put("t", t);
		String url = ApiUrls.OAUTH_LOGIN + "?t=" + t;
		ResponseRequest<LoginUserInfoResponse> loginRequest = new LoginRequest(this, true, url, LoginUserInfoResponse.class);
		loginRequest.withParams(params);
		
		addQueue(loginRequest);
	}
	
	/**
	 * Created during field initialisation, with this activity handed to each callback.
	 */
	WeChatLoginHelper.WeChatLoginCallback wxLoginCallback = new LoginAuthCallback(this);
	QqLoginHelper.QqLoginCallback qqLoginCallback = new TokenLoginCallback(this);
	SocializeListeners.UMAuthListener sinaAuthListener = new ShareAuthListener(this);
	
	boolean validateInput() {
		boolean validated = false;
		// Trimmed lengths are checked: an empty name shakes the field, and a name of 22 or more
		// characters shows a toast.
		username = usernameInput.getText().toString().trim();
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		if (username.length() < 1) {
			usernameInput.startAnimation(shake);
			usernameInput.requestFocus();
		} else if(username.length() >= 1 && username.length() <= 21){
			// The password is read only once the username is valid; for example "abc" is non-empty
			// but shorter than 4, so only a toast is shown.
			password = passwordInput.getText().toString().trim();
			if (password.length() < 1) {
				passwordInput.startAnimation(shake);
				passwordInput.requestFocus();
			} else if(password.length() < 4) {
				ToastUtil.show(this, "密码至少4个字符");
			} else {
				validated = true;
			}
		}else{
			ToastUtil.show(this, "用户名1-21个字符");
		}
		return validated;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_login:
			if(validateInput())
				doLogin();
			break;
		case R.id.ll_wxlogin:
			StatisticsUtil.onEvent(this,"login_loginwx");
			new WeChatLoginHelper(this, wxLoginCallback);//微信授权登陆
			// The helper is built first, and authorisation starts only when WeChat is reported
			// available.
			if (WeChatLoginHelper.isAvailable()) {
				WeChatLoginHelper.authorize();
			}
			break;
		case R.id.ll_sinalogin:
			StatisticsUtil.onEvent(this,"login_loginsina");
			// 微博授权
			ScreenUtil.socialService.getConfig().setSsoHandler(new SinaSsoHandler());
			ScreenUtil.socialService.doOauthVerify(this, SHARE_MEDIA.SINA,
					sinaAuthListener);
			break;
		case R.id.ll_qqlogin:
		    StatisticsUtil.onEvent(this,"login_loginqq");
			qqLoginHelper = new QqLoginHelper(this, qqLoginCallback);
			qqLoginHelper.login();
			break;
		case R.id.tv_register:
			StatisticsUtil.onEvent(this,"login_register");
			Intent intent = new Intent(this, PhoneRegister.class);
			ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
			break;
		case R.id.ll_feedback:
			StatisticsUtil.onEvent(this, "set_feedback");
			startActivity(new Intent(this,ConversationActivity.class));
			break;
		case R.id.tv_findpass:
			StatisticsUtil.onEvent(this, "res32_getpassword");
			ActivityRouter.getInstance().startActivityForResult(this, new Intent(this, FindPassWord.class), 500);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		activityAlive = false;
		super.onDestroy();
	}
	
	public void onLoginOk(LoginUserInfoBean userinfo, LoginUserInfoResponse response) {
		StatisticsUtil.onEvent(this, "login_loginok");
		this.userInfo = userinfo;
		BehaviorReporter reporter = new BehaviorReporter();
		// The behaviour report reads uid, bb_type and birthday from the returned user.
		reporter.report(this, userInfo.getUid(),userInfo.getBb_type(),userInfo.getBb_birthday(), "BM_ACTION_LOGIN");
		String site = CityUtil.getSite(userInfo.getCityname());
		Intent data = new Intent();
		PrefsUtil.put(this, "is_rand", userinfo.getIs_rand());
		// With no bb_type the user is saved unconditionally and PerfectInfo opens, but this screen
		// still returns RESULT_OK and finishes.
		if(StringUtil.isEmpty(userInfo.getBb_type())){
			//用户信息不完善，跳转到 PerfectInfo
			String callBackSite = CityUtil.getSite(PrefsUtil.getString(this, "cityname"));
			// The site from the stored city name is used only when it is non-empty; the city name
			// itself is always copied over.
			if(callBackSite != null && !"".equals(callBackSite)){
				userInfo.setSite(callBackSite);
			}
			userInfo.setCityname(PrefsUtil.getString(this, "cityname"));
			PrefsUtil.saveLoginUser(this, userInfo);
			userDb.saveUser(userInfo);
			userDb.setCurrentUser(userInfo.getUid());
			ToastUtil.show(this, "请先完善信息");
			Intent PerfectInfoIntent = new Intent(this, PerfectInfo.class);
			PerfectInfoIntent.putExtra("username", userInfo.getUsername());
			PerfectInfoIntent.putExtra("uid", userInfo.getUid());
			PerfectInfoIntent.putExtra("hash", userInfo.getHash());
			PerfectInfoIntent.putExtra("bb_type", userInfo.getBb_type());
			PerfectInfoIntent.putExtra("isLaunch", isLaunchFlag);
			ActivityRouter.getInstance().startActivityForResult(this, PerfectInfoIntent, 500);
			Intent resultIntent = new Intent();
			resultIntent.putExtra("user", userInfo);
			resultIntent.putExtra("credit", response.credit);
			setResult(RESULT_OK, resultIntent);
			ScreenUtil.refresh(this);
			finish();
			return;
		}else{
			if(StringUtil.isEmpty(site)) {
				// When the returned city maps to no site, the site of the stored city name is
				// used.
				site = CityUtil.getSite(PrefsUtil.getString(this, "cityname"));
			}
			userInfo.setSite(site);
			PrefsUtil.saveLoginUser(this, userInfo);
			// A user already stored is not saved again; a toast reports it, and it is still made
			// current.
			if (userDb.countUser(userInfo.getUid()) == 0) {
				userDb.saveUser(userInfo);
			} else {
				ToastUtil.show(this, "账户已登录");
			}
			userDb.setCurrentUser(userInfo.getUid());
			data.putExtra("user", userInfo);
			data.putExtra("credit", response.credit);
			setResult(RESULT_OK, data);
			ScreenUtil.refresh(this);
			finish();
		}
	}

	/**
	 * 第三方登录成功
	 */
	public void onThirdPartyLoginOk(LoginUserInfoBean userInfo, LoginUserInfoResponse response) {
		this.userInfo  = userInfo;
		if (isQqLogin) {
		    StatisticsUtil.onEvent(this, "login_loginqqok");
	    } else {
	        StatisticsUtil.onEvent(this, "login_loginsinaok");
	    }
		
		BehaviorReporter reporter = new BehaviorReporter();
		if (isQqLogin) {
            reporter.report(this, this.userInfo.getUid(), this.userInfo.getBb_type(), this.userInfo.getBb_birthday(), "BM_ACTION_QQLOGIN");
        } else {
            reporter.report(this, this.userInfo.getUid(), this.userInfo.getBb_type(), this.userInfo.getBb_birthday(), "BM_ACTION_SINALOGIN");
        }
		
		if (userDb.countUser(this.userInfo.getUid()) == 0) {
			userDb.saveUser(this.userInfo);
		} else {
			ToastUtil.show(this, "账户已登录");
		}
		userDb.setCurrentUser(this.userInfo.getUid());
		PrefsUtil.saveLoginUser(this, this.userInfo);
		PrefsUtil.put(this, "is_rand", userInfo.getIs_rand());
		Intent data = new Intent();
		data.putExtra("user", this.userInfo);
		data.putExtra("credit", response.credit);
		ScreenUtil.refresh(this);
		
		setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SSO results go to the matching handler; any other result comes from a screen this
		// activity started.
		UMSsoHandler ssoHandler = ScreenUtil.socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		} else {
			// Any successful result carrying data is passed straight on; a request-500 success
			// without data still returns RESULT_OK.
			if(resultCode == RESULT_OK&&data!=null){
				setResult(RESULT_OK, data);
				finish();
			}else if(requestCode== 500 && resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void onWxLoginOk(LoginUserInfoBean userInfo, LoginUserInfoResponse response) {
		// isWxLogin starts false here, so the event and report fire only after it has been set
		// true.
		if (isWxLogin) {
			 StatisticsUtil.onEvent(this, "login_loginwxok");
		}
	
		this.userInfo  = userInfo;
		// A server message equal to "绑定成功" leads to the bind screen instead of finishing the
		// login; a null user gives an empty uid.
		if (response.errmsg != null && "绑定成功".equals(response.errmsg.msg)) {
			bindWeixinAccount(this.userInfo != null ? this.userInfo.getUid() : "");
		} else {
			BehaviorReporter reporter = new BehaviorReporter();
			if (isWxLogin) {
				reporter.report(this, this.userInfo.getUid(), this.userInfo.getBb_type(), this.userInfo.getBb_birthday(), "BM_ACTION_WEIXINLOGIN");
			}
			
			if (userDb.countUser(this.userInfo.getUid()) == 0) {
				userDb.saveUser(this.userInfo);
			} else {
				ToastUtil.show(this, "账户已登录");
			}
			userDb.setCurrentUser(this.userInfo.getUid());
			PrefsUtil.put(this, "is_rand", userInfo.getIs_rand());
			PrefsUtil.saveLoginUser(this, this.userInfo);
			ScreenUtil.refresh(this);

			Intent data = new Intent();
			data.putExtra("user", this.userInfo);
			data.putExtra("credit", response.credit);
			
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	private void bindWeixinAccount(String wxUid) {
		ToastUtil.show(this, "请先完善信息");
		Intent intent = new Intent(this, SocialPlatformBind.class);
		intent.putExtra("wxuid", wxUid);
		// An empty username is passed so the bind screen starts without one.
		intent.putExtra("username", "");
		ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
	}
	
	boolean handleNeedPerfectInfo(ErrorMsg errmsg) {
		// Error number -30 means more details are needed: the bind screen gets the QQ openid or
		// the Weibo uid depending on isQqLogin, plus the token, and true tells the caller it was
		// handled.
		if (errmsg != null && -30 == errmsg.errno) {
			ToastUtil.show(this, "请先完善信息");
			Intent intent = new Intent(this, SocialPlatformBind.class);
			if (isQqLogin) {
				intent.putExtra("openid", openId);
			} else {
				intent.putExtra("sina_uid", sinaUid);
			}
			intent.putExtra("access_token", accessToken);
			intent.putExtra("username", "");
			ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it either shows the exit hint or closes the screen, never the
		// default handling.
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			if(noReturn) {
				DialogManager.getInstance(this).showExitHint(1000, R.string.exit_message);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
