/*
 * Collects the user's status, a date and a city, checks them and sends them to
 * ApiUrls.PERFECT_INFO; onInfoSaved then writes the same values into the stored user record and
 * preferences and closes the screen. Tapping one of the four status rows sets babyType to "1" to
 * "4". Statuses "2" and "3" open a wheel date dialog, and DateConfirmListener copies the chosen
 * date into birthday and timeText. The city starts from saved preferences and can be replaced by
 * the result of ChooseCityYeahActivity. The done button runs every check in onClick before
 * submitInfo queues the request.
 */
package cn.albevex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.db.LoginUserDao;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.DatePickerHelper;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.DialogManager;
import cn.albevex.util.DateUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.ScreenUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.choosecity.ChooseCityYeahActivity;
import cn.albevex.view.WheelView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 强导完善信息
 */
public class PerfectInfo extends BaseActivity implements View.OnClickListener {

	LinearLayout prepareLayout;//准备父布局
	LinearLayout pregnancyLayout;//怀孕父布局
	LinearLayout haveBabyLayout;//育儿父布局
	LinearLayout otherLayout;//其它
	LinearLayout ishaveLayout;//是否有预产期布局
	LinearLayout cityLayout;//城市父布局
	LinearLayout bodyLayout;
	TextView promptText;
	TextView timeText;
	TextView cityText;
	RadioButton prepareRadio;//准备
	RadioButton pregnancyRadio;//怀孕
	RadioButton haveBabyRadio;//育儿中
	RadioButton otherRadio;//其它

