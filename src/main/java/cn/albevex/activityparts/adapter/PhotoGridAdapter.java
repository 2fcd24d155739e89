/*
 * Adapts the PhotoBean list it is given to a grid. Each cell is an ImageView from photo_grid_item,
 * or from a subclass's newImage, showing either the add-picture icon or the local file loaded by
 * Glide. Subclasses choose the pixel size through the protected constructor; the public one uses
 * 100.
 */
package cn.albevex.activityparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.util.StringUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * A grid of picked photos, at most maxCount, loaded size pixels square; an entry without a local
 * path is the "add photo" cell.
 */
public class PhotoGridAdapter extends BaseAdapter {
    protected final Context context;
    private final List<PhotoBean> photos;
    private final int maxCount;
    protected final int size;

    public PhotoGridAdapter(Context context, List<PhotoBean> photos, int maxCount) {
        this(context, photos, maxCount, 100);
    }

    protected PhotoGridAdapter(Context context, List<PhotoBean> photos, int maxCount, int size) {
        this.context = context;
        this.photos = photos;
        this.maxCount = maxCount;
        this.size = size;
    }

    @Override
    public int getCount() {
        // Entries past maxCount are never shown: 12 photos with a maxCount of 9 give 9 cells, at
        // positions 0 to 8.
        return Math.min(photos.size(), maxCount);
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected ImageView newImage(ViewGroup parent) {
        return (ImageView) LayoutInflater.from(context).inflate(R.layout.photo_grid_item, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        // A recycled cell is reused as it is; a new one is inflated only when there is nothing to
        // reuse.
        if (image == null) {
            image = newImage(parent);
        }
        PhotoBean photo = photos.get(position);
        if (StringUtil.isEmpty(photo.getLocalPath())) {
            image.setImageResource(R.drawable.talk_add_pic);
        } else {
            // The file is decoded at size by size pixels and center-cropped, with de_pic shown
            // until it loads.
            Glide.with(context).load(new File(photo.getLocalPath())).override(size, size).centerCrop()
                    .placeholder(R.drawable.de_pic).into(image);
        }
        return image;
    }
}
