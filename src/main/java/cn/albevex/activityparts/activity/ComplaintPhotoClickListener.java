/*
 * Handles taps on ComplaintActivity's photo grid. A cell that holds a picked photo does nothing; a
 * tap on the add cell opens the picker only once ComplaintActivity has an upload token.
 */
package cn.albevex.activityparts.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

/** The "add" cell opens the image picker; the photos go to the store with the reasons' upload token. */
class ComplaintPhotoClickListener implements AdapterView.OnItemClickListener {
    final ComplaintActivity activity;

    ComplaintPhotoClickListener(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoBean photo = (PhotoBean) parent.getItemAtPosition(position);
        // A local path marks a photo that has already been picked, so only the blank add cell gets
        // past this check.
        if (!StringUtil.isEmpty(photo.getLocalPath())) {
            return;
        }
        // With no token yet, the picker stays closed and the user sees the same message as an
        // upload failure.
        if (StringUtil.isEmpty(activity.qiniuToken)) {
            ToastUtil.show(activity, "图片上传失败，请稍后再试");
            return;
        }
        activity.pickPhotos(activity.qiniuToken);
    }
}
