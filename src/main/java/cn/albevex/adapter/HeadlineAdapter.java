/*
 * Pages of headline images built from a list the adapter owns. Callers clear and add beans, then
 * the pager creates a center-cropped ImageView per page that loads the bean's image with a
 * placeholder. The list is changed in place, so a caller must notify the pager after changing it,
 * and the POSITION_NONE answer then makes every page rebuild.
 */
package cn.albevex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.albevex.bean.HotLineImgBean;
import cn.albevex.http.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头条轮播的图片页
 */
public class HeadlineAdapter extends PagerAdapter {
    private final List<HotLineImgBean> data = new ArrayList<HotLineImgBean>();

    public void clearData() {
        data.clear();
    }

    public void addData(List<HotLineImgBean> list) {
        data.addAll(list);
    }

    public int getDataCount() {
        return data.size();
    }

    /**
     * @return 该位置的图，位置超出时为null
     */
    public HotLineImgBean getBean(int position) {
        // Bounds-checked lookup: with 3 beans, positions 0 to 2 return a bean, while -1 or 3
        // return null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh ImageView is made for every page and nothing is reused; destroyItem only
        // detaches it.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadWithPlaceholder(container.getContext(), imageView, data.get(position).getImg());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据整体替换后重建所有页
        return POSITION_NONE;
    }
}
