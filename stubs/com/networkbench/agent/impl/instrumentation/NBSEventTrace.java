// Stand-in for NetworkBench/Tingyun APM's NBSEventTrace (com.networkbench.agent.impl.instrumentation):
// the real SDK records click and touch events for its tracing service, which is not rebuilt here.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public class NBSEventTrace {

    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}
