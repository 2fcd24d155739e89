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
 * A grid of picked photos, at most maxCount; an entry without a local path is the "add photo"
 * cell.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<PhotoBean> photos;
    private final int maxCount;

    public PhotoGridAdapter(Context context, List<PhotoBean> photos, int maxCount) {
        this.context = context;
        this.photos = photos;
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = (ImageView) LayoutInflater.from(context).inflate(R.layout.photo_grid_item, parent, false);
        }
        PhotoBean photo = photos.get(position);
        if (StringUtil.isEmpty(photo.getLocalPath())) {
            image.setImageResource(R.drawable.add_btn);
        } else {
            Glide.with(context).load(new File(photo.getLocalPath())).override(100, 100).centerCrop()
                    .placeholder(R.drawable.de_pic).into(image);
        }
        return image;
    }
}
