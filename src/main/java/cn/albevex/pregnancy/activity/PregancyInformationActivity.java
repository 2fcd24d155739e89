/*
 * Shows a pregnancy timeline one day at a time and loads that day's content from the server. On
 * creation it reads the stored birthday, works out the current 1-based day (capped at 280) and
 * builds the list of day items for the gallery. Selecting a gallery item, through a tap, the arrow
 * buttons or a horizontal fling, runs through selectWeek. That call updates the title and the
 * header bean, then requests the day's data. The response fills the content list, the header view
 * and the footer topic. The dialogbody overlay is shown before each load and hidden when the
 * network call completes.
 */
package cn.albevex.pregnancy.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.R;
import cn.albevex.bean.ContentBean;
import cn.albevex.bean.ProposeBean;
import cn.albevex.http.PtResponseListener;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.pregnancy.adapter.ContentListAdapter;
import cn.albevex.pregnancy.adapter.WeekGalleryAdapter;
import cn.albevex.pregnancy.bean.BabyBean;
import cn.albevex.pregnancy.bean.HappyDataBean;
import cn.albevex.pregnancy.bean.PregnancyHeadBean;
import cn.albevex.pregnancy.bean.WeekItemBean;
import cn.albevex.pregnant.view.widget.GalleryView;
import cn.albevex.pregnancy.view.PregnancyFooterView;
import cn.albevex.pregnancy.view.PregnancyHeaderView;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.DateUtil;
import cn.albevex.util.DisplayUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.view.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PregancyInformationActivity extends BaseActivity implements GestureDetector.OnGestureListener {

	private GestureDetector gs;
	private GalleryView gallery;
	private List<WeekItemBean> listWeek;
	private ImageView backImg;
	private TextView titleTv;
	private RefreshListView nlv_topics;
	private List<ContentBean> datas;
	private LinearLayout dialogbody;
	private HappyDataBean happyDataBean;
	private PregnancyHeaderView headerView;
	private ContentListAdapter contentListAdapter;
	private WeekGalleryAdapter galleyAdapter;
	private BabyBean baby;
	private PregnancyFooterView footerView;

	ImageView nextButton;
	ImageView previousButton;
	View growView;

	/**
	 * Holds a 1-based day number from computeCurrentWeek and showWeek; selectWeek briefly stores
	 * the 0-based position here before showWeek adds one.
	 */
	int currentWeek;
	private PregnancyHeadBean pregnancyHead;
	/**
	 * Filled by computeCurrentWeek from preferences and then sent with every content request, so
	 * it must be read before loadWeekItems and loadHappyData run.
	 */
	private String bb_birthday = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregancy);
		// Events reach this detector only through dispatchTouchEvent below; only onFling acts on
		// them.
		gs = new GestureDetector(this);
		findViews();
		// initData must run before initList, because the gallery adapter and the initial selection
		// use listWeek and currentWeek.
		initData();
		initList();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeigth = dm.heightPixels;
		// The screen size is stored globally after the views are set up; onFling reads its swipe
		// thresholds from the same DisplayUtil.
		DisplayUtil.setScreenWidth(screenWidth);
		DisplayUtil.setScreenHeight(screenHeigth);
	}

	private void findViews() {
		gallery = (GalleryView) findViewById(R.id.gallery);
		growView = findViewById(R.id.rv_grow);
		previousButton = (ImageView) findViewById(R.id.iv_previous);
		nextButton = (ImageView) findViewById(R.id.iv_next);
		backImg = (ImageView) findViewById(R.id.back_img);
		titleTv = (TextView) findViewById(R.id.tv_title_child);
		nlv_topics = (RefreshListView) findViewById(R.id.listView);
		dialogbody = (LinearLayout) findViewById(R.id.dialogbody);
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollByStep(true);

			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollByStep(false);

			}
		});

	}

	private void initData() {
		pregnancyHead = new PregnancyHeadBean();
		currentWeek = computeCurrentWeek();
		// loadWeekItems depends on bb_birthday, which computeCurrentWeek sets just above, so these
		// two lines cannot be swapped.
		listWeek = loadWeekItems();
	}


	private void initList() {
		datas = new ArrayList<ContentBean>();
		happyDataBean = new HappyDataBean();
		headerView = new PregnancyHeaderView(this);
		nlv_topics.addHeaderView(headerView);
		footerView  = new PregnancyFooterView(this);
		nlv_topics.addFooterView(footerView);
		contentListAdapter = new ContentListAdapter(this, datas);
		nlv_topics.setAdapter(contentListAdapter);
		// Neither callback loads anything; each just stops its spinner after 2000 ms so pull
		// gestures do not leave the list stuck.
		nlv_topics.setRefreshListViewListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onLoadMore() {

				nlv_topics.postDelayed(new Runnable() {
					public void run() {
						nlv_topics.stopLoadMore();
					}
				}, 2000);
			}

			@Override
			public void onRefresh() {
				nlv_topics.postDelayed(new Runnable() {
					public void run() {
						nlv_topics.stopRefresh();
					}
				}, 2000);

			}
		});

		galleyAdapter = new WeekGalleryAdapter(this, listWeek);
		gallery.setAdapter(galleyAdapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectWeek(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// currentWeek is 1-based and gallery positions are 0-based, so day 1 selects position 0;
		// selectWeek is also called directly so the first load happens without waiting for a
		// selection event.
		gallery.setSelection(currentWeek - 1);
		selectWeek(currentWeek - 1);
		dialogbody.setVisibility(View.VISIBLE);
	}

	/**
	 * Out-of-range positions are ignored. The previously selected item is kept in the gallery tag
	 * so its flag can be cleared before the new one is marked.
	 */
	private void selectWeek(int position) {
		if (position >= 0 && position < galleyAdapter.getCount()) {
			WeekItemBean oldWeekItem = (WeekItemBean) gallery.getTag();
			if (oldWeekItem != null)
				oldWeekItem.setSelected(false);
			WeekItemBean item = listWeek.get(position);
			item.setSelected(true);
			gallery.setTag(item);
			galleyAdapter.setSelectedPosition(position);
			galleyAdapter.notifyDataSetChanged();
			currentWeek = position;
			// showWeek turns the position back into a 1-based day. For example, position 9 becomes
			// currentWeek 10, and loadHappyData then asks for days=10.
			showWeek(currentWeek);
			loadHappyData(currentWeek);
		}
	}

	private void loadHappyData(int days) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("days", "" + days);
		maps.put("bb_birthday", bb_birthday);
		maps.put("type", "1");
		String listUrl = UrlBuilder.buildUrlMode3(ApiUrls.HAPPY_DATA_URL, maps);
		PtJsonRequest<HappyDataBean> request = new PtJsonRequest<HappyDataBean>(
				listUrl, HappyDataBean.class,
				new PtResponseListener<HappyDataBean>(this) {

					@Override
					public void onNetworkComplete() {
						dialogbody.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(HappyDataBean h) {
						processHappyData(h);
					}

				});
		addQueue(request);

	}
	
	/**
	 * Only a response with a non-empty content list changes the screen. The propose entry, if any,
	 * is appended as the last row. datas is cleared and refilled in place because the adapter
	 * holds this same list.
	 */
	private void processHappyData(HappyDataBean h) {
		happyDataBean = h;
		 if (happyDataBean !=null  && happyDataBean.getContent().size() > 0) {
			List<ContentBean> contents = happyDataBean.getContent();
			ProposeBean propose = happyDataBean.getPropose();
			if (propose !=null ) {
				ContentBean value = getValue(propose);
				contents.add(value);
			}
			datas.clear();
			datas.addAll(contents);
			contentListAdapter.notifyDataSetChanged();
			fillHeadBean(happyDataBean);
			footerView.setTopic(happyDataBean.getTopic());
		}
	}
	
	private ContentBean getValue(ProposeBean propose) {
		ContentBean temp = new ContentBean();
		temp.setContent(propose.getContent());
		temp.setIdea(propose.getIdea());
		temp.setIdea_url(propose.getIdea_url());
		temp.setOrder_by(propose.getOrder_by());
		temp.setPic(propose.getPic());
		temp.setTitle(propose.getTitle());
		temp.setTitletype(propose.getTitletype());
		return temp;
	}
	/**
	 * When the response has no baby section, the header keeps its previous data and the list
	 * visibility is left unchanged.
	 */
	private void fillHeadBean(HappyDataBean headBean) {		
		int day =0;
		baby = headBean.getBaby();
		if (baby != null) {
			nlv_topics.setVisibility(View.VISIBLE);
			dialogbody.setVisibility(View.GONE);
			pregnancyHead.setBb_weight(baby.getBb_weight());
			pregnancyHead.setBb_height(baby.getBb_height());
			try {
				// 280 days in total
				day = 280 - Integer.valueOf(baby.getDays()).intValue();
			} catch (Exception e) {
			}
			
			pregnancyHead.setInterval_days(day+"");
			pregnancyHead.setBb_desc(baby.getBb_desc());
			pregnancyHead.setImg_small_url(baby.getImg_small_url());
			pregnancyHead.setVideo_url(baby.getVideo_url());
			pregnancyHead.setVideo_title(baby.getVideo_title());
			headerView.setHeadData(pregnancyHead);
		}
	}

	/**
	 * msg is a 0-based position. For example, msg 9 gives day 10, shown as week 1 plus 3 days;
	 * week and day are also stored in pregnancyHead for the header.
	 */
	public void showWeek(int msg) {
		currentWeek = 1 + msg;
		int pregnantWeek = currentWeek / 7;
		int pregnantDay = currentWeek % 7;
		titleTv.setText("胎宝宝" + pregnantWeek + "周+" + pregnantDay + "天");
		String weekDays = listWeek.get(msg).getWeekDay();
		pregnancyHead.setWheek(pregnantWeek);
		pregnancyHead.setDay(pregnantDay);
		pregnancyHead.setWeekDay(weekDays);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gs.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only mostly horizontal swipes count. A swipe to the right (end x greater than start x by
		// more than the minimum distance) steps back, and a swipe to the left steps forward.
		if (Math.abs(e2.getRawY() - e1.getRawY()) <= DisplayUtil.getFlingMaxOffsetY()) {
			if (e2.getRawX() - e1.getRawX() > DisplayUtil.getFlingMinDistance()) {
				scrollByStep(false);
				return true;
			} else if (e1.getRawX() - e2.getRawX() > DisplayUtil.getFlingMinDistance()) {
				scrollByStep(true);
				return true;
			}
		}
		return false;
	}

	private int computeCurrentWeek() {
		int weeks = 1;
		bb_birthday = PrefsUtil.getString(this, "bb_birthday");
		int days = DateUtil.getPregnancyDays(DateUtil.parseDate(bb_birthday));
		// Values below 1 become day 1 and values above 280 become 280, so the result always
		// indexes the day list; for example, -5 gives 1 and 300 gives 280.
		if (days < 1) {
			weeks = 1;
		} else {
			weeks = days;
		}
		if (weeks > 280) {
			weeks = 280;
		}
		return weeks;
	}

	private List<WeekItemBean> loadWeekItems() {
		String starttime = DateUtil.getStartTime(bb_birthday);
		return DateUtil.getDayItems(starttime);
	}

	private void scrollByStep(boolean next) {
		// The step is taken from the gallery's current selection, not from currentWeek, so steps
		// past the first or last item do nothing.
		int currentIndex = gallery.getSelectedItemPosition() + (next ? 1 : -1);
		if (currentIndex >= 0 && currentIndex < galleyAdapter.getCount()) {
			// The overlay stays visible until loadHappyData's network-complete callback hides it.
			dialogbody.setVisibility(View.VISIBLE);
			selectWeek(currentIndex);
			gallery.setSelection(currentIndex, true);
		}
	}

}
