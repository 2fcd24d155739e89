package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/** Closes the temperature screen. */
class BackClickListener implements View.OnClickListener {
    final Temperature temperature;

    BackClickListener(Temperature temperature) {
        this.temperature = temperature;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        temperature.finish();
    }
}
