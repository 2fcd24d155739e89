/*
 * Keeps the photo viewer's current index and its page counter in step with the pager.
 */
package cn.albevex.activity;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener{
	final PhotoViewActivity photoActivity;
	PhotoPageChangeListener(PhotoViewActivity photoActivity){
		this.photoActivity=photoActivity;
		
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int index) {
		photoActivity.currentIndex = index;
		// The counter is one-based: selecting index 0 of 5 images shows 1/5.
		photoActivity.numberText.setText((photoActivity.currentIndex + 1) + "/"
				+ photoActivity.imageUrls.size());
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
}
