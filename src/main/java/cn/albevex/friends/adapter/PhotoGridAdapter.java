package cn.albevex.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.util.StringUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * The photos of a talk being written, each photoSize pixels square; the entry without a local path
 * is the "add photo" cell.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<PhotoBean> photos;
    private final int photoSize;

    public PhotoGridAdapter(Context context, List<PhotoBean> photos, int photoSize) {
        this.context = context;
        this.photos = photos;
        this.photoSize = photoSize;
    }

    @Override
    public int getCount() {
        return photos.size();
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
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new AbsListView.LayoutParams(photoSize, photoSize));
        }
        PhotoBean photo = photos.get(position);
        if (StringUtil.isEmpty(photo.getLocalPath())) {
            image.setImageResource(R.drawable.add_btn);
        } else {
            Glide.with(context).load(new File(photo.getLocalPath())).override(photoSize, photoSize).centerCrop()
                    .placeholder(R.drawable.de_pic).into(image);
        }
        return image;
    }
}
