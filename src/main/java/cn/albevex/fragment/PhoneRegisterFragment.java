/*
 * Collects a country code and phone number, asks the server to send a verification code, and on
 * success pushes PhoneVerifyFragment. A boolean argument switches between registration and
 * password recovery: it changes the visible texts, shows an email-recovery link and sends "act" as
 * "2" instead of "1". Clicking next runs validateInput, which stores the trimmed number, and then
 * requestCode, whose RegisterRequestListener hides the progress dialog and calls goToVerification.
 * The country picker returns its choice through onActivityResult under request code 250.
 */
package cn.albevex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.EmailFindPassWord;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.R;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.JsonParser;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.choosecountry.ChooseCountryActivity;

import java.util.HashMap;
import java.util.Map;

public class PhoneRegisterFragment extends BaseSearchFragment implements View.OnClickListener {

    public TextView messageText;
    private LinearLayout countryLayout;
    public TextView codeText;
    public TextView countryText;
    private EditText phoneInput;
    private TextView registerTip;
    Button nextButton;
    private TextView findByEmailView;
    private String phoneNumber;
    /**
     * These defaults stay in use until the country picker returns. The code is sent as "ccode",
     * and both values are passed on to the verification step.
     */
    private String countryCode = "0086";
    private String countryId = "41";
    int phoneLength = 11;

    private TextWatcher phoneWatcher = new PhoneTextWatcher(this);

    private TextView registerTitle;
    private LoadingDialog progressDialog;
    private boolean isFindPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView uses isFindPassword to choose the texts.
        readArguments();
    }

    /**
     * Create the fragment through this factory, because readArguments calls getArguments() without
     * a null check, and a fragment built directly has no bundle to read.
     */
    public static PhoneRegisterFragment newInstance(boolean isFindPassword){
        PhoneRegisterFragment fragment = new PhoneRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFindPassword", isFindPassword);
        fragment.setArguments(bundle);
        return fragment;
    }
    private void readArguments() {
        // A missing key falls back to false, which is registration mode.
        isFindPassword = getArguments().getBoolean("isFindPassword", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.phone_register_layout, container, false);
        messageText = (TextView) rootView.findViewById(R.id.message_tv);
        countryLayout = (LinearLayout) rootView.findViewById(R.id.ll_country);
        codeText = (TextView) rootView.findViewById(R.id.tv_code);
        countryText = (TextView) rootView.findViewById(R.id.tv_country);
        phoneInput = (EditText) rootView.findViewById(R.id.phone_number);
        registerTip = (TextView) rootView.findViewById(R.id.register_tip);
        nextButton = (Button) rootView.findViewById(R.id.bt_next);
        findByEmailView = (TextView) rootView.findViewById(R.id.find_password_by_email);
        // Next starts disabled, and nothing in this class enables it again.
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.reg_bn2);
        nextButton.setOnClickListener(this);
        findByEmailView.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);
        // This view is looked up in the hosting activity's layout, not in rootView.
        registerTitle = (TextView) getActivity().findViewById(R.id.register_title);
        // The dialog is created here, so showProgress(true, ...) must not run before onCreateView.
        progressDialog = new LoadingDialog(getActivity());
        if(isFindPassword){
            messageText.setVisibility(View.VISIBLE);
            String info = getString(R.string.phone_bind_info);
            messageText.setText(info);
            phoneInput.setHint(info);
            nextButton.setText(getString(R.string.get_verification_text));
            findByEmailView.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags with the underline flag, which underlines the
            // email-recovery link.
            findByEmailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }else {
            findByEmailView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only the picker launched with code 250 in onClick is handled. A cancelled pick keeps the
        // previous code, id and label.
        if(Activity.RESULT_OK == resultCode && requestCode == 250){
            countryCode = data.getStringExtra("countNo");
            countryId = data.getStringExtra("countryId");
            codeText.setText(countryCode);
            countryText.setText(data.getStringExtra("country"));
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before dispatching on the view id.
        KeyboardUtil.hideKeyboard(getActivity());
        switch (v.getId()) {
            case R.id.ll_country://国家地区
                Intent intent = new Intent(getActivity(), ChooseCountryActivity.class);
                ActivityRouter.getInstance().startActivityForResult(getActivity(), intent, 250);
                break;
            case R.id.bt_next://下一步
                // requestCode relies on validateInput having refreshed phoneNumber just before.
                if(validateInput()){
                    requestCode();
                }
                break;
            case R.id.find_password_by_email:
                ActivityRouter.getInstance().startActivity(getActivity(), new Intent(getActivity(), EmailFindPassWord.class));
                // The host activity is finished, so going back from the email screen does not
                // return here.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the trimmed input in phoneNumber. It checks the number with StringUtil.checkPhone
     * only when countryCode is "0086"; any other code accepts every input, including an empty
     * string.
     */
    private boolean validateInput() {
        boolean result = true;
        phoneNumber = phoneInput.getText().toString().trim();
        if("0086".equals(countryCode)) {
            result = StringUtil.checkPhone(getActivity(), phoneNumber);
        }
        return result;
    }
    private void requestCode() {
        showProgress(true, "请求中");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cellphone", phoneNumber);
        params.put("ccode", countryCode);
        // "act" is "2" in password-recovery mode and "1" otherwise. Both go to the same
        // SEND_PHONE_CODE endpoint.
        if(isFindPassword){
            params.put("act", "2");
        }else {
            params.put("act", "1");
        }
        // The listener dismisses the progress dialog when the call completes and moves on to
        // verification on success.
        PtJsonRequest request = new PtJsonRequest(true, ApiUrls.SEND_PHONE_CODE, String.class, new RegisterRequestListener(this, getActivity()));
        addRequest(request.setParams(params));
    }

    public void showServerMessage(String response) {
        // Toasts the "msg" field of the response body.
        String message = JsonParser.getString(response, "msg");
        ToastUtil.show(getActivity(), message);
    }
    final void showProgress(boolean show, String message){
        // Showing assumes progressDialog exists. Hiding does nothing when the dialog is null or
        // not showing.
        if(show){
            progressDialog.show();
            progressDialog.setMessage(message);
        }else {
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }

    final void goToVerification(){
        // Carries the number, country code, country id and mode into the verification step.
        PhoneVerifyFragment verifyFragment = PhoneVerifyFragment.newInstance(phoneNumber, countryCode, countryId, isFindPassword);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        int anim1 = R.anim.ad_next_in;
        int anim2 = R.anim.ad_next_out;
        int anim3 = R.anim.ad_previous_in;
        int anim4 = R.anim.ad_previous_out;
        // The first two animations are enter and exit for this push; the last two are used when
        // the back stack pops it.
        transaction.setCustomAnimations(anim1, anim2, anim3, anim4);
        // The verify fragment is added on top, and this one is only hidden. Its views and typed
        // number therefore remain when back pops the transaction.
        transaction.add(R.id.fragment_content, verifyFragment, "phoneVerificationFragment");
        transaction.hide(this);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
