package cn.albevex.activity;

import android.view.View;
import cn.albevex.util.ListStateHelper;

class MasterTangResultCallback implements ListStateHelper.OnRetryListener {
    final MasterTangRule masterTangRule;

    MasterTangResultCallback(MasterTangRule masterTangRule) {
        this.masterTangRule = masterTangRule;
    }

    /**
     * On retry, hides the list and reloads the rules, passing true.
     */
    public void Result() {
        this.masterTangRule.listView.setVisibility(View.GONE);
        this.masterTangRule.loadRules(true);
    }
}
