/*
 * Static helpers that pass an image URL to Glide and bind the result to an ImageView. They choose
 * placeholder and error drawables, an optional fade-in animation, rounding, or a fixed square
 * size. Most entry points only forward different drawables and flags to
 * loadWithPlaceholdersAnimated, which calls loadImage with no transformation. The rounded variants
 * call loadImage directly with a RoundTransformation, while loadCrossFade, loadRoundedBitmap and
 * the scaled loaders build their own Glide chains.
 */
package cn.albevex.http;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.albevex.activity.R;
import cn.albevex.http.view.RoundTransformation;
import cn.albevex.util.AnimUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片加载器
 * 图片加载器，封装圆角，默认背景的加载
 */
public class ImageLoader {
    public static void loadNoPlaceholder(Context cxt, ImageView iv, String url) {
        // Resource id 0 is passed for both the placeholder and the error image, while the other
        // helpers name a drawable.
        loadWithPlaceholdersAnimated(cxt, iv, url, 0, 0, false);
    }

    public static void loadCover(Context cxt, ImageView iv, String url, boolean anim) {
        loadWithPlaceholdersAnimated(cxt, iv, url, R.drawable.cover, R.drawable.cover, anim);
    }

    public static void loadRoundCover(Context cxt, ImageView iv, String url) {
        // anim is false here, so loadImage takes its transformation branch and the
        // RoundTransformation is applied.
        loadImage(cxt, iv, url, R.drawable.cover, R.drawable.cover, false, new RoundTransformation(cxt));
    }

    public static void loadRounded(Context cxt, ImageView iv, String url, float roundDp) {
        loadImage(cxt, iv, url, R.drawable.cover, R.drawable.cover, false, new RoundTransformation(cxt, roundDp));
    }

    public static void loadWithPlaceholder(Context cxt, ImageView iv, String url) {
        loadWithPlaceholdersAnimated(cxt, iv, url, R.drawable.de_pic, R.drawable.pt_pic_error, false);
    }

    public static void loadWithPlaceholderAnimated(Context cxt, ImageView iv, String url, boolean anim) {
        loadWithPlaceholdersAnimated(cxt, iv, url, R.drawable.de_pic, R.drawable.pt_pic_error, anim);
    }


    /**
     * The same id serves as both the placeholder and the error image.
     */
    public static void loadWithPlaceholderId(Context cxt, ImageView iv, String url, int pids) {
        loadWithPlaceholdersAnimated(cxt, iv, url, pids, pids, false);
    }

    public static void loadWithPlaceholders(Context cxt, ImageView iv, String url, int pid, int eid) {
        loadWithPlaceholdersAnimated(cxt, iv, url, pid, eid, false);
    }

    public static void loadWithPlaceholdersAnimated(Context cxt, ImageView iv, String url, int pid, int eid, boolean animate) {
        loadImage(cxt,iv,url,pid,eid,animate,null);
    }

    public static void loadCrossFade(Context cxt, ImageView iv, String url) {
        Glide.with(cxt).load(url).crossFade().into(iv);
    }

    /**
     * 加载一张圆图
     * @param cxt		上下文
     * @param iv		需要加载到的view
     * @param url		地址url
     * @param roundDp	圆角大小
     */
    public static void loadRoundedBitmap(Context cxt, ImageView iv, String url, float roundDp){
        // asBitmap makes the request decode to a bitmap before the RoundTransformation runs, and
        // cover is shown while loading and on failure.
        Glide.with(cxt).load(url).asBitmap().transform(new RoundTransformation(cxt, roundDp)).placeholder(R.drawable.cover).error(R.drawable.cover).into(iv);
    }

    public static void loadScaled(Context cxt, ImageView iv, String url, int size){
        loadScaledRounded(cxt, iv, url, size, 0);
    }

    /**
     * 加载一张自适应的方图
     *
     * @param cxt       上下文
     * @param iv        需要加载到的view
     * @param url       地址url
     * @param size      边长，传0则取屏幕宽度
     * @param roundDp   圆角大小
     */
    public static void loadScaledRounded(Context cxt, ImageView iv, String url, int size, float roundDp){
        // A non-positive size falls back to the screen width in pixels, so size 0 on a
        // 1080-pixel-wide display loads a 1080x1080 image.
        if (size <= 0) {
            new DisplayMetrics();
            DisplayMetrics metrics = cxt.getApplicationContext().getResources().getDisplayMetrics();
            size = metrics.widthPixels;
        }
        // Only a positive roundDp adds a RoundTransformation; loadScaled passes 0 and so always
        // takes the plain branch.
        if (roundDp > 0) {
            Glide.with(cxt)
                    .load(url)
                    .placeholder(R.drawable.de_pic)
                    .error(R.drawable.pt_pic_error)
                    .transform(new RoundTransformation(cxt, roundDp))
                    .override(size, size)
                    .into(iv);
        } else {
            Glide.with(cxt)
                    .load(url)
                    .placeholder(R.drawable.de_pic)
                    .error(R.drawable.pt_pic_error)
                    .override(size, size)
                    .into(iv);
        }
    }

    /**
     * 加载图片
     * @param context   上下文
     * @param imageView 加载的imageview
     * @param url       地址URL
     * @param bmp       占位图
     * @param anim      加载失败时的图
     * @param place     是否以动画加载Bitmap
     * @param bitmap    图片变换，没有设置为null
     */
    public static void loadImage(Context context, ImageView imageView, String url, final int bmp, final int anim, boolean place, BitmapTransformation bitmap) {
        // As the code uses them, bmp is the placeholder id, anim the error id, place selects the
        // animated bitmap branch and bitmap is an optional transformation. The three branches
        // exclude each other, so when place is true a transformation passed in is not applied.
        try {
            DrawableTypeRequest request = Glide.with(context).load(url);
            if (place) {
                request.asBitmap().animate(AnimUtil.getAnimator()).placeholder(bmp).error(anim).into(imageView);
            } else if (bitmap != null){
                request.bitmapTransform(bitmap).placeholder(bmp).error(anim).into(imageView);
            } else {
                request.placeholder(bmp).error(anim).into(imageView);
            }
            request.listener(new ImageLoadListener(imageView));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
