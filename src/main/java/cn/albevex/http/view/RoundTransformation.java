/*
 * Glide transformation that paints the loaded image through a clamped shader into a same-sized
 * rounded rectangle, on an ARGB bitmap taken from the pool or newly made. The radius is turned
 * from dp into pixels once, at construction.
 */
package cn.albevex.http.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of an image, by the given radius in dp (4 dp by default).
 */
public class RoundTransformation extends BitmapTransformation {

    private final float radius;

    public RoundTransformation(Context context) {
        this(context, 4);
    }

    public RoundTransformation(Context context, float roundDp) {
        super(context);
        // Density turns dp into pixels: 4 dp at density 3 gives a 12 px radius.
        radius = roundDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A pooled bitmap saves an allocation; null means the pool had none of this size and
        // config.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader fills the drawn shape with the picture itself, so only the rounded area is
        // painted.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius is part of the id, so Glide caches results of different radii apart.
        return "RoundTransformation" + radius;
    }
}
