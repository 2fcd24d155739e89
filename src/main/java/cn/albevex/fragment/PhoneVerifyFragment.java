/*
 * Second step of phone registration or password recovery. It shows the phone number, lets the user
 * request an SMS code, and submits that code with a password. Arguments set by newInstance are
 * read in onActivityCreated and choose the mode. Registration posts to the register API, and
 * RegisterCallback saves the user and opens BabyStatusFragment. Recovery posts the new password;
 * ResetPasswordCallback then leads to login, and onLoginResult stores the account and finishes the
 * activity. A Timer running CountdownTask, with CountdownHandler, counts the shared countdown
 * field down to unlock resending.
 */
package cn.albevex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.R;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.db.LoginUserDao;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.receiver.push.PushBadgeCounter;
import cn.albevex.receiver.push.PushBadgeSync;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.JsonParser;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.MMApplication;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.ToastUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 手机获取验证码
 */
public class PhoneVerifyFragment extends BaseSearchFragment implements View.OnClickListener {

    private TextView phoneInfoView;
    private EditText passwordInput;
    /**
     * Package-private so CountdownHandler can disable, relabel and restyle it during the
     * countdown.
     */
    TextView sendCodeButton;
    Button submitButton;
    EditText codeInput;

    private String phoneNum;
    private String countryId;
    private String countryNo;
    /**
     * True runs the reset-password flow on submit; false runs registration.
     */
    private boolean isFindPassword;
    /**
     * Becomes true once login is attempted. After that, a submit in recovery mode skips the reset
     * and goes straight to login.
     */
    private boolean isPasswordSubmitted;
    private LoadingDialog progressDialog;

    /**
     * Created by startCountdown; cancelled by the handler when the count reaches zero, and by
     * onDestroyView.
     */
    Timer countdownTimer;
    /**
     * Seconds left before a new code can be requested. CountdownTask lowers it; CountdownHandler
     * puts it back to 60 at zero.
     */
    int countdown = 60;
    /**
     * Timer tasks run on the Timer's own thread, so ticks are posted here instead of touching
     * views directly.
     */
    final Handler handler = new CountdownHandler(this);
    /**
     * SMS code taken from a phone_type 1 reply; copied into the code field when the SMS app
     * returns.
     */
    String smsCode;

    /**
     * Packs phone number, country number, country id and mode into the arguments bundle;
     * onActivityCreated reads them back.
     */
    public static PhoneVerifyFragment newInstance(String phone, String cNo, String cId, boolean isFindPassword) {
        PhoneVerifyFragment frag = new PhoneVerifyFragment();
        Bundle args = new Bundle();
        args.putString("phoneNum", phone);
        args.putString("countryNo", cNo);
        args.putString("countryId", cId);
        args.putBoolean("isFindPassword", isFindPassword);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.phone_verification_layout, container, false);
        phoneInfoView = (TextView) v.findViewById(R.id.tv_phone_info);
        codeInput = (EditText) v.findViewById(R.id.et_code);
        sendCodeButton = (TextView) v.findViewById(R.id.bt_vercode);
        passwordInput = (EditText) v.findViewById(R.id.et_passwd);
        submitButton = (Button) v.findViewById(R.id.bt_submit);

