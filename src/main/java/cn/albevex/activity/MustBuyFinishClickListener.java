/*
 * Closes the must-buy activity on click; the click is reported to NBSEventTrace first, before the
 * activity finishes.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MustBuyFinishClickListener implements View.OnClickListener {
	final MyMustBuy mustBuy;

	MustBuyFinishClickListener(MyMustBuy mustBuy) {
		this.mustBuy=mustBuy;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		mustBuy.finish();
	}
}
