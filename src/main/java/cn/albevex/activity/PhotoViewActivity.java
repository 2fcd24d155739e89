/*
 * Full-screen image pager. launch, or any caller using the list_img form, passes a URL list and a
 * start position, and parseIntent turns them into a display list and a full-size list for
 * PhotoPagerAdapter. PhotoPageChangeListener and PhotoTapListener receive this activity to handle
 * page and tap events. The save button loads the current full-size URL through Glide with
 * PhotoSaveListener attached.
 */
package cn.albevex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.adapter.PhotoPagerAdapter;
import cn.albevex.util.DeviceInfo;
import cn.albevex.util.SystemBarTint;
import cn.albevex.view.HackyViewPager;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {
	private HackyViewPager viewPager;
	TextView numberText;
	/**
	 * Zero-based page index, shown plus one in the counter; for example, index 2 of 5 URLs reads
	 * "3/5".
	 */
	int currentIndex = 0;
	List<String> imageUrls;
	/**
	 * In the LIST/INDEX form this is the same list object as imageUrls; in the list_img form it is
	 * a separate list built alongside it.
	 */
	private List<String> fullImageUrls;
	private TextView saveButton;
	private PhotoPagerAdapter pagerAdapter;

	public static void launch(Context context, ArrayList<String> imageUrls,
			int pos) {
		Intent intent = new Intent(context, PhotoViewActivity.class);
		intent.putExtra("LIST", imageUrls);
		intent.putExtra("INDEX", pos);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setGesture(false);
		setContentView(R.layout.photoview_page);
		initViews();
	}
	
	@Override
	protected void onEnableSystemBarTintFinish(SystemBarTint tintManager) {
		tintManager.setTintColor(Color.BLACK);
	}
	
	private void initViews() {
		viewPager = (HackyViewPager) findViewById(R.id.viewpage);
		numberText = (TextView) findViewById(R.id.tv_num);
		saveButton = (TextView) findViewById(R.id.iv_save);
		saveButton.setOnClickListener(this);
		// An intent carrying neither pair of extras ends the activity before the pager is set up.
		if (!parseIntent(getIntent())) {
			finish();
			return;
		}
		numberText.setText((currentIndex + 1) + "/" + imageUrls.size());
		pagerAdapter = new PhotoPagerAdapter(this, imageUrls,fullImageUrls, new PhotoTapListener(this));
		viewPager.setAdapter(pagerAdapter);

		// Keeps one page on each side of the current one loaded.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
		
	}

	/**
	 * Accepts LIST with INDEX, taken as is, or list_img with img_url, whose entries have their
	 * tags stripped. Returns false when neither pair is present.
	 */
	private boolean parseIntent(Intent intent) {
		if (intent.hasExtra("LIST") && intent.hasExtra("INDEX")) {// 有数据时初始化
			fullImageUrls = intent.getStringArrayListExtra("LIST");
			imageUrls = fullImageUrls;
			currentIndex = intent.getIntExtra("INDEX", 0);
			return true;
		} else if (intent.hasExtra("list_img")
				&& intent.hasExtra("img_url")) {
			imageUrls = intent.getStringArrayListExtra("list_img");
			String url = intent.getStringExtra("img_url");
			// Only the first entry equal to img_url sets currentIndex; if none matches, the index
			// keeps its earlier value, 0 by default.
			boolean found = false;
			fullImageUrls = new ArrayList<String>();
			for (int i = 0; i < imageUrls.size(); i++) {
				if (!found && url.equals(imageUrls.get(i))) {
					currentIndex = i;
					found = true;
				}
				// The full-size URL is the text after "?img=" if present, otherwise after "[img]",
				// in both cases up to "[/img]"; the +5 skips either five-character marker. For
				// "[img]a.jpg?img=b.jpg[/img]", the full URL is "b.jpg" and the display entry is
				// "a.jpg?img=b.jpg".
				if(imageUrls.get(i).indexOf("?img=")!=-1){
					fullImageUrls.add(imageUrls.get(i).substring(imageUrls.get(i).indexOf("?img=")+5, imageUrls.get(i).indexOf("[/img]")));	
				}else {
					fullImageUrls.add(imageUrls.get(i).substring(imageUrls.get(i).indexOf("[img]")+5, imageUrls.get(i).indexOf("[/img]")));	
				}
			// The entry is overwritten in place only after the full URL has been read from the
			// original string, so these two steps must keep this order.
			imageUrls.set(i,imageUrls.get(i).substring(imageUrls.get(i).indexOf("[img]")+5, imageUrls.get(i).indexOf("[/img]")));	
			}
			return true;
		} else{
			return false;
		}
	}
	
	
	/**
	 * Uses the full-size URL at the current index and falls back to the display list only when
	 * fullImageUrls is null or empty. Glide loads it at screen size into a new ImageView, and
	 * PhotoSaveListener receives the outcome of the load.
	 */
	public void saveImage() {
		String url = imageUrls.get(currentIndex);
		if(fullImageUrls != null && fullImageUrls.size() > 0){
			url = fullImageUrls.get(currentIndex);
		}
		 Glide.with(this).load(url).listener(new PhotoSaveListener(this)).override(DeviceInfo.screenWidth, DeviceInfo.screenHeight).into(new ImageView(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_save:
			saveImage();
			break;

		default:
			break;
		}
		
	}

}
