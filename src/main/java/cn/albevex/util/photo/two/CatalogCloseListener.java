/*
 * Closes the album catalog when its transparent backdrop is tapped, using the same slide-out
 * animation as an album pick.
 */
package cn.albevex.util.photo.two;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class CatalogCloseListener implements View.OnClickListener {
    final SelectImagesActivity activity;

    CatalogCloseListener(SelectImagesActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
    	activity.hideCatalogPopup();
    }
}
