/*
 * Collects the latest period start date, the period length and the cycle length, stores them in
 * preferences and, on a full submit, saves the resulting date interval through BigYiMaDao. Tapping
 * a row opens a dialog with wheels, and its confirm listener writes the picked value into the
 * matching TextView; submit later reads those TextViews back. With a "flag" extra in the intent,
 * the date row is hidden and submit stores only the two lengths and returns result code 1. Without
 * it, all three fields must be filled, the interval is saved and CalendarActivity is opened.
 */
package cn.albevex.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.bean.BigYiMaQuJianBean;
import cn.albevex.db.BigYiMaDao;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.DatePickerHelper;
import cn.albevex.util.DateUtil;
import cn.albevex.util.PeriodOptions;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.OptionWheelAdapter;
import cn.albevex.view.WheelView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BigYiMaInfo extends BaseActivity implements View.OnClickListener {

	TextView tipView;
	TextView endDateView;
	TextView daysView;
	TextView weekView;

	Button submitButton;
	ImageView backButton;
	LinearLayout bodyLayout;

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView unitWheel;
	AlertDialog pickerDialog;

	LinearLayout endLayout;
	LinearLayout daysLayout;
	LinearLayout weekLayout;

	DatePickerHelper datePicker;

	private BigYiMaDao dao;

	String startDate;
	String dayCount;
	String weekCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bigyimainfo);
		initViews();
	}

	void initViews() {
		dao = new BigYiMaDao(BigYiMaInfo.this);
		endLayout = (LinearLayout) findViewById(R.id.ll_yima_end);
		endLayout.setOnClickListener(this);
		daysLayout = (LinearLayout) findViewById(R.id.ll_yima_days);
		daysLayout.setOnClickListener(this);
		weekLayout = (LinearLayout) findViewById(R.id.ll_yima_week);
		weekLayout.setOnClickListener(this);

		tipView = (TextView) findViewById(R.id.bigyifo);
		endDateView = (TextView) findViewById(R.id.yima_end);
		daysView = (TextView) findViewById(R.id.yima_days);
		weekView = (TextView) findViewById(R.id.yima_week);

		submitButton = (Button) findViewById(R.id.tv_submit);
		submitButton.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);

		bodyLayout = (LinearLayout) findViewById(R.id.bodylay);

		// With "flag" present the start date is neither shown nor saved.
		if (getIntent().hasExtra("flag")) {
			endLayout.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
		}

		String dy_date = PrefsUtil.getString(this, "dy_date");
		String dy_days = PrefsUtil.getString(this, "dy_days") + "天";
		String dy_week = PrefsUtil.getString(this, "dy_week") + "天";

		// Saved values are shown only when a start date was stored. The lengths were stored
		// without the "天" suffix, so it is added back here.
		if (!"".equals(dy_date) && dy_date != null) {
			this.endDateView.setText(dy_date);
			this.daysView.setText(dy_days);
			this.weekView.setText(dy_week);
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// 最近经期
		case R.id.ll_yima_end:

			// The dialog must be built first, because it assigns yearWheel, monthWheel and
			// dayWheel, which the helper below receives.
			showDatePicker("最近经期");// 时间控件

			// The selectable range runs from one year before today up to today.
			Calendar minCalendar = Calendar.getInstance();// 当前日期
			minCalendar.add(Calendar.YEAR, -1);// 减一年
			Calendar maxCalendar = Calendar.getInstance();
			datePicker = new DatePickerHelper(this, yearWheel, monthWheel,
					dayWheel, minCalendar, maxCalendar, "before_tag");// 初始化参数
			datePicker.setDate("");
			break;

		// 经期天数
		case R.id.ll_yima_days:
			showUnitPicker("经期天数", 1);

			break;

		// 周期天数
		case R.id.ll_yima_week:
			showUnitPicker("周期天数", 2);
			break;

		case R.id.tv_submit:
			// In "flag" mode submit skips validateInput, so an empty length is stored as an empty
			// string.
			if (getIntent().hasExtra("flag")) {
				saveDaysAndWeeks();
				setResult(1);
				finish();
			} else {
				if (validateInput()) {
					saveYiMaInfo();
					ActivityRouter.getInstance().startActivity(BigYiMaInfo.this, CalendarActivity.class);
					finish();
				}
			}
		}
	}

	/**
	 * Writes the three fields to preferences with "天" stripped, reads them back, and turns the
	 * start date and length into one interval record.
	 */
	void saveYiMaInfo() {
		PrefsUtil.put(this, "dy_date", endDateView.getText().toString());// 开始日期
		PrefsUtil.put(this, "dy_days", daysView.getText().toString().replaceAll("天", ""));// 月经天
		PrefsUtil.put(this, "dy_week", weekView.getText().toString().replaceAll("天", ""));// 周期天数
		startDate = PrefsUtil.getString(this, "dy_date");
		dayCount = PrefsUtil.getString(this, "dy_days");
		weekCount = PrefsUtil.getString(this, "dy_week");

		// 月经开始日
		long starttime = DateUtil.parseDate(startDate);

		BigYiMaQuJianBean quJianBean = new BigYiMaQuJianBean();

		Date startDate_d = new Date(starttime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate_d);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// year and month are read before the shift, so the first label names the start month.
		// Adding dayCount - 1 makes the end day inclusive: a 5-day period starting on the 29th of
		// a 31-day month ends on the 2nd of the next month. dayCount must parse as an integer, or
		// Integer.valueOf throws NumberFormatException.
		calendar.add(calendar.DAY_OF_MONTH, Integer.valueOf(dayCount) - 1);
		Date endDate_d = calendar.getTime();

		// Calendar.MONTH counts from 0, hence the + 1 in the label.
		quJianBean.setIdmoth(year + "年" + (month + 1) + "月");

		// 开始日期，结束日期，字符串形式的开始日期/结束日期
		quJianBean.setDay_start(starttime);// 开始时间
		quJianBean.setDay_end(endDate_d.getTime());// 结束时间

		quJianBean.setDaystr_start(new SimpleDateFormat("yyyy-MM-dd")
				.format(starttime));
		quJianBean.setDaystr_end(new SimpleDateFormat("yyyy-MM-dd")
				.format(endDate_d.getTime()));
		dao.save(quJianBean);

		// 跨月（包括跨年）时，结束月份也记录一次
		if (endDate_d.getYear() * 12 + endDate_d.getMonth() > startDate_d.getYear() * 12 + startDate_d.getMonth()) {
			quJianBean.setIdmoth(calendar.get(Calendar.YEAR) + "年"+ (calendar.get(Calendar.MONTH) + 1) + "月");
			dao.save(quJianBean);
		}

	}

	void saveDaysAndWeeks() {
		PrefsUtil.put(this, "dy_days", daysView.getText().toString().replaceAll("天", ""));// 月经天
		PrefsUtil.put(this, "dy_week", weekView.getText().toString().replaceAll("天", ""));// 周期天数
	}

	/**
	 * Shows a toast and returns false at the first empty field, checking the start date, then
	 * period days, then cycle days.
	 */
	boolean validateInput() {
		boolean ret = false;
		if (this.endDateView.getText().toString().length() < 1) {
			ToastUtil.show(this, "请检查填写内容是否有空");
		} else if (this.daysView.getText().toString().length() < 1) {
			ToastUtil.show(this, "请检查填写内容是否有空");
		} else if (this.weekView.getText().toString().length() < 1) {
			ToastUtil.show(this, "请检查填写内容是否有空");
		} else {
			ret = true;
		}
		return ret;
	}

	void showDatePicker(String title) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.iphone_timeui, null);
		yearWheel = (WheelView) contentView.findViewById(R.id.year);
		monthWheel = (WheelView) contentView.findViewById(R.id.month);
		dayWheel = (WheelView) contentView.findViewById(R.id.day);
		contentView.findViewById(R.id.sure_img).setOnClickListener(
				new DateConfirmListener());
		// 取消回调
		contentView.findViewById(R.id.cancel_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This dismisses whichever dialog pickerDialog currently holds, which is
						// the most recently opened one.
						pickerDialog.dismiss();
					}
				});
		((TextView) contentView.findViewById(R.id.title)).setText(title);
		// Each call replaces pickerDialog, which the confirm and cancel listeners dismiss.
		pickerDialog = new AlertDialog.Builder(this).create();
		pickerDialog.setView(contentView, 0, 0, 0, 0);
		pickerDialog.show();
	}

	void showUnitPicker(String title, int unit) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.posts_type1, null);
		unitWheel = (WheelView) contentView.findViewById(R.id.posts_circle);
		// Unit 1 fills the wheel with period-length options starting at index 3. Any other value
		// uses cycle-length options starting at index 14.
		if (unit == 1) {
			unitWheel.setAdapter(new OptionWheelAdapter<>(PeriodOptions.PERIOD_DAYS));
			unitWheel.setCurrentItem(3);
		} else {
			unitWheel.setAdapter(new OptionWheelAdapter<>(PeriodOptions.CYCLE_DAYS));
			unitWheel.setCurrentItem(14);
		}
		contentView.findViewById(R.id.sure_img).setOnClickListener(
				new UnitConfirmListener(unit));
		TextView titleTv = (TextView) contentView.findViewById(R.id.title);
		// 取消回调
		contentView.findViewById(R.id.cancel_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickerDialog.dismiss();
					}
				});
		titleTv.setText(title);
		pickerDialog = new AlertDialog.Builder(this).create();
		pickerDialog.setView(contentView, 0, 0, 0, 0);
		pickerDialog.show();
	}

	class DateConfirmListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			pickerDialog.dismiss();
			// onClick sets datePicker right after building this dialog, so it reads this dialog's
			// wheels.
			endDateView.setText(datePicker.getDate());

		}
	}

	class UnitConfirmListener implements View.OnClickListener {
		int unitType;

		public UnitConfirmListener(int type) {
			this.unitType = type;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			pickerDialog.dismiss();
			// The wheel text gets the "天" suffix back, and saveYiMaInfo and saveDaysAndWeeks strip
			// it again before storing.
			if (unitType == 1) {
				daysView.setText(unitWheel.getItemText(unitWheel.getCurrentItem())
						+ "天");
			} else {
				weekView.setText(unitWheel.getItemText(unitWheel.getCurrentItem())
						+ "天");
			}
		}
	}

}
