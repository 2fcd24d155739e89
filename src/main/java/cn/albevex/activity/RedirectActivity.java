/*
 * Sets an empty full-screen FrameLayout as content, hands the incoming intent and that layout to
 * PushRouter.route, then finishes at once, so the activity never stays on screen.
 */
package cn.albevex.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.albevex.receiver.push.PushRouter;

public class RedirectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout rootView = new FrameLayout(this);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootView);
        PushRouter.route(this,getIntent(),rootView);
        finish();
    }


}
