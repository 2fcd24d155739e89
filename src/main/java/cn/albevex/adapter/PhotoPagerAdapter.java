/*
 * Serves a photo viewer pager. Each page is a new PhotoView that fills the container, loads the
 * display URL at its index with a placeholder and an error picture, and passes taps to the given
 * listener. Pages are keyed by the view itself and removed when the pager drops them.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import cn.albevex.activity.R;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One zoomable photo per page, loaded from the display URLs (the full-size URLs are for the
 * viewer's save action). A tap on a page goes to the tap listener.
 */
public class PhotoPagerAdapter extends PagerAdapter {
	private final Context context;
	private final List<String> imageUrls;
	private final PhotoViewAttacher.OnViewTapListener tapListener;

	public PhotoPagerAdapter(Context context, List<String> imageUrls, List<String> fullImageUrls,
			PhotoViewAttacher.OnViewTapListener tapListener) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.tapListener = tapListener;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		photoView.setOnViewTapListener(tapListener);
		// The view is added with MATCH_PARENT in both directions, so each photo page fills the
		// pager before its image arrives.
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// dontAnimate makes Glide set the image without a crossfade, and failed loads fall back to
		// the error drawable.
		Glide.with(context).load(imageUrls.get(position)).dontAnimate().placeholder(R.drawable.de_pic)
				.error(R.drawable.pt_pic_error).into(photoView);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
