/*
 * Glide request listener bound to one image view: a failed load is logged with its model and its
 * target view, and neither event is consumed, so Glide goes on as usual.
 */
package cn.albevex.http;

import android.widget.ImageView;

import cn.albevex.util.Logger;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Logs an image that failed to load into its view; Glide then shows the error drawable.
 */
class ImageLoadListener implements RequestListener<String, GlideDrawable> {

    private final ImageView imageView;

    ImageLoadListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        Logger.d("ImageLoader", "failed " + model + " into " + imageView);
        // Returning false leaves the failure to Glide's own handling.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning false lets Glide put the resource into the target itself.
        return false;
    }
}
