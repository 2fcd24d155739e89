package cn.albevex.activity;

import cn.albevex.util.ListStateHelper;

/**
 * Tapping the error view of the same-city page loads its tabs again.
 */
class StateRetryListener implements ListStateHelper.OnRetryListener {
    final SameCityActivity activity;

    StateRetryListener(SameCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Result() {
        activity.loadCityData();
    }
}
