package cn.albevex.activity;

import android.view.View;

import cn.albevex.util.IntentUtil;

/** The banner opens the rules of the ranking (the star_rule_link page). */
class HowPlayClickListener implements View.OnClickListener {
    final RedPeopleActivity activity;

    HowPlayClickListener(RedPeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.openUrl(activity, activity.starRuleLink);
    }
}
