package cn.albevex.activity;

import android.view.View;

import cn.albevex.util.ActivityRouter;
import cn.albevex.util.IntentUtil;
import cn.albevex.util.StringUtil;

/** The banner opens the rules of the ranking: the star_rule_link page, else the masters' rules. */
class HowPlayClickListener implements View.OnClickListener {
    final RedPeopleActivity activity;

    HowPlayClickListener(RedPeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtil.isEmpty(activity.starRuleLink)) {
            ActivityRouter.getInstance().startActivity(activity, MasterTangRule.class);
        } else {
            IntentUtil.openUrl(activity, activity.starRuleLink);
        }
    }
}
