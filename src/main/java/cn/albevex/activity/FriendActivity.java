/*
 * Friend screen that tints the status bar with the top strip of the userinfo_bg image. onCreate
 * decodes the whole bitmap. The base-class callback onEnableSystemBarTintFinish then crops that
 * bitmap to the status-bar height and sets the crop as the tint drawable, so it needs background
 * to be decoded by then.
 */
package cn.albevex.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import cn.albevex.util.SystemBarTint;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class FriendActivity extends BaseActivity {

    private int statusBarHeight;
    
    private Bitmap background;
    
    private SystemBarTint tintManager;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        

        background = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.userinfo_bg);
   
    }

    
    @Override
    protected void onEnableSystemBarTintFinish(SystemBarTint tintManager) {
    	this.tintManager = tintManager;
    	statusBarHeight = tintManager.getConfig().getStatusBarHeight();
    	// Takes a strip of full width and status-bar height from the top-left; for a 1080-wide
    	// image and a 72-pixel bar that is 1080×72. createBitmap throws if the bar is taller than
    	// the bitmap.
    	Bitmap clipBitmap = Bitmap.createBitmap(background, 0, 0, background.getWidth(), statusBarHeight);
    	tintManager.setStatusBarTintDrawable(new BitmapDrawable(clipBitmap));
    }

}
