/*
 * Closes PerfectInfo's dialog on click, after reporting the click to NBSEventTrace; it does not
 * finish the activity.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class PerfectInfoDismissListener implements View.OnClickListener{
	final PerfectInfo perfectInfo;
	PerfectInfoDismissListener(PerfectInfo perfectInfo) {
		this.perfectInfo=perfectInfo;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		perfectInfo.dialog.dismiss();
	}
}
