/*
 * Collects the new account's status, date and city, then posts them to PERFECT_INFO. onCreate
 * reads the bind flag, uid, platform and token from the arguments, and every row click goes
 * through onClick to selectType, openPicker, the city chooser or submit. babyType and birthday are
 * the shared state: selectType sets the status and clears the date when the status changes, the
 * picker dialog fills the date, and submit checks both before sending. A successful reply reaches
 * onStatusSaved, which stores the account locally, makes it current and closes the activity with
 * RESULT_OK.
 */
package cn.albevex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.R;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.db.LoginUserDao;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.DateUtil;
import cn.albevex.util.DatePickerHelper;
import cn.albevex.util.JsonParser;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.choosecity.ChooseCityYeahActivity;
import cn.albevex.view.WheelView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * "请选择您的状态": the last step of a new account. The user picks her status (with the due date or
 * the baby's birthday) and her city; these are saved on the server, which answers with the
 * account, and the account is logged in. After a phone registration the account is the one just
 * made; after a first sign-in through QQ, Sina or WeChat (bind true) the server makes or finds the
 * account of that platform's uid.
 */
public class BabyStatusFragment extends BaseSearchFragment implements View.OnClickListener {

    /**
     * isBind decides where the sent uid comes from and whether platform and access_token are added
     * to the request.
     */
    private boolean isBind;
    private String uid;
    private String platform;
    private String accessToken;

    private RadioButton prepareRadio, pregnancyRadio, haveBabyRadio, otherRadio;
    private View dateLayout;
    private TextView promptText, timeText, cityText;
    /** "1" preparing, "2" pregnant, "3" has a baby, "4" other; empty until one is tapped. */
    private String babyType = "";
    /**
     * The date as DatePickerHelper.getDate() returns it; "" until one is confirmed, and cleared
     * whenever the status changes.
     */
    private String birthday = "";
    /**
     * The confirm and cancel listeners dismiss through this field, so it is assigned before the
     * dialog is shown.
     */
    private AlertDialog dialog;
    private DatePickerHelper datePicker;
    private LoadingDialog loadingDialog;

    public static BabyStatusFragment newInstance(boolean isBind, String uid, String platform, String accessToken) {
        BabyStatusFragment fragment = new BabyStatusFragment();
        Bundle args = new Bundle();
        args.putBoolean("isBind", isBind);
        args.putString("uid", uid);
        args.putString("platform", platform);
        args.putString("access_token", accessToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: isBind false and uid, platform and
        // token null.
        if (args != null) {
            isBind = args.getBoolean("isBind");
            uid = args.getString("uid");
            platform = args.getString("platform");
            accessToken = args.getString("access_token");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bind, container, false);
        prepareRadio = (RadioButton) v.findViewById(R.id.rb_prepare);
        pregnancyRadio = (RadioButton) v.findViewById(R.id.rb_pregnancy);
        haveBabyRadio = (RadioButton) v.findViewById(R.id.rb_havebaby);
        otherRadio = (RadioButton) v.findViewById(R.id.rb_other);
        dateLayout = v.findViewById(R.id.ishave_lay);
        promptText = (TextView) v.findViewById(R.id.prompt_tx);
        timeText = (TextView) v.findViewById(R.id.time_tx);
        cityText = (TextView) v.findViewById(R.id.city_tx);
        // All status rows, the date row, the city row and the done button share this fragment's
        // onClick.
        int[] clickable = {R.id.ll_prepare, R.id.ll_pregnancy, R.id.ll_havebaby, R.id.ll_other,
                R.id.ishave_lay, R.id.city_lay, R.id.bt_done};
        for (int id : clickable) {
            v.findViewById(id).setOnClickListener(this);
        }
        // The city is prefilled from the saved "cityname"; if that is empty, submit asks the user
        // to pick one.
        cityText.setText(PrefsUtil.getString(getActivity(), "cityname"));
        loadingDialog = new LoadingDialog(getActivity());
        return v;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ll_prepare:
                selectType(prepareRadio, "1");
                break;
            case R.id.ll_pregnancy:
                selectType(pregnancyRadio, "2");
                break;
            case R.id.ll_havebaby:
                selectType(haveBabyRadio, "3");
                break;
            case R.id.ll_other:
                selectType(otherRadio, "4");
                break;
            case R.id.ishave_lay:
                openPicker();
                break;
            case R.id.city_lay:
                // Request code 0 is the one onActivityResult checks for the chosen city.
                startActivityForResult(new Intent(getActivity(), ChooseCityYeahActivity.class), 0);
                break;
            case R.id.bt_done:
                submit();
                break;
        }
    }

    /** A status with a date shows the date row and opens its picker; changing status drops the date. */
    private void selectType(RadioButton radio, String type) {
        // All four radios are unchecked by hand before the tapped one is checked, so only one is
        // ever checked.
        prepareRadio.setChecked(false);
        pregnancyRadio.setChecked(false);
        haveBabyRadio.setChecked(false);
        otherRadio.setChecked(false);
        radio.setChecked(true);
        // Tapping the same status again keeps the picked date; going from 2 to 3 clears it,
        // because a due date is not a birthday.
        if (!type.equals(babyType)) {
            birthday = "";
            timeText.setText("");
        }
        babyType = type;
        // Only statuses 2 and 3 need a date, and choosing one opens the picker at once.
        if ("2".equals(type) || "3".equals(type)) {
            promptText.setText("2".equals(type) ? "预产期" : "宝宝生日");
            dateLayout.setVisibility(View.VISIBLE);
            openPicker();
        } else {
            // For 1 and 4 the date row hides; the date was already cleared, since the status
            // changed.
            dateLayout.setVisibility(View.GONE);
        }
    }

    /** The due date runs from today to the latest due date; a birthday from 23 years ago to today. */
    private void openPicker() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.iphone_timeui, null);
        ((TextView) layout.findViewById(R.id.title)).setText(promptText.getText());
        // Both bounds start at now. For status 2, min stays today and max becomes
        // DateUtil.getDueDateLimit(). Otherwise max stays today and min moves back 23 years, so if
        // opened in year Y the earliest birthday falls in Y-23.
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        String tag = "before_tag";
        if ("2".equals(babyType)) {
            max = DateUtil.getDueDateLimit();
            tag = "after_tag";
        } else {
            min.add(Calendar.YEAR, -23);
        }
        datePicker = new DatePickerHelper(getActivity(), (WheelView) layout.findViewById(R.id.year),
                (WheelView) layout.findViewById(R.id.month), (WheelView) layout.findViewById(R.id.day), min, max, tag);
        // The picker starts at the date already chosen, so reopening it shows the last choice.
        datePicker.setDate(birthday);
        layout.findViewById(R.id.sure_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
                // birthday keeps getDate(), which is the value sent to the server; the label shows
                // getDisplayDate() instead.
                birthday = datePicker.getDate();
                timeText.setText(datePicker.getDisplayDate());
            }
        });
        layout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
            }
        });
        // A new dialog is built on each open, replacing the reference the listeners use.
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(layout, 0, 0, 0, 0);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city request with RESULT_OK updates the label; a cancelled chooser leaves the
        // old city.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            cityText.setText(data.getStringExtra("city"));
        }
    }

    private void submit() {
        // The city is read from the label, so a city prefilled from prefs counts as chosen.
        String city = cityText.getText().toString();
        // The checks run in order (status, then a date for 2 or 3, then city); the first one that
        // fails shows its toast and nothing is sent.
        if (StringUtil.isEmpty(babyType)) {
            ToastUtil.show(getActivity(), "请选择状态");
        } else if (("2".equals(babyType) || "3".equals(babyType)) && StringUtil.isEmpty(birthday)) {
            ToastUtil.show(getActivity(), "请选择日期");
        } else if (StringUtil.isEmpty(city)) {
            ToastUtil.show(getActivity(), "请选择城市");
        } else {
            loadingDialog.show();
            loadingDialog.setMessage("提交中...");
            Map<String, Object> params = new HashMap<String, Object>();
            // When binding, the uid comes from the arguments; otherwise it is the uid stored in
            // prefs.
            params.put("uid", isBind ? uid : PrefsUtil.getString(getActivity(), "uid"));
            params.put("bb_type", babyType);
            // Statuses 1 and 4 always send an empty date.
            params.put("bb_birthday", "2".equals(babyType) || "3".equals(babyType) ? birthday : "");
            params.put("cityname", city);
            // hospital is always sent empty.
            params.put("hospital", "");
            if (isBind) {
                params.put("platform", platform);
                params.put("access_token", accessToken);
            }
            // The reply is taken as a raw String and parsed later in onStatusSaved.
            addRequest(new PtJsonRequest<String>(true, ApiUrls.PERFECT_INFO, String.class,
                    new HttpCallback<String>(getActivity()) {
                        @Override
                        public void onNetworkComplete() {
                            // The loading dialog is closed here rather than in onPtSucc.
                            loadingDialog.dismiss();
                        }

                        @Override
                        protected void onPtSucc(String url, String body) {
                            onStatusSaved(body);
                        }
                    }).setParams(params));
        }
    }

    /** The account the server answers with becomes the logged-in one, and the screen closes with it. */
    void onStatusSaved(String body) {
        // Only the "data" object of the reply is parsed; if it yields null, nothing is stored and
        // the screen stays open.
        LoginUserInfoBean user = new JsonParser<LoginUserInfoBean>(LoginUserInfoBean.class).parseObject(body, "data");
        if (user == null) {
            return;
        }
        LoginUserDao dao = new LoginUserDao(getActivity());
        // saveUser replaces any row with the same uid, and only then can setCurrentUser mark that
        // row current and every other row not current.
        dao.saveUser(user);
        dao.setCurrentUser(user.getUid());
        PrefsUtil.saveLoginUser(getActivity(), user);
        // is_rand is saved separately from the login user.
        PrefsUtil.put(getActivity(), "is_rand", user.getIs_rand());
        ScreenUtil.refresh(getActivity());
        Intent data = new Intent();
        // The caller gets the account under "user", along with RESULT_OK.
        data.putExtra("user", user);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
