package cn.albevex.util.photo.two;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
     * gridview 的点击监听
     */
    final class ImageOpenListener implements AdapterView.OnItemClickListener {
        final SelectImagesActivity activity;

        ImageOpenListener(SelectImagesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // open image
            ImageItem imgItem = activity.imageAdapter.getImageItem(position);
            Intent viewIntent = new Intent();
            viewIntent.setAction(Intent.ACTION_VIEW);
            viewIntent.setDataAndType(
                    Uri.fromFile(new File(imgItem.path)),
                    "image/*");
            activity.startActivity(viewIntent);
        }
    }
