package cn.albevex.friends.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.albevex.activityparts.bean.PhotoBean;

import java.util.List;

/**
 * The photos of a talk being written, each photoSize pixels square; the entry without a local path
 * is the "add photo" cell.
 */
public class PhotoGridAdapter extends cn.albevex.activityparts.adapter.PhotoGridAdapter {

    public PhotoGridAdapter(Context context, List<PhotoBean> photos, int photoSize) {
        super(context, photos, Integer.MAX_VALUE, photoSize);
    }

    @Override
    protected ImageView newImage(ViewGroup parent) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        return image;
    }
}
