/*
 * HTTP callback for the rule list on MasterTangRule. Success hands the list to onRulesLoaded
 * before the base success handling. An error or a failure sets the empty view to state 1, and
 * completion shows the list and stops its pull refresh.
 */
package cn.albevex.activity;

import android.view.View;
import android.content.Context;

import cn.albevex.bean.MasteRuleBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.Result;

import java.util.List;

class MasterRuleRequest extends HttpCallback<List<MasteRuleBean>> {
    final MasterTangRule masterTangRule;

    MasterRuleRequest(MasterTangRule masterTangRule, Context context) {
        super(context);
        this.masterTangRule = masterTangRule;
    }

    /**
     * The raw List from the base class is forwarded as a list of rule beans without a check.
     */
    protected void onPtSucc(String otag, List o) {
        onSuccessList(otag, (List) o);
    }

    protected void onSuccessList(String requestTag, List<MasteRuleBean> ruleBeans) {
        this.masterTangRule.onRulesLoaded(ruleBeans);
        super.onPtSucc(requestTag, ruleBeans);
    }

    /**
     * Neither of the two error paths calls the base handler.
     */
    protected void onPtError(String requestTag, Result.ErrorMsg msg) {
        this.masterTangRule.updateEmptyView(1);
    }

    protected void onFail(int i, String msg) {
        this.masterTangRule.updateEmptyView(1);
    }

    /**
     * Hides the loading body, shows the list, then ends its
     * refresh.
     */
    public void onNetworkComplete() {
        this.masterTangRule.dialogBody.setVisibility(View.GONE);
        this.masterTangRule.listView.setVisibility(View.VISIBLE);
        this.masterTangRule.listView.onRefreshComplete();
        super.onNetworkComplete();
    }
}
