package cn.albevex.activity;

import cn.albevex.util.ListStateHelper;

/** A tap on the error view loads the fans again from the first page. */
class FansStateRetryListener implements ListStateHelper.OnRetryListener {
    final FansList fansList;

    FansStateRetryListener(FansList fansList) {
        this.fansList = fansList;
    }

    @Override
    public void Result() {
        fansList.page = 1;
        fansList.loadFans(false);
    }
}
