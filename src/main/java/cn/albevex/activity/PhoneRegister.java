/*
 * Hosts a PhoneRegisterFragment under a header with a back arrow and keeps an ActivityHelper
 * location lookup running while the activity lives. Results with request code 250 are passed down
 * to the fragment.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.fragment.PhoneRegisterFragment;
import cn.albevex.util.ActivityHelper;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 手机注册
 * 
 */
public class PhoneRegister extends BaseActivity implements View.OnClickListener {
	private PhoneRegisterFragment phoneRegisterFragment;
	private ActivityHelper activityHelper;
	private TextView registerTitle;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bind_layout);
		registerTitle = (TextView) findViewById(R.id.register_title);
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ivBack.setVisibility(View.VISIBLE);
        phoneRegisterFragment = PhoneRegisterFragment.newInstance(false);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is added under the tag "PhoneRegisterFragment", and the reference kept in
        // the field is the one onActivityResult forwards to.
        ft.add(R.id.fragment_content, phoneRegisterFragment,
        		"PhoneRegisterFragment");
        ft.commit();
        activityHelper = new ActivityHelper(this);
        // Started here and released in onDestroy, so these two calls have to stay paired.
        activityHelper.startLocation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 250 that carries data is forwarded; cancelled or empty
		// results never reach the fragment through this path.
		if(resultCode == RESULT_OK && requestCode == 250 && data != null){
			phoneRegisterFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			// The header arrow behaves exactly like the system back key.
			onBackPressed();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// This releases the helper started in onCreate, before the base class tears down.
		activityHelper.release();
		super.onDestroy();
	}
}
