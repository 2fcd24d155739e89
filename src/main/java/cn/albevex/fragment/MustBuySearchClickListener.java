/*
 * Opens MustbuySearchActivity from MustBuyFragment through ActivityRouter, without asking for a
 * result.
 */
package cn.albevex.fragment;

import android.content.Intent;
import android.view.View;

import cn.albevex.activity.MustbuySearchActivity;
import cn.albevex.util.ActivityRouter;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 搜索点击监听器
 */
class MustBuySearchClickListener implements View.OnClickListener {
    final MustBuyFragment fragment;
    MustBuySearchClickListener (MustBuyFragment mustbuy){
        fragment=mustbuy;
    }

    @Override
    public void onClick(View view) {
        // The click is reported to NBSEventTrace before the activity starts.
        NBSEventTrace.onClickEvent(view);
        ActivityRouter actrouter = ActivityRouter.getInstance();

        Intent intent=new Intent(fragment.getActivity(), MustbuySearchActivity.class);
        actrouter.startActivity(fragment.getActivity(),intent);
    }
}
