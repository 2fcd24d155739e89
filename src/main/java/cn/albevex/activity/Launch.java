/*
 * Splash screen that picks what to show from stored prefs: a cached ad image, then a launch image
 * URL, then the bundled launch drawable. It plays adAnimation over the image, and the animation's
 * end or a tap on skip calls goNext, which routes to PerfectInfo or MMHomeActivity. A tap on the
 * image opens AdvertActivity instead. Separately, a task posted 3 s after start may send a first
 * run of a new version to the video guide. All of these paths share the navigated flag, the
 * handler and the single ImageView.
 */
package cn.albevex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.db.LoginUserDao;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.AppInfo;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StringUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class Launch extends BaseActivity implements View.OnClickListener, Animation.AnimationListener{

	/**
	 * Reused for both home routes in goNext; only its target class is set there.
	 */
	protected Intent homeIntent;
	ImageView screenImage;
	View skipView;
	Animation adAnimation;
	/**
	 * Set once the splash leaves, by goNext or for the guides. After that, goNext and
	 * showDefaultLaunch do nothing, so a late image callback, the animation's end or a second
	 * trigger cannot navigate twice or restart the splash.
	 */
	boolean navigated;
	int adImagePadding;
	LinearLayout bottomLayout;
	private String adImageUrl;
	private SharedPreferences prefs;
	/**
	 * When false, onCreate skips the counted 3 s delay and runs skipTask at once.
	 */
	private static boolean adEnabled = false;
	private String launchUrl;
	private Handler handler;
	private RequestManager glideManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.launch);
		
		handler = new Handler();
		glideManager =  Glide.with(this);
		prefs = getSharedPreferences("guide", MODE_PRIVATE);
		screenImage = (ImageView) findViewById(R.id.ivScreen);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom);
		skipView = findViewById(R.id.tv_skip);
		skipView.setOnClickListener(this);
		homeIntent = new Intent();
		adImagePadding = (int) getResources().getDimension(R.dimen.ad_img_padding);
		adAnimation = AnimationUtils.loadAnimation(this, R.anim.launch_ad);
		adAnimation.setAnimationListener(this);
		disableSystemBarTint();
		globalInit();		
		// Counts starts under adEnabled: with times at 9 it stores 10 and waits, and the next
		// start reads 10, fails times < 10 and runs skipTask immediately.
		int times = prefs.getInt("times", 0);
		if(adEnabled && times < 10){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("times", ++times).apply();
			bottomLayout.setVisibility(View.GONE);
			screenImage.setImageResource(R.drawable.launch);
			// Posted rather than run so the launch drawable stays up for 3 s before the image
			// source is chosen.
			handler.postDelayed(skipTask, 3000);
		} else {
			skipTask.run();
		}
		// On the first start of a new version the video guide, and Guide after it, take over
		// after 3 s, before adAnimation ends; leaving the splash cancels it.
		scheduleVideoGuideTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelVideoGuideTask();
		// Removes a pending skipTask; both tasks also check isDestroyed in case one is already
		// running.
		handler.removeCallbacks(skipTask);
	}
	
	private Runnable videoGuideTask = new Runnable() {
		
		@Override
		public void run() {
			if(!isDestroyed()) {
				// Called here, so the stored version is rewritten on each run of this task, not
				// only when a guide opens.
				boolean isNewVersion = isNewVersion();
				try {
					// When the version is unchanged nothing happens and the splash continues; a
					// failure starting the video guide falls back to Guide.
					if(isNewVersion)
						openVideoGuide();
				} catch (Exception e) {
					openGuide();
				}
			}
		}
	};
	
	private Runnable skipTask = new Runnable() {
		
		@Override
		public void run() {
			if(isDestroyed())
				return;
			// Priority order: an ad image URL wins over a launch URL, and the bundled drawable is
			// used when neither pref is set.
			if(hasAdImage()) {
				loadAdImage();
			} else if(hasLaunchUrl()){
				showLaunchContent();
			} else {
				showDefaultLaunch();
			}
		}
	};
	
	protected void scheduleVideoGuideTask() {
		handler.postDelayed(videoGuideTask, 3000);
	}
	
	protected void cancelVideoGuideTask() {
		handler.removeCallbacks(videoGuideTask);
	}
	
	/**
	 * Stores the current version and reports whether it differs from the last stored one.
	 */
	protected boolean isNewVersion() {
		String version = prefs.getString("version", "");
		String current = AppInfo.getInstance(this).getVersionName();
		// An empty stored version counts as new, so the very first run also reports true.
		boolean changed = TextUtils.isEmpty(version) || !version.equals(current);
		prefs.edit().putString("version", current).apply();
		return changed;
	}
	
	protected void openVideoGuide() {
		navigated = true;
		Intent intent = new Intent(this, VideoGuideActivity.class);
		startActivity(intent);
		// Zero animations make the switch to the video guide instant.
		overridePendingTransition(0, 0);
		finish();
	}
	
	protected void openGuide() {
		navigated = true;
		ActivityRouter.getInstance().startActivity(this, Guide.class);
		finish();
	}
	
	protected boolean hasAdImage() {
		// Caches the URL in the field so loadAdImage, called right after, loads the same value.
		adImageUrl = PrefsUtil.getString(this, "adImageUrl");
		return !StringUtil.isEmpty(adImageUrl);
	}
	
	protected void loadAdImage() {
		glideManager.load(adImageUrl)
			.listener(new RequestListener<String, GlideDrawable>() {

				@Override
				public boolean onException(Exception e, String model,
						Target<GlideDrawable> target, boolean isFirstResource) {
					showDefaultLaunch();
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model,
						Target<GlideDrawable> target, boolean isFromMemoryCache,
						boolean isFirstResource) {
					if(resource==null) {
						showDefaultLaunch();
						return false;
					}
					// Returning false lets Glide pass the resource on to the SimpleTarget below.
					return false;
				}
			}).into(new SimpleTarget<GlideDrawable>(720, 1280) {

				@SuppressLint("NewApi")
				@Override
				public void onResourceReady(GlideDrawable resource,
						GlideAnimation<? super GlideDrawable> glideAnimation) {
					screenImage.setImageDrawable(resource);
					screenImage.startAnimation(adAnimation);
				}
				
			});
		
		// Set before the image arrives, so a tap during loading already opens the ad target stored
		// under adImageJump.
		screenImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				navigated = true;
				cancelVideoGuideTask();
				screenImage.clearAnimation();
				Intent jump = new Intent(Launch.this, AdvertActivity.class);
				jump.putExtra("url", PrefsUtil.getString(Launch.this, "adImageJump"));
				jump.putExtra("gotofullscreen", true);
				ActivityRouter.getInstance().startActivity(Launch.this, jump);
				finish();
			}
		});
	}
	
	protected void showLaunchContent() {
		bottomLayout.setVisibility(View.GONE);
		// Reads the pref again, so a URL cleared since skipTask checked it falls back to the
		// default splash.
		if(hasLaunchUrl()) {
			loadLaunchUrl();
		} else {
			showDefaultLaunch();
		}
	}
	
	protected boolean hasLaunchUrl() {
		launchUrl = PrefsUtil.getString(this, "lauchUrl");
		return !StringUtil.isEmpty(launchUrl);
	}
	
	protected void loadLaunchUrl() {
		glideManager.load(launchUrl)
			.listener(new RequestListener<String, GlideDrawable>() {

				@Override
				public boolean onException(Exception e, String model,
						Target<GlideDrawable> target, boolean isFirstResource) {
					showDefaultLaunch();
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model,
						Target<GlideDrawable> target, boolean isFromMemoryCache,
						boolean isFirstResource) {
					if(resource==null) {
						showDefaultLaunch();
						return false;
					}
					
					return false;
				}
			}).into(new SimpleTarget<GlideDrawable>(720, 1280) {

				@SuppressLint("NewApi")
				@Override
				public void onResourceReady(GlideDrawable resource,
						GlideAnimation<? super GlideDrawable> arg1) {
					screenImage.setImageDrawable(resource);
					screenImage.startAnimation(adAnimation);
				}
			});
	}
	
	protected void showDefaultLaunch() {
		// Skipped once the splash has left, so a late failed-load callback cannot restart the
		// animation.
		if(!navigated) {
			// The default splash keeps the user here until the animation ends, so the new-version
			// guide check is dropped.
			cancelVideoGuideTask();
			screenImage.setImageResource(R.drawable.launch);
			screenImage.startAnimation(adAnimation);
			
			screenImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					navigated = true;
					cancelVideoGuideTask();
					screenImage.clearAnimation();
					String url = PrefsUtil.getString(Launch.this, "jump");
					Intent jump = new Intent(Launch.this, AdvertActivity.class);
					jump.putExtra("url", url);
					jump.putExtra("gotofullscreen", true);
					ActivityRouter.getInstance().startActivity(Launch.this, jump);
					finish();
				}
			});
		}
	}
	
	protected void goNext() {
		if(!navigated) {
			navigated = true;
			cancelVideoGuideTask();
			// Clearing the animation here keeps its end callback from running goNext a second
			// time.
			screenImage.clearAnimation();
			if(!StringUtil.isEmpty(userInfoUtil.getUid())){
				LoginUserDao userDb = new LoginUserDao(this);
				LoginUserInfoBean userinfo = userDb.getUser(userInfoUtil.getUid());
				// A logged-in user whose stored record has no bb_type is sent to PerfectInfo
				// first; a uid with no stored record goes home.
				if(userinfo!=null && StringUtil.isEmpty(userinfo.getBb_type())){
					Intent PerfectInfoIntent = new Intent(this, PerfectInfo.class);
					PerfectInfoIntent.putExtra("username", userinfo.getUsername());
					PerfectInfoIntent.putExtra("uid", userinfo.getUid());
					PerfectInfoIntent.putExtra("hash", userinfo.getHash());
					PerfectInfoIntent.putExtra("bb_type", userinfo.getBb_type());
					PerfectInfoIntent.putExtra("isLaunch", "isLaunch");
					ActivityRouter.getInstance().startActivity(this,PerfectInfoIntent);
					finish();
				}else{
					homeIntent.setClass(Launch.this, MMHomeActivity.class);
					ActivityRouter.getInstance().startActivity(this, homeIntent);
					finish();
				}
			}else{
				homeIntent.setClass(Launch.this, MMHomeActivity.class);
				ActivityRouter.getInstance().startActivity(this, homeIntent);
				finish();
			}
		}
	}


	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_skip:
			goNext();
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The end of the splash animation is the normal way forward when the user does not tap.
		goNext();
	}
}
