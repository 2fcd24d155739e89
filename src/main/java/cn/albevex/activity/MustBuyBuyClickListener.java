/*
 * A click on its view scrolls the must-buy list back to the top, after first reporting the click
 * to NBSEventTrace.
 */
package cn.albevex.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MustBuyBuyClickListener implements View.OnClickListener{
	final MyMustBuy mustBuy;

	MustBuyBuyClickListener(MyMustBuy mustBuy) {
		this.mustBuy = mustBuy;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		mustBuy.scrollToTop();
	}
}
