/*
 * Password-recovery screen that shows the phone register fragment, created with newInstance(true),
 * in the fragment_content container, with a back button in the title bar. Location updates start
 * through ActivityHelper in onCreate and are released in onDestroy, so the two calls form a pair
 * for the activity's lifetime. Results for request 250 are passed on to the fragment.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.fragment.PhoneRegisterFragment;
import cn.albevex.util.ActivityHelper;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * @description ：找回密码
 */
public class FindPassWord extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private ImageView backButton; 
	private PhoneRegisterFragment registerFragment;
	private ActivityHelper activityHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bind_layout);
		setGesture(false);

		titleView = (TextView) findViewById(R.id.register_title);
		titleView.setText(getString(R.string.find_password_text));
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this); 
		backButton.setVisibility(View.VISIBLE);
		// The fragment is kept in a field so onActivityResult can pass results to this same
		// instance.
		registerFragment = PhoneRegisterFragment.newInstance(true);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fragment_content, registerFragment, "PhoneRegisterFragment");
		ft.commit();
		
		activityHelper = new ActivityHelper(this);
		activityHelper.startLocation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards only when the result is OK, the request code is 250 and data is present; any
		// other result is dropped here.
		if(resultCode==Activity.RESULT_OK && requestCode==250 && data!=null){
			registerFragment.onActivityResult(requestCode, resultCode, data);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		
		case R.id.iv_back:
			this.onBackPressed();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases what startLocation set up in onCreate, before the base class tears down.
		activityHelper.release();
		super.onDestroy();
	}

}
