/*
 * Lets the user choose a username. onCreate colours the title from character 31 to its end in red
 * and shows a prompt when a show_type extra is present. Saving hides the keyboard, shows a loading
 * dialog and posts the formatted name with the uid; onSaveSuccess then stores the name the server
 * returned in preferences and in the saved login user, clears the random-name flag and finishes
 * with RESULT_OK.
 */
package cn.albevex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.db.LoginUserDao;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.CommonUtils;
import cn.albevex.util.JsonParser;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ToastUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

// 修改用户名
public class ModifyUserName extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	private EditText nameInput;
	private Button saveButton;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_username_layout);
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.modify_text);
		nameInput = (EditText) findViewById(R.id.input_name);
		saveButton = (Button) findViewById(R.id.bt_save);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		String text = titleView.getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		// The title text must be at least 31 characters long; a 40-character title colours
		// characters 31 to 39.
		builder.setSpan(redSpan, 31, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleView.setText(builder);
		// MessageInfo passes show_type "1" when it sends a user here before an image upload.
		if (getIntent().getStringExtra("show_type") != null) {
			ToastUtil.show(this,
					"亲爱的麻麻,请设置您的用户名哦！");
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.bt_save:
			KeyboardUtil.hideKeyboard(this); 
			saveUserName();
			break;
		}
	}

	private void saveUserName() {
		loadingDialog = new LoadingDialog(ModifyUserName.this);
		loadingDialog.show();
		loadingDialog.setMessage("设置中");
		Map<String, Object> keyshow = new HashMap<String, Object>();
		keyshow.put("uid", userInfoUtil.getUid());
		keyshow.put("username",
				CommonUtils.formatUserName(nameInput.getText().toString()));
		String site = PrefsUtil.getString(this,
				"site");
		// A sitetag is added only when the stored site is something other than "mmq", including
		// when no site is stored.
		if (!"mmq".equals(site))
			keyshow.put("sitetag", site);
		addQueue(new PtJsonRequest<String>(true,
				ApiUrls.MODIFY_USERNAME, String.class,
				new ModifyUserRequest(ModifyUserName.this,
						ModifyUserName.this)).setParams(keyshow));
	}

	void onSaveSuccess(String result) {
		// The stored name comes from the server's reply, not from the input, so any change the
		// server made to it is kept.
		String name = JsonParser.getString(result, "username");
		// Setting is_rand to "0" both in preferences and in the login record means MessageInfo no
		// longer sends the user here before uploading.
		PrefsUtil.put(this, "is_rand", "0");
		PrefsUtil.put(this, "username", name);
		LoginUserDao dao = new LoginUserDao(this);
		// Requires a stored login record for the current uid, which is updated and saved back.
		LoginUserInfoBean bean = dao.getUser(userInfoUtil.getUid());
		bean.setUsername(name);
		bean.setIs_rand("0");
		dao.saveUser(bean);
		ToastUtil.show(this,
				getResources().getString(R.string.success_modify));
		this.setResult(RESULT_OK);
		this.finish();
	}
}
