/*
 * Starts a camera capture from the picker's camera button after recording a usage event.
 */
package cn.albevex.util.photo.two;

import android.view.View;

import cn.albevex.util.BitmapUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class CameraClickListener implements View.OnClickListener{
    final SelectImagesActivity activity;

    CameraClickListener(SelectImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // A non-empty groupChatTag means the picker serves a group chat, which is counted under
        // its own event name.
        if (!StringUtil.isEmpty(activity.groupChatTag))
            StatisticsUtil.onEvent(activity, "groupPicTakePho");
        else
            StatisticsUtil.onEvent(activity, "writeForSinglePicture");
        // On RESULT_OK, SelectImagesActivity.onActivityResult later reads BitmapUtil.cameraPath.
        BitmapUtil.takePhoto(activity);
    }
}
