/*
 * Loads one activity's detail by its id, the city id and the current uid. The result fills the
 * title, time, address, comment count, the members view and the sign-up button. Clicks other than
 * back are ignored until the detail arrives, because each of them reads from it. A successful
 * answer from the sign-up screen reloads the whole detail, while the comments screen's answer
 * updates only the comment count.
 */
package cn.albevex.activityparts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.activityparts.join.JoinMembersView;
import cn.albevex.bean.ActivityDetailBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情: the activity picked in a list (extras activity_id, title, status, cityID): its time and
 * place (shown on the map), who signed up, its comments and a complaint. A user signs up here; the
 * sponsor manages the sign-ups instead.
 */
public class ActivityDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which screen has answered.
     */
    private static final int REQUEST_SIGN_UP = 110;
    private static final int REQUEST_COMMENTS = 100;

    private String activityId;
    private String cityId;
    private ActivityDetailBean detail;
    private JoinMembersView membersView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        activityId = getIntent().getStringExtra("activity_id");
        cityId = getIntent().getStringExtra("cityID");
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        // The members view is built in code, given the activity id and placed in the join_layout
        // frame. Its data comes later, in showDetail.
        membersView = new JoinMembersView(this);
        membersView.setActivity_id(activityId);
        ((FrameLayout) findViewById(R.id.join_layout)).addView(membersView);
        findViewById(R.id.tv_address).setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.tv_complaint).setOnClickListener(this);
        findViewById(R.id.bt_sign_up).setOnClickListener(this);
        loadDetail();
    }

    private void loadDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activity_id", activityId);
        params.put("uid", userInfoUtil.getUid());
        params.put("cityID", cityId);
        // The URL carries the app version and the three parameters, and the answer is parsed into
        // ActivityDetailBean. Only success is overridden here, so errors are left to
        // HttpCallback's own handling.
        addQueue(new PtJsonRequest<ActivityDetailBean>(UrlBuilder.buildAppVerUrl(ApiUrls.ACTIVITY_DETAIL, params),
                ActivityDetailBean.class, new HttpCallback<ActivityDetailBean>(this) {
            @Override
            protected void onPtSucc(String url, ActivityDetailBean data) {
                showDetail(data);
            }
        }));
    }

    private void showDetail(ActivityDetailBean bean) {
        // Kept so onClick can read the coordinates, the address, the sponsor and the sign-up info.
        // Until it is set, onClick ignores every tap except back.
        detail = bean;
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tv_time)).setText(bean.getStart_time());
        ((TextView) findViewById(R.id.tv_address)).setText(bean.getAddress());
        ((TextView) findViewById(R.id.tv_comment)).setText(getString(R.string.extra_comments, bean.getComment_num()));
        membersView.setData(bean);
        Button signUp = (Button) findViewById(R.id.bt_sign_up);
        // The sponsor test comes first, so a sponsor sees the manage option whatever the other
        // fields say.
        if (userInfoUtil.getUid().equals(bean.getSponsor_uid())) {
            signUp.setText(R.string.extra_manage_sign_up);
            signUp.setEnabled(true);
        } else if ("1".equals(bean.getIs_signed())) {
            signUp.setText(R.string.extra_signed_up);
            signUp.setEnabled(false);
        } else {
            signUp.setText(R.string.extra_sign_up_now);
            // Only the exact string "0" disables the button. For example, rest_num "0" leaves it
            // disabled, while "3", an empty string or null keeps it enabled.
            signUp.setEnabled(!"0".equals(bean.getRest_num()));
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // Every case below reads detail, so taps made before the first load has arrived do
        // nothing.
        if (detail == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_address:
                intent = new Intent(this, DisplayInMapActivity.class);
                // Latitude and address use literal extra keys, while longitude uses the
                // DisplayInMapActivity constant. All three keys have to match the ones that screen
                // reads.
                intent.putExtra("lat_intent_key", detail.getLat());
                intent.putExtra(DisplayInMapActivity.EXTRA_LNG_KEY, detail.getLng());
                intent.putExtra("address_intent_key", detail.getAddress());
                ActivityRouter.getInstance().startActivity(this, intent);
                break;
            case R.id.tv_comment:
                intent = new Intent(this, CommentActivity.class);
                intent.putExtra("cityID", cityId);
                intent.putExtra("comment_id", activityId);
                // Started for a result so the comment count can be updated when the comments
                // screen returns.
                ActivityRouter.getInstance().startActivityForResult(this, intent, REQUEST_COMMENTS);
                break;
            case R.id.tv_complaint:
                intent = new Intent(this, ComplaintActivity.class);
                intent.putExtra("aid", activityId);
                ActivityRouter.getInstance().startActivity(this, intent);
                break;
            case R.id.bt_sign_up:
                // This is the same sponsor test as in showDetail, so the button's action matches
                // its label.
                if (userInfoUtil.getUid().equals(detail.getSponsor_uid())) {
                    intent = new Intent(this, SignUpMgrActivity.class);
                    intent.putExtra("activity_id", activityId);
                    intent.putExtra("is_sponsor", true);
                    ActivityRouter.getInstance().startActivity(this, intent);
                } else {
                    intent = new Intent(this, PartSignUpActivity.class);
                    // The whole detail bean travels in the extras, so ActivityDetailBean has to be
                    // Serializable or Parcelable for this putExtra call.
                    intent.putExtra("signupInfo", detail);
                    intent.putExtra("activity_id", activityId);
                    ActivityRouter.getInstance().startActivityForResult(this, intent, REQUEST_SIGN_UP);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail reloads only when the sign-up screen returns result code 110 with isSuccess
        // true; RESULT_OK or a missing extra changes nothing. The comments screen instead returns
        // the new count as a string in its number extra.
        if (requestCode == REQUEST_SIGN_UP && resultCode == 110 && data != null && data.getBooleanExtra("isSuccess", false)) {
            // A fresh request makes the sign-up button and the members list show the new sign-up.
            loadDetail();
        } else if (requestCode == REQUEST_COMMENTS && resultCode == RESULT_OK && data != null) {
            ((TextView) findViewById(R.id.tv_comment)).setText(getString(R.string.extra_comments, data.getStringExtra("number")));
        }
    }
}
