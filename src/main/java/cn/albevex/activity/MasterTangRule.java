/*
 * Shows a list of rules fetched from ApiUrls.MASTER_RULE_URL. initViews builds the adapter over
 * the rules list and starts the first load, with the progress body shown. The response goes to a
 * MasterRuleRequest built with this activity. onRulesLoaded appends to the list the adapter
 * already holds. updateEmptyView shows an error view from a ViewStub only while that list is
 * empty.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import cn.albevex.adapter.MasterRuleAdapter;
import cn.albevex.bean.MasteRuleBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.StringUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 师父汤规则
 *
 */
public class MasterTangRule extends BaseActivity {
    PullToRefreshListView listView;
    LinearLayout dialogBody;
    ViewStub errorStub;
    List<MasteRuleBean> rules;
    MasterRuleAdapter adapter;
    private View errorView;
    private ListStateHelper emptyViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_tang_rule);
        initViews();
    }

    public void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        dialogBody = (LinearLayout) findViewById(R.id.dialogbody);
        errorStub = (ViewStub) findViewById(R.id.vs_error);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        // rules is created once and shared with the adapter, so it is updated in place and never
        // replaced.
        rules = new ArrayList<>();

        emptyViewHelper = new ListStateHelper(this);
        emptyViewHelper.setOnRetryListener(new ListStateHelper.OnRetryListener() {
            @Override
            public void Result() {
                // A retry reloads without showing the progress body.
                loadRules(false);
            }
        });

        // The list stays hidden until loadRules calls showList.
        listView.setVisibility(View.GONE);
        adapter = new MasterRuleAdapter(this, rules);
        listView.setAdapter(adapter);
        loadRules(true);
    }

    public void finishPage() {
        KeyboardUtil.hideKeyboard(this);
        finish();
    }

    public void loadRules(boolean isShowDialog) {
        // 显示进度
        showList(isShowDialog);
        Map<String, Object> params = new HashMap<String, Object>();
        String rulesUrl = UrlBuilder.buildUrl(ApiUrls.MASTER_RULE_URL, params);
        addQueue(new PtJsonRequest<>(rulesUrl, MasteRuleBean.class, new MasterRuleRequest(this, this)));
    }

    /**
     * 显示规则列表
     *
     * @param rulesList
     */
    public void onRulesLoaded(List<MasteRuleBean> rulesList) {
        // New rules are appended and never replace earlier ones; an empty result changes nothing.
        if (StringUtil.isNotEmpty(rulesList)) {
            // 获取回来的规则添加进列表中
            rules.addAll(rulesList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新空视图
     *
     * @param state
     */
    void updateEmptyView(int state) {
        if (!StringUtil.isNotEmpty(rules)) {
            // A ViewStub can be inflated only once, so the inflated view is cached in errorView
            // and the stub is not used again.
            if (errorStub != null && errorView == null) {
                errorView = errorStub.inflate();
            }
            if (errorView != null) {
                // null is passed for the progress view here, where MessageFriendsActivity passes
                // its dialog body.
                emptyViewHelper.showState(listView, null, errorView, state);
            }
        }
    }

    /**
     * 显示列表
     *
     * @param visibable
     */
    private void showList(boolean visibable) {

        listView.setVisibility(View.VISIBLE);
        if (visibable) {
            dialogBody.setVisibility(View.VISIBLE);
        }
    }
}
