/*
 * Updates a single MustBuyFragment row from a broadcast and refreshes the adapter, without loading
 * the list again.
 */
package cn.albevex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.albevex.bean.MustBuyListBean;

/**
 * Copies the like state and like count from a "cn.albevex.mustbuylist" broadcast onto the row with
 * the same rid.
 */
class LikeStatusReceiver extends BroadcastReceiver {
    final MustBuyFragment fragment;

    LikeStatusReceiver(MustBuyFragment mustbuyfragment) {
        fragment = mustbuyfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The intent must carry an action and a "rid" extra, because
        // both are dereferenced.
        if(intent.getAction().equals("cn.albevex.mustbuylist")){
            String rid = intent.getStringExtra("rid");
            for(int i=0;i<fragment.mustBuyList.size();i++){
                // Only the first row with that rid is updated. With no match, the list and adapter
                // are left as they are.
                if(rid.equals(((MustBuyListBean)fragment.mustBuyList.get(i)).getRid())){
                    String like_num =intent.getStringExtra("like_num");
                    String is_like = intent.getStringExtra("is_like");
                    ((MustBuyListBean)fragment.mustBuyList.get(i)).setIs_like(is_like);
                    ((MustBuyListBean)fragment.mustBuyList.get(i)).setLike_num(like_num);
                    fragment.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }
}
