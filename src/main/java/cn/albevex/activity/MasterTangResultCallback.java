package cn.albevex.activity;

import cn.albevex.util.ListStateHelper;

class MasterTangResultCallback implements ListStateHelper.OnRetryListener {
    final MasterTangRule masterTangRule;

    MasterTangResultCallback(MasterTangRule masterTangRule) {
        this.masterTangRule = masterTangRule;
    }

    /**
     * On retry, hides the list (8 is View.GONE) and reloads the rules, passing true.
     */
    public void Result() {
        this.masterTangRule.listView.setVisibility(8);
        this.masterTangRule.loadRules(true);
    }
}
