package cn.albevex.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.view.TipButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.simple.eventbus.EventBus;

import java.util.HashMap;

/**
 * The shopping tab's campaign look: the backend may give it another title and icon for a while
 * (e.g. during a sale). load() fetches and stores them and posts "shopping_cion"; updateIcon puts
 * the stored ones on the tab. Empty values leave the tab as the layout made it.
 */
public class ShoppingUtil {

	/** The data of the shopping_icon answer. */
	static class ShoppingIcon {
		String title;
		String icon;
	}

	private final Context context;

	public ShoppingUtil(Context context) {
		this.context = context;
	}

	public void load() {
		PtJsonRequest<ShoppingIcon> request = new PtJsonRequest<ShoppingIcon>(
				UrlBuilder.buildUrl(ApiUrls.SHOPPING_ICON, new HashMap<String, Object>()), ShoppingIcon.class,
				new HttpCallback<ShoppingIcon>(context) {

					@Override
					protected void onPtSucc(String url, ShoppingIcon data) {
						if (data == null) {
							return;
						}
						PrefsUtil.put(context, "shopping_title", data.title);
						PrefsUtil.put(context, "shopping_icon", data.icon);
						EventBus.getDefault().post(PrefsUtil.getString(context, "shopping_title"), "shopping_cion");
					}
				});
		request.setShowErrors(false);
		VolleyManager.getInstance().addRequest(request);
	}

	public static void updateIcon(Activity activity, final TipButton tab) {
		String title = PrefsUtil.getString(activity, "shopping_title");
		String icon = PrefsUtil.getString(activity, "shopping_icon");
		if (!StringUtil.isEmpty(title)) {
			tab.setText(title);
		}
		if (!StringUtil.isEmpty(icon)) {
			final Drawable current = tab.getCompoundDrawables()[1];
			final int width = current != null ? current.getBounds().width() : 0;
			final int height = current != null ? current.getBounds().height() : 0;
			Glide.with(activity).load(icon).into(new SimpleTarget<GlideDrawable>() {
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
					resource.setBounds(0, 0, width > 0 ? width : resource.getIntrinsicWidth(),
							height > 0 ? height : resource.getIntrinsicHeight());
					tab.setCompoundDrawables(null, resource, null, null);
				}
			});
		}
	}
}
