/*
 * Runs the sign-up form for one activity. The start intent must carry signupInfo, or the screen
 * closes before any view is set up. Otherwise views are bound, listeners attached, and the field
 * list requested by activity and city. The fields fill a list: option fields open a wheel of
 * choices, and date fields open a three-wheel dialog that writes the picked date back into the
 * field. The shown phone can be kept, or replaced by a new number confirmed with an SMS code and a
 * countdown. Submitting checks the phone, every field and the rules checkbox, then posts
 * everything; cancelling and succeeding both finish with result code 110 and an isSuccess flag.
 */
package cn.albevex.activityparts.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.R;
import cn.albevex.activity.web.WebViewDetail;
import cn.albevex.activityparts.adapter.SignUpListAdapter;
import cn.albevex.activityparts.bean.SignUpForm;
import cn.albevex.bean.ActivityDetailBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.DateUtil;
import cn.albevex.util.DatePickerHelper;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.ListViewHelper;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.OptionWheelAdapter;
import cn.albevex.view.RefleshListView;
import cn.albevex.view.WheelView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class PartSignUpActivity extends BaseActivity implements View.OnClickListener {

    // 以下为新添加的手机验证部分布局
    EditText oldPhoneEdit;
    private EditText newPhoneEdit, vercodeEdit;
    private TextView updatePhoneTv;
    TextView vercodeTv;
    private RelativeLayout vercodeLayout, telNumLayout, oldPhoneLayout;
    private LinearLayout newPhoneLayout;
    private TextView applyNumTv, allNumTv;
    private ImageView delPhoneIv;
    private TextView leftNumTv, passNumTv;

    SignUpListAdapter signUpAdapter;

    private Button submitBtn;
    private CheckBox agreeCheckBox;
    private TextView ruleTv;
    private TextView detailTipTv;

    /**
     * Starts as an empty list and is replaced by the server list in showFormList. checkInput and
     * submitApply walk it, and showErrorState shows the error view only while it is empty.
     */
    List<SignUpForm> forms;
    boolean submitting = false;

    RefleshListView listView;// 页面列表
    private ViewStub errorStub;
    private View errorView;
    private ListStateHelper errorHelper;
    private LinearLayout postSignLayout;
    private FrameLayout detailFrame;
    private ImageView backImg;
    AlertDialog dialog;
    private String cityId;

    /**
     * Positions of the chosen self_drive and baby_sex options. The default of 0 preselects and
     * submits the first option until it is changed.
     */
    int selfDriveIndex = 0, babySexIndex = 0;
    private boolean isBirthday;

    Timer countDownTimer;
    /**
     * Starting value for the SMS countdown run by CountDownTask.
     */
    int countdownSeconds = 60;
    /**
     * Set when the verify button is pressed, and onCodeSent starts the countdown only while it is
     * true.
     */
    boolean codeRequested = false;
    private String newPhone;
    /**
     * True when a new number with a verification code is sent instead of the stored phone.
     * initData sets it when the details carry no phone, and updatePhone sets it when the user
     * enters a different valid number.
     */
    private boolean newPhoneMode = false;
    /**
     * Stored phone from the activity details, sent unchanged while newPhoneMode is false.
     */
    private String phone;

    boolean loaded = false;

    /**
     * Bound to this screen, and onDestroy clears its queue.
     */
    final Handler handler = new PartSignUpHandler(this);

    private DatePickerHelper datePicker;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private ActivityDetailBean activityDetail;

    private String activityId;

    LoadingDialog loadingDialog;
    Context appContext;
    View dialogBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_signup);
        initParams();
        // Without the sign-up info initParams has finished the screen, and there is nothing to show.
        if (isFinishing()) {
            return;
        }
        initViews();
        initListeners();
        initData();
    }

    private void initParams() {
        setGesture(false);
        appContext = this;
        forms = new ArrayList<SignUpForm>();
        // Both extras are read only when signupInfo is present. finish() only marks the screen as
        // closing, which is why onCreate still checks isFinishing and returns.
        if (getIntent().hasExtra("signupInfo")) {
            activityDetail = (ActivityDetailBean) getIntent().getSerializableExtra("signupInfo");
            activityId = getIntent().getStringExtra("activity_id");
        } else
            finish();
    }

    private void initViews() {
        postSignLayout = (LinearLayout) findViewById(R.id.post_sign_layout);
        listView = (RefleshListView) findViewById(R.id.sign_up_listView);
        dialogBody = findViewById(R.id.dialogbody);
        errorStub = (ViewStub) findViewById(R.id.vs_error);
        errorHelper = new ListStateHelper(this);
        errorHelper.setOnRetryListener(new SignUpRetryListener(this));
        ruleTv = (TextView) findViewById(R.id.part_rule_tv);
        submitBtn = (Button) findViewById(R.id.bt_submit);
        agreeCheckBox = (CheckBox) findViewById(R.id.xieyi_cb);
        detailTipTv = (TextView) findViewById(R.id.detail_tip_tv);

        backImg = (ImageView) findViewById(R.id.back_img);
        detailFrame = (FrameLayout) findViewById(R.id.detail_frame);

        leftNumTv = (TextView) findViewById(R.id.left_num_tv);
        passNumTv = (TextView) findViewById(R.id.has_pass_num_tv);
        applyNumTv = (TextView) findViewById(R.id.has_apply_num_tv);
        allNumTv = (TextView) findViewById(R.id.all_num_tv);

        newPhoneLayout = (LinearLayout) findViewById(R.id.new_phone_layout);
        oldPhoneLayout = (RelativeLayout) findViewById(R.id.old_phone_layout);
        oldPhoneEdit = (EditText) findViewById(R.id.old_phone_et);
        updatePhoneTv = (TextView) findViewById(R.id.update_phone_tv);

        vercodeTv = (TextView) findViewById(R.id.vercode_tv);
        newPhoneEdit = (EditText) findViewById(R.id.new_phone_et);
        vercodeEdit = (EditText) findViewById(R.id.vercode_et);
        telNumLayout = (RelativeLayout) findViewById(R.id.tel_num_relly);
        vercodeLayout = (RelativeLayout) findViewById(R.id.vercode_relly);
        delPhoneIv = (ImageView) findViewById(R.id.del_phone_iv);

    }

    private void initData() {
        // cityId has to be set before requestFormList, which sends it as cityID.
        cityId = userInfoUtil.getCityId();
        uid = userInfoUtil.getUid();
        dialogBody.setVisibility(View.VISIBLE);
        requestFormList();

        allNumTv.setText(activityDetail.getLimit_num());
        passNumTv.setText(activityDetail.getPass_num());
        applyNumTv.setText(activityDetail.getJoin_num());
        // The counts are copied straight from the detail bean, and only the remaining count gets
        // the 人 suffix.
        leftNumTv.setText(activityDetail.getRest_num() + "人");

        // With no stored phone the user must enter a new number and a code, so the old-phone row
        // is hidden. Otherwise the stored number is shown with the cursor at its end, and the
        // new-phone row is hidden.
        if (StringUtil.isEmpty(activityDetail.getPhone())) {
            newPhoneMode = true;
            oldPhoneLayout.setVisibility(View.GONE);
        } else {
            newPhoneLayout.setVisibility(View.GONE);
            oldPhoneEdit.setText(activityDetail.getPhone());
            oldPhoneEdit.setSelection(oldPhoneEdit.getText().toString().length());
            phone = activityDetail.getPhone();
        }

        // 监听修改文本的操作
        oldPhoneEdit.addTextChangedListener(new OldPhoneTextWatcher(this));
    }

    // 修改手机
    final void updatePhone() {
        delPhoneIv.setVisibility(View.VISIBLE);
        // The edited number is accepted only if checkPhone passes and it differs from the stored
        // phone. It is then copied into the new-phone field, where a verification code is still
        // needed before submitting.
        if (StringUtil.checkPhone(appContext, oldPhoneEdit.getText().toString())) {
            if (activityDetail.getPhone().equals(oldPhoneEdit.getText().toString())) {
                ToastUtil.show(appContext, "请输入新的手机号码");
                return;
            }
            newPhoneMode = true;
            oldPhoneLayout.setVisibility(View.GONE);
            newPhoneLayout.setVisibility(View.VISIBLE);
            newPhoneEdit.setText(oldPhoneEdit.getText().toString());
        }
    }

    private void initListeners() {
        ruleTv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        updatePhoneTv.setOnClickListener(this);
        vercodeTv.setOnClickListener(this);

        oldPhoneLayout.setOnClickListener(this);
        telNumLayout.setOnClickListener(this);
        delPhoneIv.setOnClickListener(this);
        vercodeLayout.setOnClickListener(this);

        listView.setOnRefreshListener(new SignUpRefreshListener(this));
        listView.setOnItemClickListener(new SignUpItemClickListener(this));
    }

    final void showOptionDialog(int position, final SignUpForm form) {
        // Wheel labels are built from the field's values in order. For example, values with the
        // texts A and B become the entries A and B.
        String[] datas = new String[form.getValues().size()];

        for (int i = 0; i < form.getValues().size(); i++) {
            datas[i] = form.getValues().get(i).getText();
        }

        // self_drive and baby_sex reopen at their saved index, and any other field opens at the
        // first entry.
        int currentItem = 0;
        if ("self_drive".equals(form.getName())) {
            currentItem = selfDriveIndex;
        } else if ("baby_sex".equals(form.getName())) {
            currentItem = babySexIndex;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.posts_type1, null);
        final WheelView circle = (WheelView) view.findViewById(R.id.posts_circle);
        circle.setAdapter(new OptionWheelAdapter<String>(datas));
        circle.setCurrentItem(currentItem);
        // The dialog field is replaced by each new dialog, and SureClickListener dismisses
        // whichever one it holds.
        dialog = builder.create();
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("请选择");
        view.findViewById(R.id.sure_img).setOnClickListener(new OptionSureClickListener(this, circle, form));
        view.findViewById(R.id.cancel_btn).setOnClickListener(new OptionCancelClickListener(this));
    }

    final void showDatePicker(int i, SignUpForm form) {
        isBirthday = false;
        // showWheelDialog must run before the helper is built, because it inflates the dialog and
        // assigns the three wheels that the helper receives.
        showWheelDialog("您的预产期", form, i);
        Calendar minCal = Calendar.getInstance();
        Calendar maxCal = Calendar.getInstance();
        // Due dates run from today up to the limit given by DateUtil.
        maxCal = DateUtil.getDueDateLimit();

        datePicker = new DatePickerHelper(this, yearWheel, monthWheel, dayWheel, minCal, maxCal, "after_tag");
        // An empty field starts at the default due date computed from today, and a saved value is
        // shown again when the dialog reopens.
        if (StringUtil.isEmpty(form.getNewValue())) {
            Date limitDate = DateUtil.defaultDueDate(new Date());
            String limitStr = DateUtil.formatDate(limitDate);
            datePicker.setDate(limitStr);
        } else
            datePicker.setDate(form.getNewValue());
    }

    final void showBirthdayPicker(int position, SignUpForm form) {
        isBirthday = true;
        showWheelDialog("请设置宝宝的生日", form, position);

        Calendar minCal = Calendar.getInstance();
        // Birthdays may go back 100 years from today and no later than today.
        minCal.add(Calendar.YEAR, -100);
        Calendar maxCal = Calendar.getInstance();

        datePicker = new DatePickerHelper(this, yearWheel, monthWheel, dayWheel, minCal, maxCal, "before_tag");
        // An empty field passes an empty string and leaves the start date to DatePickerHelper.
        if (StringUtil.isEmpty(form.getNewValue())) {
            datePicker.setDate("");
        } else
            datePicker.setDate(form.getNewValue());
    }

    void showWheelDialog(String title, SignUpForm form, int i) {
        // Inflates the three-wheel date layout and stores the wheels in fields for the caller's
        // DatePickerHelper. The sure button is bound to this form and position.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.iphone_timeui, null);// 调取dialog界面

        yearWheel = (WheelView) view.findViewById(R.id.year);
        monthWheel = (WheelView) view.findViewById(R.id.month);
        dayWheel = (WheelView) view.findViewById(R.id.day);

        view.findViewById(R.id.sure_img).setOnClickListener(new SureClickListener(form, i));

        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText(title);

        dialog = builder.create();
        dialog.setView(view, 0, 0, 0, 0);

        dialog.show();
        view.findViewById(R.id.cancel_btn).setOnClickListener(new DateCancelClickListener(this));
    }

    /**
     * Closes the current dialog and writes the date from datePicker into the form that opened it.
     * It then rebuilds the list adapter so the row shows the new value. datePicker is read at
     * click time, and it is the helper that the picker method built right after the dialog was
     * shown.
     */
    class SureClickListener implements View.OnClickListener {

        private SignUpForm form;
        private int index;

        public SureClickListener(SignUpForm form, int index) {
            super();
            this.form = form;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            dialog.dismiss();
            form.setNewValue(datePicker.getDate());
            signUpAdapter = new SignUpListAdapter(appContext, forms, PartSignUpActivity.this);
            listView.setAdapter(signUpAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back_img:
                cancelApply();
                break;
            case R.id.old_phone_relly:// 点击手机号的相对布局点击事件
                oldPhoneEdit.requestFocus();
                oldPhoneEdit.setSelection(oldPhoneEdit.getText().toString().length());
                KeyboardUtil.showKeyboard(this, oldPhoneEdit);
                break;
            case R.id.old_phone_layout:// 点击手机号的相对布局点击事件
                oldPhoneEdit.requestFocus();
                oldPhoneEdit.setSelection(oldPhoneEdit.getText().toString().length());
                KeyboardUtil.showKeyboard(this, oldPhoneEdit);
                break;
            case R.id.tel_num_relly:// 点击编辑新手机号的相对布局点击事件
                newPhoneEdit.requestFocus();
                newPhoneEdit.setSelection(newPhoneEdit.getText().toString().length());
                KeyboardUtil.showKeyboard(this, newPhoneEdit);
                break;
            case R.id.vercode_relly:// 点击编辑验证码的相对布局点击事件
                vercodeEdit.requestFocus();
                vercodeEdit.setSelection(vercodeEdit.getText().toString().length());
                KeyboardUtil.showKeyboard(this, vercodeEdit);
                break;
            case R.id.part_rule_tv:
                StatisticsUtil.onEvent(appContext, "readApplyRule");
                Intent intent = new Intent(this, WebViewDetail.class);
                intent.putExtra("title", "参加活动规则");
                intent.putExtra("urlpath", ApiUrls.HOST + "protocol/joinactiveprotocol.html");
                intent.putExtra("isShowShare", false);
                ActivityRouter.getInstance().startActivity(this, intent);
                break;
            case R.id.bt_submit:
                StatisticsUtil.onEvent(appContext, "conformApply");
                // Submits only when every check passes. checkInput shows a toast for an empty
                // code, an empty field or the unchecked rules box.
                if (checkInput())
                    submitApply();
                break;
            case R.id.update_phone_tv:// 点击修改电话的操作
                updatePhone();
                break;
            case R.id.del_phone_iv:// 点击删除电话的按钮操作
                // Clearing the field leaves newPhoneMode as it is; updatePhone later compares the
                // new text with the stored phone.
                oldPhoneEdit.setText("");
                oldPhoneEdit.requestFocus();
                KeyboardUtil.showKeyboard(this, oldPhoneEdit);
                break;
            case R.id.vercode_tv:// 点击验证的操作
                newPhone = newPhoneEdit.getText().toString();
                // codeRequested is set before the number is checked. requestVerifyCode runs only
                // for a number that passes checkPhone, and it reads the field text again.
                codeRequested = true;
                if (StringUtil.checkPhone(appContext, newPhone))
                    requestVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key acts like the back arrow, sending result 110 with isSuccess false, and
            // the key still goes on to the base handling.
            cancelApply();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancelApply() {
        StatisticsUtil.onEvent(appContext, "cancelApply");
        Intent intent = new Intent();
        intent.putExtra("isSuccess", false);
        // Result code 110 is shared with onApplySuccess, so only the isSuccess extra tells the
        // caller which of the two happened.
        setResult(110, intent);
        finish();
    }

    void onApplySuccess(String json) {
        ToastUtil.show(appContext, "报名成功，请等待审核.");

        Intent intent = new Intent();
        intent.putExtra("isSuccess", true);
        setResult(110, intent);
        finish();
    }

    // 提交申请
    private void submitApply() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setMessage(R.string.requesting);

        Map<String, Object> par = new HashMap<String, Object>();
        // Fixed app and ver values go along with the activity, user and city ids.
        par.put("app", "mmq");
        par.put("ver", "5.1");
        par.put("aid", activityId);
        par.put("uid", uid);
        par.put("cityID", cityId);

        // New-phone mode sends the typed number and its SMS code. Otherwise the stored phone from
        // the details is sent, not the text of the old-phone field.
        if (newPhoneMode) {
            par.put("phone", newPhoneEdit.getText().toString());
            par.put("checkcode", vercodeEdit.getText().toString());
        } else {
            par.put("phone", phone);
        }

        // A radio field sends the value of the option at its saved index; for example, self_drive
        // with selfDriveIndex 1 sends getValues().get(1).getValue(). Radio fields with other names
        // are not sent, and every other type sends its newValue under its name.
        for (SignUpForm form : forms) {
            if ("radio".equals(form.getType())) {
                if ("self_drive".equals(form.getName())) {
                    par.put(form.getName(), form.getValues().get(selfDriveIndex).getValue());
                } else if ("baby_sex".equals(form.getName())) {
                    par.put(form.getName(), form.getValues().get(babySexIndex).getValue());
                }
            } else {
                par.put(form.getName(), form.getNewValue());
            }
        }

        addQueue(new PtJsonRequest<String>(true, ApiUrls.SUBMIT_SIGN_UP, String.class, new SubmitApplyCallback(this, this)).setRequestType(8).setParams(par));
    }

    private void requestVerifyCode() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setMessage(R.string.requesting);

        Map<String, String> par = new HashMap<String, String>();

        par.put("uid", uid);
        // Uses the current text of the new-phone field, which onClick has just checked.
        par.put("phone", newPhoneEdit.getText().toString());

        String url = UrlBuilder.buildAppVerUrl(ApiUrls.SEND_VERIFY_CODE, par);
        addQueue(new PtJsonRequest<String>(url, String.class, new VerifyCodeCallback(this, this)));
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped and pending handler messages are dropped before the screen goes
        // away, so no later tick or message reaches this activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    final void startCountDown() {
        countDownTimer = new Timer();
        // The first CountDownTask runs one second after the start and then once a second, and each
        // call makes a fresh Timer.
        countDownTimer.schedule(new CountDownTask(this), 1000, 1000);
    }

    final void onCodeSent(String json) {
        ToastUtil.show(appContext, "短信发送成功");
        // The toast always shows, and the countdown starts only after the verify button has set
        // codeRequested.
        if (codeRequested) {
            startCountDown();
        }
    }

    private boolean checkInput() {
        // The checks run in order: new number and code, or else the old-phone field; then each
        // form field, stopping at the first that fails; last the rules checkbox. The first failure
        // returns false.
        if (newPhoneMode && !StringUtil.checkPhone(appContext, newPhoneEdit.getText().toString())) {
            return false;
        } else if (newPhoneMode && StringUtil.isEmpty(vercodeEdit.getText().toString())) {
            ToastUtil.show(appContext, "请输入验证码");
            return false;
        }

        if (!newPhoneMode && !StringUtil.checkPhone(appContext, oldPhoneEdit.getText().toString())) {
            return false;
        }

        // status drops to 0 at the first failing field, and with no fields at all the field check
        // passes.
        int status = 1;


        if (StringUtil.isNotEmpty(forms))
            for (SignUpForm form : forms) {
                if (!checkFormValue(form)) {
                    status = 0;
                    break;
                }
            }
        if (status == 0) {
            return false;
        } else if (!agreeCheckBox.isChecked()) {
            ToastUtil.show(this, "请勾选已阅读并同意《参加活动规则》");
            return false;
        } else
            return true;
    }

    private boolean checkFormValue(SignUpForm form) {

        // An empty value asks the user to enter it for input fields and to choose it for any other
        // type, naming the field by its text.
        if (StringUtil.isEmpty(form.getNewValue())) {
            if ("input".equals(form.getType())) {
                ToastUtil.show(appContext, "请输入" + form.getText());
            } else
                ToastUtil.show(appContext, "请选择" + form.getText());
            return false;
        } else if ((form.getNewValue().length()) < 1) {
            if ("input".equals(form.getType())) {
                ToastUtil.show(appContext, "请输入正确的" + form.getText());
            } else
                ToastUtil.show(appContext, "请选择正确的" + form.getText());
            return false;
        } else
            return true;
    }

    // 请求报名列表
    public void requestFormList() {

        Map<String, String> par = new HashMap<String, String>();
        // Depends on activityId from initParams and on cityId set in initData just before this
        // call.
        par.put("aid", activityId);
        par.put("cityID", cityId);

        String url = UrlBuilder.buildAppVerUrl(ApiUrls.SIGN_UP_FORM, par);
        addQueue(new PtJsonRequest<SignUpForm>(url, SignUpForm.class, new FormListCallback(this, this)));

    }

    // 显示详情列表
    void showFormList(List<SignUpForm> signUpForms) {
        // A non-empty list replaces forms, turns off refresh and load-more, and sets the list
        // height to fit its rows. An empty list hides the detail frame and keeps the earlier
        // forms.
        if (StringUtil.isNotEmpty(signUpForms)) {
            this.forms = signUpForms;
            detailTipTv.setVisibility(View.VISIBLE);
            listView.setLoadMoreable(false);
            listView.setRefresh(false);
            signUpAdapter = new SignUpListAdapter(appContext, forms, this);
            listView.setAdapter(signUpAdapter);

            // Called after setAdapter so the height is worked out from the new rows.
            ListViewHelper.setListViewHeightBasedOnChildren(listView);
        } else
        {
            detailFrame.setVisibility(View.GONE);
        }
    }

    // 显示错误调用的方法
    void showErrorState(int state) {
        // The error state shows only while no fields have loaded. The stub is inflated once and
        // its view reused, and once fields are shown any error view is hidden instead.
        if (!StringUtil.isNotEmpty(forms)) {
            if (errorStub != null && errorView == null)
                errorView = errorStub.inflate();
            if (errorView != null)
                errorHelper.showState(listView, dialogBody, errorView, state);
        } else {
            if (errorView != null)
                errorView.setVisibility(View.GONE);
        }
    }
}
