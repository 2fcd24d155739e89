/*
 * Lets the user pick reading categories to subscribe to from a list passed in by the caller. The
 * start overloads open it only for a non-empty list. onCreate hands the category names to
 * SubscriptionLayout in the same order as subscriptions, so click positions index straight into
 * that list. onItemClick keeps the selected list and the finish button's background in step.
 * Finish submits only with three or more picks, "later" sets ReadFragment.subscribeType and
 * returns RESULT_OK, and back is ignored.
 */
package cn.albevex.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.R;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.response.MMResponse;
import cn.albevex.read.bean.ReadEditItem;
import cn.albevex.read.view.SubscriptionLayout;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.Logger;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.SystemBarTint;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadSubscriptionActivity extends BaseActivity implements View.OnClickListener, SubscriptionLayout.OnItemClickListener {

    private TextView finishButton;

    private List<ReadEditItem.Subscription> selected;
    private List<ReadEditItem.Subscription> subscriptions;

    LoadingDialog progressDialog;

    /**
     * A null or empty list is only logged, so no activity starts and the caller never receives a
     * result for requestCode.
     */
    public static void start(Fragment fragment, ArrayList<ReadEditItem.Subscription> list, int requestCode) {
        if (list == null || list.isEmpty()) {
            Logger.d("ReadTag", "start: list is null or empty");
        } else {
            Intent intent = new Intent(fragment.getActivity(), ReadSubscriptionActivity.class);
            intent.putExtra("LIST", list);
            fragment.startActivityForResult(intent, requestCode);
            fragment.getActivity().overridePendingTransition(0, 0);
        }
    }

    public static void start(Activity activity, ArrayList<ReadEditItem.Subscription> list, int requestCode) {
        if (list == null || list.isEmpty()) {
            Logger.d("ReadTag", "start: list is null or empty");
        } else {
            Intent intent = new Intent(activity, ReadSubscriptionActivity.class);
            intent.putExtra("LIST", list);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_subscription);

        SubscriptionLayout subscriptionLayout = (SubscriptionLayout) findViewById(R.id.subscriptionLayout);
        subscriptionLayout.setOnItemClickListener(this);

        finishButton = (TextView) findViewById(R.id.tv_finish);
        finishButton.setOnClickListener(this);

        findViewById(R.id.tv_later).setOnClickListener(this);

        subscriptions = new ArrayList<>();
        selected = new ArrayList<>();
        // Expects the "LIST" extra that start always sets; without it, addAll would receive null
        // and throw.
        subscriptions.addAll((ArrayList<ReadEditItem.Subscription>) getIntent().getSerializableExtra("LIST"));

        // Names are added in subscriptions order, which is what lets onItemClick use the position
        // as an index.
        List<String> data = new ArrayList<>();
        for (ReadEditItem.Subscription sub : subscriptions) {
            data.add(sub.getCategory());
        }
        subscriptionLayout.setData(data);
    }

    @Override
    protected void onEnableSystemBarTintFinish(SystemBarTint systemBarTint) {
        systemBarTint.setTintResource(R.color.transparent);
    }

    /**
     * Unchecking removes the first equal element from selected. The finish background steps
     * through 0, 1 and 2 picks and stays on the last drawable from 3 upward.
     */
    @Override
    public void onItemClick(int position, boolean checked) {
        if (checked) {
            selected.add(subscriptions.get(position));
        } else {
            selected.remove(subscriptions.get(position));
        }
        switch (selected.size()) {
            case 0: {
                finishButton.setBackgroundResource(R.drawable.subscription_finish_0);
                break;
            }
            case 1: {
                finishButton.setBackgroundResource(R.drawable.subscription_finish_1);
                break;
            }
            case 2: {
                finishButton.setBackgroundResource(R.drawable.subscription_finish_2);
                break;
            }
            default: {
                finishButton.setBackgroundResource(R.drawable.subscription_finish_3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_finish: {
                // Fewer than three picks makes the finish tap do nothing at all, with no message.
                if (selected.size() >= 3) {
                    StatisticsUtil.onEvent(ReadSubscriptionActivity.this, "reader_choosecomplete");
                    submitSelection();
                }
                break;
            }
            case R.id.tv_later: {
                StatisticsUtil.onEvent(ReadSubscriptionActivity.this, "reader_lateroncomplete");
                // Writes a static field on ReadFragment before returning, so that fragment can
                // read the choice after the result.
                ReadFragment.subscribeType = -100;
                setResult(RESULT_OK);
                finish();
                break;
            }
        }
    }

    private void submitSelection() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.show();
        progressDialog.setMessage(getString(R.string.read_submit));
        Map<String, String> params = new HashMap<>();
        params.put("uid", userInfoUtil.getUid());
        params.put("categoryids", buildCategoryIds());
        String url = UrlBuilder.buildUrlMode16(ApiUrls.READ_CATEGORY_SUBSCRIBE, params);
        SubscribeRequest subscribe = new SubscribeRequest(this, url, MMResponse.class);
        addQueue(subscribe);
        progressDialog.setOnCancelListener(new SubscribeCancelListener(this, subscribe));
    }

    /**
     * Joins the selected ids in the order they were picked, with the trailing comma removed.
     */
    private String buildCategoryIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selected.size(); ++i) {
            builder.append(selected.get(i).getId());
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Back does nothing, so the screen can only be left through finish or later.
     */
    @Override
    public void onBackPressed() {
        // disable
    }
}
