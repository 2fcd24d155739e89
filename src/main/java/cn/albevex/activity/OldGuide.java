/*
 * Full-screen guide that pages through images taken from a typed-array resource, with a row of
 * dots showing the current page. setupGuide builds one image page and one dot for each of
 * pageCount pages, and GuidePageListener lights the dot for the selected page. Reaching page index
 * 2 schedules GuideSkipRunnable after 800 ms. The back key shows an exit hint instead of leaving
 * the screen.
 */
package cn.albevex.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.albevex.adapter.GuidePagerAdapter;
import cn.albevex.util.DialogManager;
import cn.albevex.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class OldGuide extends BaseActivity {

    MyViewPager guidePager;
    LinearLayout indicatorLayout;
    private ImageView[] dots;
    /**
     * Drives the dots, the pages and the listener loops; setImage indexes imageIds up to pageCount
     * - 1, so the resource array needs at least three entries.
     */
    private int pageCount = 3;
    List<View> pages;
    int[] imageIds;

    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.guide_old);
        disableSystemBarTint();
        guidePager = (MyViewPager) findViewById(R.id.myViewPager);
        indicatorLayout = (LinearLayout) findViewById(R.id.guide_layout);

        init();
    }

    public void init() {
        setupGuide();
    }

    private void setupGuide() {
        // Each entry is resolved to a resource id, with 0 for entries that are not resources, and
        // the TypedArray is recycled once the ids are copied out.
        TypedArray typedArr = getResources().obtainTypedArray(R.array.old_guild_imgs);
        int len = typedArr.length();
        imageIds = new int[len];
        for (int i = 0; i < len; i++) {
            imageIds[i] = typedArr.getResourceId(i, 0);
        }
        typedArr.recycle();
        pages = new ArrayList<View>();
        // One dimension sets both the width and the height of each dot.
        int size = (int) getResources().getDimension(R.dimen.message_face_padding_top);
        int left = (int) getResources().getDimension(R.dimen.have_margin_left);
        dots = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            dots[i] = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Each dot gets a fixed 5-pixel left margin; its right margin comes from a dimension
            // resource.
            lp.setMargins(5, 0, left, 0);
            dots[i].setLayoutParams(lp);

            ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setImage(img, i);
            if (i == 0) {// 启动的时候初始化第一个dot为on的状态
                dots[i].setImageResource(R.drawable.yindao_bg_on);
            } else {// 其他的就是off的状态
                dots[i].setImageResource(R.drawable.yindao_bg);
            }
            indicatorLayout.addView(dots[i]);
            pages.add(img);
        }
        guidePager.setAdapter(new GuidePagerAdapter(pages));
        guidePager.setCurrentItem(0);
        guidePager.setOnPageChangeListener(new GuidePageListener());
    }

    private void setImage(ImageView img, int index) {
        img.setImageResource(imageIds[index]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always reported as consumed and does not reach super, so the default
        // back handling that closes the screen does not run here.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogManager.getInstance(this).showExitHint(1000, R.string.exit_message);
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    public class GuidePageListener implements ViewPager.OnPageChangeListener {
        final OldGuide oldGuide = OldGuide.this;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            // Every dot is reset first, then only the selected one is lit, so exactly one dot is
            // on after each change.
            for (int i = 0; i < pageCount; i++) {
                dots[i].setImageResource(R.drawable.yindao_bg);
            }
            if (position == 2) {
                // Each arrival on page index 2 posts a new runnable, so swiping away and back
                // schedules it again.
                new Handler().postDelayed(new GuideSkipRunnable(this), 800L);
            }
            dots[position].setImageResource(R.drawable.yindao_bg_on);
        }
    }
}
