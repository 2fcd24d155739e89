/*
 * Backs a ViewPager banner with an internal list of RecommendListItem. Each page is a new
 * center-cropped ImageView showing the item's app poster, added to the pager and returned as its
 * own key. Callers clear and add items, then must call notifyDataSetChanged before the pager sees
 * the change.
 */
package cn.albevex.activityparts.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.albevex.bean.RecommendListItem;
import cn.albevex.http.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the recommendation banner: one poster each.
 */
public class HeadlineAdapter extends PagerAdapter {

    private final List<RecommendListItem> items = new ArrayList<RecommendListItem>();

    public RecommendListItem getRecommend(int position) {
        return items.get(position);
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(List<RecommendListItem> list) {
        items.addAll(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view that instantiateItem returns, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadWithPlaceholder(container.getContext(), imageView, items.get(position).getApp_poster_path());
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages after
        // notifyDataSetChanged, so the posters update even when the count stays the same.
        return POSITION_NONE;
    }
}
