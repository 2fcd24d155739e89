/*
 * Opens or closes the album catalog popup from the catalog bar and flips the arrow icon to match.
 */
package cn.albevex.util.photo.two;

import android.view.View;

import cn.albevex.activity.R;
import cn.albevex.util.ScreenUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
     * Catalog bar click listener
     */
    final class CatalogToggleListener implements View.OnClickListener{
        final SelectImagesActivity activity;

        CatalogToggleListener(SelectImagesActivity activity) {
            this.activity = activity;
        }

        @Override
		public void onClick(View v) {
    		NBSEventTrace.onClickEvent(v);
    		// A showing popup is dismissed at once, without the top_out animation that
    		// hideCatalogPopup plays.
    		if (activity.catalogPopup != null && activity.catalogPopup.isShowing()) {
    			activity.catalogPopup.dismiss();
    			activity.arrowView.setImageResource(R.drawable.downarrow);
    		} else {
    			// The popup is anchored below the tapped bar; dip2px of 0 gives a zero vertical
    			// offset.
    			activity.catalogPopup.showAsDropDown(v, 0,
    					ScreenUtil.dip2px(activity, 0.0F));
    			activity.arrowView.setImageResource(R.drawable.uparrow);
    		}
    		
    	}
    }
