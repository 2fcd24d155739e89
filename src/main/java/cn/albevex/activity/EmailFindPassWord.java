/*
 * Lets a user ask for a password reset by entering a username and an email. On submit,
 * validateInput checks the email format and that both fields are filled, and submitRequest posts
 * both to the server. The ResetCallback result reaches onSubmitResult, which shows the server
 * message and closes the screen on success, and the delete icons clear their fields.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.http.response.ErrorMsg;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.JsonParser;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailFindPassWord extends BaseActivity implements View.OnClickListener {
	Button submitButton;
	ImageView backButton,nameDeleteButton,emailDeleteButton;
	EditText emailInput,nameInput;
	String username,email;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_findpasswd);
		initViews();
	}

	private void initViews() {
	    setGesture(false);
		loadDialog = new LoadingDialog(this);
		((TextView) findViewById(R.id.tv_title)).setText("找回密码");
		emailInput = (EditText) findViewById(R.id.et_email);
		nameInput = (EditText) findViewById(R.id.et_name);
		submitButton = (Button) findViewById(R.id.bt_submit_email);
		submitButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		emailDeleteButton = (ImageView) findViewById(R.id.iv_email_delete);
		emailDeleteButton.setOnClickListener(this);
		nameDeleteButton = (ImageView) findViewById(R.id.iv_name_delete);
		nameDeleteButton.setOnClickListener(this);
	}
	/** 
     * 判断邮箱是否合法 
     * @param email 
     * @return 
     */  
    public boolean isValidEmail(String email) { 
        boolean isValid = false; 
        String expression = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"; 
        CharSequence inputStr = email; 
        Pattern pattern = Pattern.compile(expression); 
        Matcher matcher = pattern.matcher(inputStr); 
        if (matcher.matches()) { 
            isValid = true; 
        }else{
        	// The toast is shown here, so callers need not show their own on a bad format.
        	ToastUtil.show(this, "请输入正确的邮箱");
        }
        return isValid; 
    } 
	    
	
	private boolean validateInput() {
		boolean result = false;
		email = emailInput.getText().toString();
		username = nameInput.getText().toString();
		// Checks run in the order empty email, email format, empty username, and only the first
		// failure shows a message.
		if (!StringUtil.isEmpty(email)) {
			if(isValidEmail(email)){
				if(!StringUtil.isEmpty(username)){
					result=true;
				}else{
					ToastUtil.show(this, "用户名不能为空！");
				}
			}
		} else {
			ToastUtil.show(this, "邮箱不能为空！");
		}
		return result;
	}

	private void submitRequest() {
		loadDialog.show();
		loadDialog.setMessage(R.string.requesting);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("email", email);
		// Both values go as a POST body; ResetCallback passes the reply to onSubmitResult.
		PtJsonRequest<String> request = new PtJsonRequest<String>(true, ApiUrls.FIND_PASSWORD_URL, String.class, new ResetCallback(this,this));
		request.setParams(params);
		addQueue(request);
	}

	public void onSubmitResult(String json) {
		JsonParser<ErrorMsg> parser = new JsonParser<ErrorMsg>(ErrorMsg.class);
		// When the parser returns no errmsg object, nothing is shown and the screen stays open.
		ErrorMsg errmsg = parser.parseObject(json, "errmsg");
		if (errmsg != null) {
			String message = errmsg.getMsg();
			// errno 0 means success and closes the screen; any other code keeps it open with the
			// server message shown.
			if (errmsg.getErrno() == 0) {
				ToastUtil.show(this, message);
				finish();
			} else {
				ToastUtil.show(this, message);
			}
		}
	}

	@Override
	public void onClick(View v) {
	    NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_email_delete:
				clearEmail();
				break;
			case R.id.iv_name_delete:
				clearName();
				break;
			case R.id.bt_submit_email:
				// The request goes out only after all input checks pass.
				if (validateInput()) {
					submitRequest();
				}
			default:
				break;
		}
	}
	private void clearEmail(){
		emailInput.setText("");
	}
	private void clearName(){
		nameInput.setText("");
	}
}
