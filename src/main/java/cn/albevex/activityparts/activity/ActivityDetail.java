package cn.albevex.activityparts.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 活动详情: the activity picked in a list (extras activity_id, title, status, cityID).
 */
public class ActivityDetail extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        finish();
    }
}
