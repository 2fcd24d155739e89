/*
 * Maps a tap on the fans list to that fan's profile. The list's header count is subtracted from
 * the adapter position, and taps outside the fans list are dropped. UserInfo is then started for a
 * result with code 500, carrying the fan's uid and name.
 */
package cn.albevex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.albevex.bean.OtherFanBean;

/** A fan opens their profile; a follow made there reloads the list (request 500). */
class FansItemClickListener implements AdapterView.OnItemClickListener {
    final FansList fansList;

    FansItemClickListener(FansList fansList) {
        this.fansList = fansList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with one header, position 1 gives index 0, the first fan, and position 0 gives
        // -1 and is ignored.
        int index = position - ((ListView) fansList.listView.getRefreshableView()).getHeaderViewsCount();
        if (index < 0 || index >= fansList.fans.size()) {
            return;
        }
        OtherFanBean fan = fansList.fans.get(index);
        Intent intent = new Intent(fansList, UserInfo.class);
        intent.putExtra("onesuid", fan.getUid());
        intent.putExtra("onesname", fan.getUsername());
        fansList.startActivityForResult(intent, 500);
    }
}
