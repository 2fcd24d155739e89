package cn.albevex.activity;

import android.view.View;
import android.widget.AbsListView;

/** Shows the back-to-top image once the list is scrolled past its first screen, and hides it at the top. */
class ListScrollListener implements AbsListView.OnScrollListener {
	final MyMustBuy mustBuy;

	ListScrollListener(MyMustBuy mustBuy) {
		this.mustBuy = mustBuy;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (visibleItemCount > 0 && firstVisibleItem >= visibleItemCount) {
			if (mustBuy.topImage.getVisibility() != View.VISIBLE) {
				mustBuy.topImage.setAnimation(mustBuy.fadeInAnim);
				mustBuy.topImage.setVisibility(View.VISIBLE);
			}
		} else {
			mustBuy.hideTopImage();
		}
	}
}