        // Submit starts disabled with its inactive background.
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.reg_bn2);

        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        passwordInput.addTextChangedListener(new PasswordWatcher(this));
        // The countdown starts as soon as the view exists, so resending stays locked for the first
        // 60 seconds.
        startCountdown();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read after the views exist, so the phone label and the submit text can be
        // set right away.
        Bundle args = getArguments();
        phoneNum = args.getString("phoneNum");
        countryNo = args.getString("countryNo");
        countryId = args.getString("countryId");
        isFindPassword = args.getBoolean("isFindPassword");

        phoneInfoView.setText(phoneNum);

        if (isFindPassword) {
            submitButton.setText("确定");
        } else {
            submitButton.setText("完成注册");
        }

        // The dialog is created only here, so toggleProgress(true, ...) depends on this having
        // run.
        progressDialog = new LoadingDialog(getActivity());
    }


    @Override
    public void onClick(View v) {
        // Reports the click to the tracing agent before handling it.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                KeyboardUtil.hideKeyboard(getActivity());
                if (isFindPassword) {//忘记密码
                    // The first recovery submit resets the password. Once login has been tried,
                    // later submits retry login with the password now typed.
                    if (!isPasswordSubmitted) {//第一次提交密码
                        resetPassword();
                    } else {
                        toggleProgress(true, "请求中");
                        //点过找回密码,并且密码提交过
                        login();
                    }
                } else {
                    register();
                }
                break;
            case R.id.bt_vercode:
                requestVCode();
                break;
        }
    }

    /**
     * Opens the SMS app addressed to the given number with the message prefilled. It uses request
     * code 1000 so onActivityResult can recognise the return.
     */
    void sendSmsIntent(String address, String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + address));
        intent.putExtra("sms_body", content);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return under code 1000 fills in the saved code, whatever the result code.
        if (requestCode == 1000) {
            codeInput.setText(smsCode);
        }
    }

    /**
     * Sends the phone number and country number with act set to 2 for recovery or 1 for
     * registration; VCodeCallback handles the reply.
     */
    private void requestVCode() {
        toggleProgress(true, "请求中");
        Map<String, Object> params = new HashMap<>();
        params.put("cellphone", phoneNum);
        // ccode carries countryNo here, while register and resetPassword send countryId under the
        // same key.
        params.put("ccode", countryNo);
        if (isFindPassword) {
            params.put("act", "2");
        } else {
            params.put("act", "1");
        }
        addRequest(new PtJsonRequest(true, ApiUrls.GET_VCODE, String.class, new VCodeCallback(this, getActivity())).setParams(params));
    }

    /**
     * Hiding dismisses only a dialog that exists and is showing, so several callbacks may each
     * call it with false.
     */
    void toggleProgress(boolean show, String message) {
        if (show) {
            progressDialog.show();
            progressDialog.setMessage(message);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends password, phone, country id, the entered code and a timestamp. The same timestamp also
     * goes in the URL query as t.
     */
    private void register() {
        toggleProgress(true, "注册中");
        String t = PrefsUtil.getTimestamp(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("password", passwordInput.getText().toString());
        params.put("cellphone", phoneNum);
        params.put("ccode", countryId);
        params.put("vcode", codeInput.getText().toString());
        params.put("t", t);

        String url = ApiUrls.REGISTER + "?t=" + t;
        addRequest(new PtJsonRequest(true, url, String.class, new RegisterCallback(this, getActivity())).setParams(params));
    }

    /**
     * Parses the data object of the register reply, saves it as the logged-in user, then resets
     * and syncs the push badge count.
     */
    void saveLoginUser(String result) {
        JsonParser<LoginUserInfoBean> parser = new JsonParser<>(LoginUserInfoBean.class);
        LoginUserInfoBean user = parser.parseObject(result, "data");

        PrefsUtil.saveLoginUser(getActivity(), user);

        PushBadgeCounter.reset(getActivity());
        PushBadgeSync.sync(getActivity());
    }

    private void resetPassword() {
        // Cleared before each reset, so a failed reset keeps the next submit on the reset path.
        isPasswordSubmitted = false;

        toggleProgress(true, "请求中");
        String t = PrefsUtil.getTimestamp(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("cellphone", phoneNum);
        params.put("ccode", countryId);
        params.put("password", passwordInput.getText().toString());
        params.put("vcode", codeInput.getText().toString());
        params.put("t", t);

        String url = ApiUrls.RESET_PASSWORD + "?t=" + t;

        addRequest(new PtJsonRequest(true, url, String.class, new ResetPasswordCallback(this, getActivity())).setParams(params));
    }

    /**
     * Toasts the server msg. Only when data parses to a user does it go on to log in with the new
     * password.
     */
    final void onResetSuccess(String result) {
        JsonParser<LoginUserInfoBean> parser = new JsonParser<>(LoginUserInfoBean.class);

        LoginUserInfoBean baby = parser.parseObject(result, "data");
        String msg = JsonParser.getString(result, "msg");
        ToastUtil.show(getActivity(), msg);

        if (baby != null) {
            baby.setStatus("1");
            login();

        }
    }

    /**
     * Logs in with the phone number as username. On the reset path no new dialog is shown;
     * ResetPasswordCallback itself hides the dialog only on error or failure, and LoginCallback
     * dismisses it when login completes.
     */
    private void login() {
        // Set before the request, so even a failed login sends the next recovery submit to login
        // instead of another reset.
        isPasswordSubmitted = true;
        Map<String, Object> params = new HashMap<>();
        params.put("username", phoneNum);
        params.put("password", passwordInput.getText().toString());
        String t = PrefsUtil.getTimestamp(getActivity());
        params.put("t", t);

        String url = ApiUrls.LOGIN + "?t=" + t;

        this.addRequest(new PtJsonRequest(true, url, String.class, new LoginCallback(this, getActivity())).setParams(params));
    }

    /**
     * A non-null data object means success. The user goes into the local user table, becomes
     * current, is saved to prefs with is_rand, and is returned with the credit value before the
     * activity finishes.
     */
    final void onLoginResult(String result) {
        JsonParser<LoginUserInfoBean> parser = new JsonParser<>(LoginUserInfoBean.class);
        LoginUserInfoBean user = parser.parseObject(result, "data");
        String credit = JsonParser.getString(result, "credit");
        if (user != null) {
            //登录成功，将用户信息存储
            final LoginUserDao loginUserDao = new LoginUserDao(getActivity());
            // A new uid is saved whole; a uid already stored keeps its record and takes only the
            // new hash.
            if (loginUserDao.countUser(user.getUid()) == 0) {
                loginUserDao.saveUser(user);
            } else {
                LoginUserInfoBean userTemp = loginUserDao.getUser(user.getUid());
                userTemp.setHash(user.getHash());
                loginUserDao.saveUser(userTemp);
                ToastUtil.show(getActivity(), "账户已登录");
            }
            loginUserDao.setCurrentUser(user.getUid());
            PrefsUtil.saveLoginUser(getActivity(), user);
            PrefsUtil.put(getActivity(), "is_rand", user.getIs_rand());
            ScreenUtil.refresh(getActivity());
            MMApplication.loginState = 0;

            Intent data = new Intent();
            data.putExtra("user", user);
            data.putExtra("credit", credit);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else {
            // 出错
            ErrorMsg err = new JsonParser<ErrorMsg>(ErrorMsg.class)
                    .parseObject(result, "errmsg");
            // Without data, the errmsg object is parsed and its message toasted if it parses.
            if (err != null) {
                ToastUtil.show(getActivity(), err.getMsg());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer and drops queued ticks so no message reaches the handler after the views
        // are gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * First tick after one second, then one every second. From 60 the label first shows 59s, and
     * the handler resets at 0 about 60 seconds in.
     */
    final void startCountdown() {
        countdownTimer = new Timer();
        countdownTimer.schedule(new CountdownTask(this), 1000, 1000);
    }

    /**
     * Adds BabyStatusFragment into fragment_content and hides this fragment rather than removing
     * it. The change goes on the back stack, so Back returns here.
     */
    final void showBabyStatusFragment() {
        BabyStatusFragment choseBabyStausFrament = new BabyStatusFragment();
        FragmentManager fragMgr = getFragmentManager();
        FragmentTransaction ft = fragMgr.beginTransaction();
        ft.setCustomAnimations(R.anim.ad_next_in, R.anim.ad_next_out, R.anim.ad_previous_in, R.anim.ad_previous_out);
        ft.add(R.id.fragment_content, choseBabyStausFrament, "choseBabyStatus");
        ft.hide(this);
        ft.addToBackStack(null);
        ft.commit();
    }
}
