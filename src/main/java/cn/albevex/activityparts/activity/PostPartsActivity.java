package cn.albevex.activityparts.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.albevex.activity.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 发起活动: opened once the user may post, with the phone on file (extra phone) filled in as the
 * contact, and the picture upload token (extra qiniuToken).
 */
public class PostPartsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_parts);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((EditText) findViewById(R.id.et_phone)).setText(getIntent().getStringExtra("phone"));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        finish();
    }
}
