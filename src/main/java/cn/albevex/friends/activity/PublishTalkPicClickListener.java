/*
 * Handles taps on the photo grid of a talk being written, using photoList on the activity as the
 * grid's data and showPhotos to redraw it.
 */
package cn.albevex.friends.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.util.StringUtil;

/**
 * The "add" cell picks more photos; a photo is taken out of the talk.
 */
class PublishTalkPicClickListener implements AdapterView.OnItemClickListener {
    final PublishTalkActivity activity;

    PublishTalkPicClickListener(PublishTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes photoList directly, so the grid and the list must stay in the same
        // order.
        PhotoBean photo = activity.photoList.get(position);
        if (StringUtil.isEmpty(photo.getLocalPath())) {
            // The activity's upload token is passed along to the picker.
            activity.photoPicker.pickPhoto(activity.qiniuToken, null);
        } else {
            activity.photoList.remove(position);
            // After a removal an add cell is appended only if the last entry is a real photo; for
            // example [a, b] with no add cell becomes [b] and then [b, add], while [a, b, add]
            // becomes [b, add] and is left alone.
            if (!StringUtil.isEmpty(activity.photoList.get(activity.photoList.size() - 1).getLocalPath())) {
                activity.photoList.add(new PhotoBean());
            }
            // The grid is redrawn only after the list is settled.
            activity.showPhotos();
        }
    }
}
