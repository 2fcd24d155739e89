package cn.albevex.activity;

import cn.albevex.util.ListStateHelper;

/** Loads the must-buy tags again when the error view is tapped. */
class TagsLoadCallback implements ListStateHelper.OnRetryListener {
	final MustBuyActivity mustBuy;

	TagsLoadCallback(MustBuyActivity mustBuy) {
		this.mustBuy = mustBuy;
	}

	@Override
	public void Result() {
		mustBuy.requestTags();
	}
}
