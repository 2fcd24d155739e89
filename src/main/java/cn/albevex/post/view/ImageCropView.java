package cn.albevex.post.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import cn.albevex.activity.R;

/**
 * One image of the post body: the picture with a "裁剪" (crop) and a "删除" (delete) button. It
 * remembers the local file and, once uploaded, the key the server gave it.
 */
public class ImageCropView extends FrameLayout {

    /** Asked to crop the image at path; the cropped file comes back through setPath. */
    public interface CropCallback {
        void onCropped(ImageCropView cropView, String path);
    }

    private final ImageView imageView;
    private String path;
    private String key;

    ImageCropView(Context context, String path, final CropCallback cropCallback, final View.OnClickListener deleteListener) {
        super(context);
        setPadding(0, 8, 0, 8);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView crop = button(context, "裁剪");
        crop.setId(R.id.tv_crop);
        crop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cropCallback != null) {
                    cropCallback.onCropped(ImageCropView.this, ImageCropView.this.path);
                }
            }
        });
        addView(crop, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));

        TextView delete = button(context, "删除");
        delete.setId(R.id.tv_delete);
        delete.setOnClickListener(deleteListener);
        addView(delete, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
        setPath(path);
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x99000000);
        button.setPadding(16, 8, 16, 8);
        return button;
    }

    /** Shows another file (the cropped one); its upload starts over. */
    public void setPath(String path) {
        this.path = path;
        this.key = null;
        Glide.with(getContext()).load(new File(path)).placeholder(R.drawable.de_pic).into(imageView);
    }

    public String getPath() {
        return path;
    }

    String getKey() {
        return key;
    }

    void setKey(String key) {
        this.key = key;
    }
}