	LoadingDialog loadingDialog;
	/**
	 * Stays "" until a status row is tapped; selectType sets "1" prepare, "2" pregnancy, "3"
	 * parenting or "4" other, and both the picker and the done checks branch on these strings.
	 */
	String babyType = "";//状态
	String uid;//用户的Id
	String hash;//随机字符串
	/**
	 * Date last confirmed in the picker, shared by both dated statuses; cleared to "" for statuses
	 * "1" and "4" just before submitting.
	 */
	String birthday;//日期
	String city;//城市
	String userName;//用户名
	/**
	 * Kept apart from babyBirthdayDate so that reopening the picker for one status starts at that
	 * status's own earlier pick.
	 */
	String pregnancyDate = "";//怀孕时的预产期的日期
	String babyBirthdayDate = "";//宝宝生日时的日期
	Intent intent;
	/**
	 * Only the value "isLaunch" makes onInfoSaved open MMHomeActivity before finishing.
	 */
	String launchFlag;
	/**
	 * Replaced each time showDatePicker inflates a new dialog, and openPicker builds a
	 * DatePickerHelper on them right afterwards.
	 */
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	AlertDialog dialog;
	/**
	 * Rebuilt on every openPicker call; DateConfirmListener reads from whichever helper was built
	 * last.
	 */
	DatePickerHelper datePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind);
		initViews();
	}


	/**
	 * Reads the identity extras, wires every click target to onClick and pre-fills the city label
	 * from preferences.
	 */
	void initViews() {
		intent = getIntent();
		userName = intent.getStringExtra("username");//获取用户名
		uid = intent.getStringExtra("uid");
		hash = intent.getStringExtra("hash");

		prepareLayout =(LinearLayout) findViewById(R.id.ll_prepare);
		prepareLayout.setOnClickListener(this);
		pregnancyLayout =(LinearLayout) findViewById(R.id.ll_pregnancy);
		pregnancyLayout.setOnClickListener(this);
		haveBabyLayout = (LinearLayout)findViewById(R.id.ll_havebaby);
		haveBabyLayout.setOnClickListener(this);
		otherLayout =(LinearLayout) findViewById(R.id.ll_other);
		otherLayout.setOnClickListener(this);
		prepareRadio = (RadioButton) findViewById(R.id.rb_prepare);
		pregnancyRadio =(RadioButton) findViewById(R.id.rb_pregnancy);
		haveBabyRadio =(RadioButton) findViewById(R.id.rb_havebaby);
		otherRadio = (RadioButton) findViewById(R.id.rb_other);

		ishaveLayout = (LinearLayout)findViewById(R.id.ishave_lay);
		ishaveLayout.setOnClickListener(this);
		cityLayout = (LinearLayout)findViewById(R.id.city_lay);
		cityLayout.setOnClickListener(this);
		promptText = (TextView) findViewById(R.id.prompt_tx);//提示文字
		timeText = (TextView) findViewById(R.id.time_tx);
		cityText = (TextView) findViewById(R.id.city_tx);
		String tempCity = PrefsUtil.getString(PerfectInfo.this, "cityname");
		// Only an empty "cityname" falls back to "my_local_city"; if both lookups give null or "",
		// the label is left unset.
		if("".equals(tempCity)){
			tempCity = PrefsUtil.getString(PerfectInfo.this, "my_local_city");
		}
		if(tempCity!=null&&!"".equals(tempCity)){
			cityText.setText(tempCity);
		}
		bodyLayout = (LinearLayout)findViewById(R.id.bodylay);
		findViewById(R.id.bt_done).setOnClickListener(this);
		launchFlag = getIntent().getStringExtra("isLaunch");

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ll_prepare://准备
			selectType(v);
			break;

		case R.id.ll_pregnancy://怀孕
			selectType(v);
			break;

		case R.id.ll_havebaby://育儿
			selectType(v);
			break;

		case R.id.ll_other://其它
			selectType(v);
			break;

		case R.id.ishave_lay://是否有预产期
			openPicker();
			break;
		case R.id.city_lay://城市
			startActivityForResult(new Intent(this,ChooseCityYeahActivity.class), 0);
			break;

		case R.id.bt_done://确定
			// The city is read from the label, so a city pre-filled from preferences counts
			// without opening the chooser.
			city = cityText.getText().toString();
			if(StringUtil.isEmpty(babyType)){
				ToastUtil.show(PerfectInfo.this, "请选择状态");
			}else if(babyType.equals("2")||babyType.equals("3")){
				if(timeText.getText().toString().length()<1){
					ToastUtil.show(PerfectInfo.this, "请选择日期");
				}else if(cityText.getText().toString().length()<1){
					ToastUtil.show(PerfectInfo.this, "请选择城市");
				}else{
					long choosedTimeInMillis = DateUtil.parseTimestamp(birthday);
					// Today is formatted to a date string and parsed the same way as the chosen
					// date, so both values have one form before they are compared.
					long currentTimeInMillis = DateUtil.parseTimestamp(DateUtil.formatDate(new Date()));
					if(babyType.equals("2")){//怀孕
						// The upper bound is today's parsed value plus 24192000; both bounds are
						// formatted back into the toast text.
						long maxTimeInMillis = 24192000L+currentTimeInMillis;
						if(choosedTimeInMillis<currentTimeInMillis||choosedTimeInMillis>maxTimeInMillis){
							ToastUtil.show(PerfectInfo.this, "预产期应该在"+DateUtil.formatTimestamp(currentTimeInMillis)+"至"+DateUtil.formatTimestamp(maxTimeInMillis)+"范围内");
							// This break leaves the whole switch, so submitInfo below is skipped
							// after the toast.
							break;
						}
					}

					if(babyType.equals("3")){//宝宝生日
						// Only a date after today is rejected; today itself passes.
						if(choosedTimeInMillis>currentTimeInMillis){
							ToastUtil.show(PerfectInfo.this, "宝宝生日应该在今天之前");
							break;
						}
					}
					submitInfo();
				}
			}
			else{
				if(city.length()<1){
					ToastUtil.show(PerfectInfo.this, "请选择城市");
				}else{
					// Clearing birthday keeps a date from an earlier dated choice from being sent
					// with status "1" or "4".
					birthday = "";
					submitInfo();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing unless babyType is "2" or "3". showDatePicker has to run first, because it
	 * assigns the wheels the helper is built on.
	 */
	private void openPicker(){
		if(babyType.equals("2")){//怀孕
			showDatePicker("您的预产期");
			Calendar before =  Calendar.getInstance();
			Calendar after =  Calendar.getInstance();
			// The due-date range runs from now up to DateUtil.getDueDateLimit().
			after = DateUtil.getDueDateLimit();
			datePicker = new DatePickerHelper(this, yearWheel, monthWheel, dayWheel,before,after,"after_tag");
			// Restores this status's previous pick; on the first open the value is "".
			datePicker.setDate(pregnancyDate);
		}else if(babyType.equals("3")){
			showDatePicker("宝宝生日");
			Calendar before =  Calendar.getInstance();
			// The birthday range runs from 23 years before now up to now.
			before.add(Calendar.YEAR, -23);
			Calendar after =  Calendar.getInstance();
			datePicker = new DatePickerHelper(this, yearWheel, monthWheel, dayWheel,before,after,"before_tag");
			datePicker.setDate(babyBirthdayDate);
		}
	}

	/**
	 * Unchecks all four radios, then checks the given one, so exactly one stays checked even
	 * though taps arrive on the row layouts.
	 */
	private void updateRadioSelection(RadioButton selected) {
		haveBabyRadio.setChecked(false);
		otherRadio.setChecked(false);
		pregnancyRadio.setChecked(false);
		prepareRadio.setChecked(false);
		selected.setChecked(true);
	}

	void selectType(View v){
		switch (v.getId()) {
		case R.id.ll_prepare://准备
			updateRadioSelection(prepareRadio);
			babyType = "1";
			// The date row is hidden. timeText keeps its text, but the done branch for this status
			// never reads it.
			ishaveLayout.setVisibility(View.GONE);
			break;
		case R.id.ll_pregnancy://怀孕
			updateRadioSelection(pregnancyRadio);
			ishaveLayout.setVisibility(View.VISIBLE);
			promptText.setText("预产期");
			// This compares against the previous status, so it must run before babyType is
			// overwritten; re-tapping the same row keeps the shown date.
			if(!babyType.equals("2")){
				timeText.setText("");
			}
			babyType = "2";
			// openPicker branches on babyType, so it is called only after the new value is set.
			openPicker();
			break;
		case R.id.ll_havebaby://育儿
			updateRadioSelection(haveBabyRadio);
			ishaveLayout.setVisibility(View.VISIBLE);
			promptText.setText("宝宝生日");
			if(!babyType.equals("3")){
				timeText.setText("");
			}
			babyType = "3";
			openPicker();
			break;

		case R.id.ll_other://其它
			updateRadioSelection(otherRadio);
			ishaveLayout.setVisibility(View.GONE);
			babyType = "4";
			break;

		default:
			break;

		}
	}

	/**
	 * Inflates a fresh wheel layout on every call and stores its wheels and the dialog in fields,
	 * replacing any earlier ones. Confirm goes to DateConfirmListener and cancel goes to
	 * PerfectInfoDismissListener.
	 */
	void showDatePicker(String title){
		LayoutInflater inflater =LayoutInflater.from(PerfectInfo.this);
		//获得布局
		View dialogLayout = inflater.inflate(R.layout.iphone_timeui,null);
		//将布局赋给自定义day/month/year选项
		yearWheel = (WheelView)dialogLayout.findViewById(R.id.year);
		monthWheel = (WheelView)dialogLayout.findViewById(R.id.month);
		dayWheel = (WheelView)dialogLayout.findViewById(R.id.day);
		dialogLayout.findViewById(R.id.sure_img).setOnClickListener(new DateConfirmListener());
		TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.title);
		dialogTitle.setText(title);
		dialogLayout.findViewById(R.id.cancel_btn).setOnClickListener(new PerfectInfoDismissListener(this));

		dialog = new AlertDialog.Builder(PerfectInfo.this).create();
		// Zero spacing on every side lets the wheel layout fill the dialog.
		dialog.setView(dialogLayout, 0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * Copies the helper's date into the memory for the current status and into birthday, then
	 * shows its display form in timeText, which the done check tests for emptiness.
	 */
	class DateConfirmListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			dialog.dismiss();
			if(babyType.equals("2")){//怀孕
				pregnancyDate = datePicker.getDate();
			}else if(babyType.equals("3")){
				babyBirthdayDate = datePicker.getDate();
			}
			birthday = datePicker.getDate();
			timeText.setText(datePicker.getDisplayDate());

		}
	}
	/**
	 * 获取城市信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the city chooser started from onClick. Cancelled results and other
		// codes go to the superclass unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			/*选取城市*/
			case 0:
				city = data.getStringExtra("city");
				cityText.setText(city);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Builds the parameters from the fields as they stand at this moment and queues the request
	 * with a String response type; "hospital" is always sent empty.
	 */
	void submitInfo(){
		loadingDialog= new LoadingDialog(this);
		loadingDialog.show();
		loadingDialog.setMessage("提交中...");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("bb_type", babyType);
		map.put("bb_birthday", birthday);
		map.put("cityname", city);
		map.put("hospital", "");
		PtJsonRequest<String> request = new PtJsonRequest<String>(true, ApiUrls.PERFECT_INFO, String.class, new PerfectInfoCallback(this,this));
		addQueue(request.setParams(map));
	}

	 /**
	  * Copies the submitted values into the stored user and into preferences, sets is_rand to "1"
	  * in both, refreshes ScreenUtil and returns the updated user to the caller through setResult.
	  */
	 public void onInfoSaved(String msg) {
			ToastUtil.show(this, "完善信息成功");
			LoginUserDao dao = new LoginUserDao(PerfectInfo.this);
			LoginUserInfoBean user = dao.getUser(uid);
			user.setBb_type(babyType);
			user.setIs_rand("1");
			user.setBb_birthday(birthday);
			user.setCityname(city);

			dao.saveUser(user);

			PrefsUtil.put(PerfectInfo.this, "is_rand", "1");
			PrefsUtil.put(PerfectInfo.this, "cityname", city);
			PrefsUtil.put(PerfectInfo.this, "bb_birthday",birthday);
			PrefsUtil.put(PerfectInfo.this, "bb_type", babyType);

			ScreenUtil.refresh(PerfectInfo.this);

			Intent intent = new Intent();
			intent.putExtra("user", user);
			setResult(RESULT_OK, intent);
			// Putting the constant first makes a missing launchFlag simply not match.
			if ("isLaunch".equals(launchFlag)) {
				ActivityRouter.getInstance().startActivity(this, MMHomeActivity.class);
			}
			finish();
	 }

	/**
	 * 如果未完善信息，点击过屏幕结束按钮提示完善信息
	 */
	boolean backHintPending = true;
	/**
	 * The back key is always consumed, so it never leaves this screen. The first press shows a
	 * toast, and every later press asks DialogManager for the exit hint. Other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (backHintPending) {
				backHintPending = false;
				ToastUtil.show(PerfectInfo.this, "请先完善信息");
			}else{
				DialogManager.getInstance(this).showExitHint(1000, R.string.exit_message);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
