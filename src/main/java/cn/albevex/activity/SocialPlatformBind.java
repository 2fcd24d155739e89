/*
 * Hosts the baby-status choice after a third-party login. It takes the platform user id from the
 * launching Intent and passes it, with an access token, to a BabyStatusFragment. An ActivityHelper
 * location request runs from onCreate until onDestroy.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.fragment.BabyStatusFragment;
import cn.albevex.util.ActivityHelper;
import cn.albevex.util.StatisticsUtil;

public class SocialPlatformBind extends BaseActivity {
    private ActivityHelper bindHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bind_layout);
        StatisticsUtil.onEvent(this, "login_qqweiboziliao");
        TextView register_title = (TextView) findViewById(R.id.register_title);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        register_title.setText("请选择您的状态");
        // The back button is hidden, so only the system back key leaves this screen.
        iv_back.setVisibility(View.GONE);
        Intent intent = getIntent();
        String uid = "", Platform = "";
        // Extras are checked in the order openid, sina_uid, wxuid, and the first non-empty one
        // sets Platform to qq, sina or weixin; if only wxuid is set, the platform is weixin. With
        // none set, uid and Platform stay "".
        if (!TextUtils.isEmpty(uid = intent.getStringExtra("openid"))) {
            Platform = "qq";
        } else if (!TextUtils.isEmpty(uid = intent.getStringExtra("sina_uid"))) {
            Platform = "sina";
        } else if (!TextUtils.isEmpty(uid = intent.getStringExtra("wxuid"))) {
            Platform = "weixin";
        } else {
            uid = "";
        }
        // Read separately from the platform id and passed to the fragment even if absent.
        String webLoginUid = intent.getStringExtra("access_token");

        BabyStatusFragment p_fragment = BabyStatusFragment.newInstance(true, uid, Platform, webLoginUid);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Added under the tag "ChoseBabyStatus" into R.id.fragment_content.
        ft.add(R.id.fragment_content, p_fragment, "ChoseBabyStatus");
        ft.commit();
        bindHelper = new ActivityHelper(this);
        // Paired with release in onDestroy.
        bindHelper.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, ending the location work started in onCreate.
        bindHelper.release();
        super.onDestroy();
    }
}
