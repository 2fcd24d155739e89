/*
 * Builds a fixed-height frame holding one image and a close label, and rotates it through a list
 * of image URLs on the main thread. setBanners replaces the list and shows the first image. A
 * single Runnable, posted on a main-looper Handler, advances the index and reposts itself, but
 * schedule posts it only when there are two or more URLs and the view is not paused. pause and
 * resume stop and restart that timer. The close label empties the list, hides its contents and
 * tells the listener.
 */
package cn.albevex.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.activity.R;
import cn.albevex.http.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 横幅广告：一张或几张广告图轮换（每5秒），右上角可关闭；没有广告图时不显示
 */
public class BannerAdView {

    /**
     * 广告被用户关闭
     */
    public interface OnBannerListener {
        void onBannerClosed();
    }

    private static final long INTERVAL = 5000;

    private final Activity activity;
    private final FrameLayout adView;
    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> banners = new ArrayList<String>();
    private OnBannerListener listener;
    private int index;
    private boolean paused;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps back to the start: with three URLs the index goes 0, 1, 2, 0. It
            // runs only after schedule saw at least two URLs.
            index = (index + 1) % banners.size();
            ImageLoader.loadWithPlaceholder(activity, imageView, banners.get(index));
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerAdView(Activity activity) {
        this.activity = activity;
        adView = new FrameLayout(activity);
        // 60 density-independent pixels converted to pixels: at density 2.0 the frame is 120 px
        // high.
        int height = (int) (60 * activity.getResources().getDisplayMetrics().density);
        adView.setLayoutParams(new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, height));
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText(R.string.banner_close);
        close.setPadding(16, 4, 16, 4);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending Runnable before clearing keeps it from running against an
                // empty list, where size() would be zero in the modulo.
                handler.removeCallbacks(next);
                banners.clear();
                imageView.setVisibility(View.GONE);
                v.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onBannerClosed();
                }
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        // Hidden until setBanners receives at least one URL.
        adView.setVisibility(View.GONE);
    }

    public void setBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void setBanners(List<String> urls) {
        // The old timer is cancelled before the list changes, so it cannot step through the new
        // list from a stale index.
        handler.removeCallbacks(next);
        banners.clear();
        banners.addAll(urls);
        index = 0;
        if (banners.isEmpty()) {
            adView.setVisibility(View.GONE);
            return;
        }
        adView.setVisibility(View.VISIBLE);
        ImageLoader.loadWithPlaceholder(activity, imageView, banners.get(0));
        // A single URL is shown but never rotated, because schedule needs two or more.
        schedule();
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(next);
    }

    public void resume() {
        paused = false;
        schedule();
    }

    private void schedule() {
        // Removing first keeps at most one post pending, so calling resume twice does not double
        // the rotation speed.
        handler.removeCallbacks(next);
        // If setBanners is called while paused, the first image loads but the timer waits for
        // resume.
        if (!paused && banners.size() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }
}
