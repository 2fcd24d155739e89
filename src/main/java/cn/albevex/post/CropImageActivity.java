/*
 * Opens the image at the given path, downsampled, and keeps the decoded source unchanged. After
 * each tap it rebuilds the shown bitmap from that source, using only the current rotation and
 * square flag, so edits never stack on an edited bitmap. Saving builds the bitmap once more and
 * compresses it. Callers open the screen with start() and read the new path from the result.
 */
package cn.albevex.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.util.ToastUtil;

/**
 * Edits one image of a post: turn it a quarter at a time ("旋转") and cut it to the square at
 * its middle ("方形", again to undo). "完成" writes the result as a new JPEG in the cache folder
 * and gives back its path as "PATH"; back leaves the image as it was.
 */
public class CropImageActivity extends BaseActivity {
    /**
     * Longest side allowed after decoding; a larger image is halved until it fits.
     */
    private static final int MAX_SIDE = 1600;

    private ImageView imageView;
    private TextView squareButton;
    private Bitmap source;
    /**
     * Clockwise degrees, kept at 0, 90, 180 or 270.
     */
    private int rotation;
    private boolean square;

    public static void start(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("PATH", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        imageView = (ImageView) findViewById(R.id.iv_image);
        squareButton = (TextView) findViewById(R.id.tv_square);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_rotate).setOnClickListener(this);
        squareButton.setOnClickListener(this);
        findViewById(R.id.tv_done).setOnClickListener(this);
        // decode gives null for a missing path or an unreadable file, and the screen then closes
        // at once.
        source = decode(getIntent().getStringExtra("PATH"));
        if (source == null) {
            ToastUtil.show(this, "图片无法打开");
            finish();
            return;
        }
        show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_rotate:
                // Four taps come back to the start: 270 + 90 = 360, and 360 % 360 = 0.
                rotation = (rotation + 90) % 360;
                show();
                break;
            case R.id.tv_square:
                square = !square;
                // The selected state shows the square option as on.
                squareButton.setSelected(square);
                show();
                break;
            case R.id.tv_done:
                save();
                break;
        }
    }

    private void show() {
        imageView.setImageBitmap(edited());
    }

    /** The source turned by rotation and, when square is on, cut to its middle square. */
    private Bitmap edited() {
        int width = source.getWidth();
        int height = source.getHeight();
        int x = 0;
        int y = 0;
        if (square) {
            // The cut is taken from the unturned source. For 1200x800, side is 800, x is 200 and y
            // is 0, and a square stays square when turned.
            int side = Math.min(width, height);
            x = (width - side) / 2;
            y = (height - side) / 2;
            width = side;
            height = side;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Crops and turns in one call; the source bitmap itself is never changed.
        return Bitmap.createBitmap(source, x, y, width, height, matrix, true);
    }

    private void save() {
        // The time in the name gives each save a new file instead of overwriting an earlier one.
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            try {
                // JPEG at quality 90 of 100; the finally block closes the stream even if compress
                // throws.
                edited().compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            // On failure the screen stays open with the edits kept, and no result is set.
            ToastUtil.show(this, "保存失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra("PATH", out.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This pass reads only the size, with no pixels. If the file cannot be decoded, the sizes
        // are set to -1, the loop does not run, and the real decode returns null.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Sample sizes double until the side fits. A 4000-pixel side gives 4000, then 2000, then
        // 1000, which is at most 1600, so the image decodes at a quarter of each side.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
