/*
 * Lets the signed-in user view and edit profile data: life stage with its due date or child's
 * birthday, own birthday, city, avatar, username, phone binding and password. Values are first
 * read from preferences and the local user table. Each edit then goes through a picker or dialog
 * and is sent to the server by sendUpdate. Its callback reaches onSaveResult, which writes the new
 * value back to preferences and the stored user row. The shared fields status, dueDate,
 * babyBirthday, birthday, cityName, datePicker and dialog carry state between the dialog listeners
 * and the submit methods, and the city, username, phone and password screens report back through
 * onActivityResult by request code.
 */
package cn.albevex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.web.WebViewDetail;
import cn.albevex.activityparts.utils.PassportUtil;
import cn.albevex.android.sdk.security.Encrypt2;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.UserPhoneStatusBean;
import cn.albevex.db.LoginUserDao;
import cn.albevex.http.ImageLoader;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.AppInfo;
import cn.albevex.util.AvatarPicker;
import cn.albevex.util.BehaviorReporter;
import cn.albevex.util.CityUtil;
import cn.albevex.util.DateUtil;
import cn.albevex.util.DatePickerHelper;
import cn.albevex.util.DeviceInfo;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UserManager;
import cn.albevex.util.choosecity.ChooseCityYeahActivity;
import cn.albevex.view.OptionWheelAdapter;
import cn.albevex.view.WheelView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EditUserinfo extends BaseActivity implements View.OnClickListener{
    protected ImageView backButton;
    protected ImageView  logoImage;
    protected TextView nameText,statusText,dateLabel,dateText,cityText,birthdayText,phoneText,usernameText,accountText;
    protected AlertDialog  dialog;
    protected LinearLayout  statusLayout,dateLayout,birthdayLayout,cityLayout,phoneLayout,usernameLayout;
    private DatePickerHelper datePicker;
    private WheelView yearWheel, monthWheel, dayWheel;
    /**
     * Last chosen values; dueDate and babyBirthday are kept apart so switching between the two
     * dated statuses keeps each date in memory, while birthday is the user's own birthday.
     */
    private String   dueDate = "", babyBirthday = "", cityName = "", birthday = "";
    LoginUserDao  userInfoDb;
    boolean userStatusSet;
    /**
     * Index into statusTypes; preferences and the server store it as status + 1, and
     * onStatusChanged also handles index 3.
     */
    private int  status = 0;   //0.备孕 ，1.怀孕，2.宝宝
    private String[] statusTypes;
    private LoginUserInfoBean userInfo;
    /**
     * Set only while the own-birthday picker is open, so DateSureListener sends a birthday update
     * instead of a status update.
     */
    private boolean pickingBirthday;
    /**
     * Start page of the phone web flow; refreshAccountInfo switches it to the bind page when the
     * stored user has bind 0.
     */
    String bindUrl = ApiUrls.PHONE_BOUND_URL;
    private String avatarUrl;
    /**
     * Value of the intent extra "from"; "sign" makes setupData open the avatar picker at once.
     */
    private String fromSource = "";
    AvatarPicker  avatarPicker;
    LinearLayout passwordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_info);
        // Views must exist before setupData fills them, and readIntent and initHelpers must run
        // first because openAvatarPickerIfSign uses fromSource and avatarPicker.
        findViews();
        readIntent();
        initHelpers();
        setupData();
    }

    private void findViews() {
  		backButton = (ImageView) findViewById(R.id.iv_back);
  		logoImage = (ImageView) findViewById(R.id.logo);
  		statusLayout = (LinearLayout)findViewById(R.id.women_status_lay);
  		dateLayout = (LinearLayout)findViewById(R.id.lay2);
  		birthdayLayout = (LinearLayout)findViewById(R.id.ll_birthday);
  		cityLayout = (LinearLayout)findViewById(R.id.city_lay);
  		phoneLayout = (LinearLayout)findViewById(R.id.ll_phone);
  		passwordLayout = (LinearLayout)findViewById(R.id.ll_password);
  		usernameLayout = (LinearLayout)findViewById(R.id.ll_username);
  		nameText = (TextView)findViewById(R.id.name_tx);
  		statusText = (TextView)findViewById(R.id.status_tv);
  		dateLabel = (TextView)findViewById(R.id.mayboreday_or_birth_tv);
  		dateText = (TextView)findViewById(R.id.mayboreday_or_birth);
  		cityText = (TextView)findViewById(R.id.city_tv);
  		birthdayText = (TextView)findViewById(R.id.tv_birth);
  		phoneText = (TextView)findViewById(R.id.tv_phone);
  		usernameText = (TextView)findViewById(R.id.tv_username);
  		accountText = (TextView)findViewById(R.id.tv_accounts);
  		
  		findViewById(R.id.ll_icon).setOnClickListener(this);//头像点击事件
  		cityLayout.setOnClickListener(this);//城市点击事件
  		statusLayout.setOnClickListener(this);//状态点击事件
  		dateLayout.setOnClickListener(this);//预产期点击事件
  		backButton.setOnClickListener(this);//返回点击事件
  		birthdayLayout.setOnClickListener(this);//生日点击事件
  		usernameText.setOnClickListener(this);//username申请点击事件
  		accountText.setOnClickListener(this);//账号点击事件
  		phoneLayout.setOnClickListener(this);//手机绑定点击事件
  		passwordLayout.setOnClickListener(this);//修改密码点击事件
  		usernameLayout.setOnClickListener(this);//修改username事件
  		findViewById(R.id.ll_accounts).setOnClickListener(this);
    }
    
    protected void initHelpers() {
  		// When true, the status dialog opens as soon as the screen is set up.
  		userStatusSet = getIntent().getBooleanExtra("set_user_status_key", false);
  		userInfoDb = new LoginUserDao(this);
  		avatarPicker = new AvatarPicker(this);
  		avatarPicker.setUploadListener(new AvatarCallback(this));
  	}

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
           // May be null when the extra is absent; openAvatarPickerIfSign checks for that before
           // comparing.
           fromSource = intent.getStringExtra("from");
        }
    }

    protected void setupData() {
      loadDialog = new LoadingDialog(this);
      // Queues a network check of the phone binding; fillViews then shows the locally stored
      // values without waiting for its reply.
      loadPhoneStatus();
      fillViews();
      showStatusIfRequested();
      openAvatarPickerIfSign();
    }

    private void fillViews() {
      statusTypes = getResources().getStringArray(R.array.bb_type_string);
      avatarUrl = PrefsUtil.getString(this,"pic");
      birthday = PrefsUtil.getString(this,"mama_birth");
      // an unset birthday is stored as a zero date
      if ("0000-00-00".equals(birthday)) {
          birthday = "";
      }
      cityName = PrefsUtil.getString(this,"cityname");
      String bbType = PrefsUtil.getString(this,"bb_type");
      // bb_type is stored one higher than status, so "2" gives status 1 and shows the due-date
      // row, while an empty value or "0" leaves status 0.
      if (!StringUtil.isEmpty(bbType) && !"0".equals(bbType)) {
          status =  Integer.parseInt(bbType)-1;
      }
      nameText.setText(PrefsUtil.getString(this,"username"));
      ImageLoader.loadRoundCover(this,logoImage, avatarUrl);
      cityText.setText(cityName);
      birthdayText.setText(birthday);
      statusText.setText(statusTypes[status]);
      if (status == 1) {
          dueDate = PrefsUtil.getString(this,"bb_birthday");
          // With no stored due date, a default computed from today by DateUtil.defaultDueDate is
          // shown; it is only saved once the user confirms a date.
          if (StringUtil.isEmpty(dueDate)) {
              dueDate = DateUtil.formatDate(DateUtil.defaultDueDate(new Date()));
          }
          dateText.setText(dueDate);
          dateLabel.setText("预产期");
      } else if (status == 2) {
          babyBirthday = PrefsUtil.getString(this,"bb_birthday");
          dateText.setText(babyBirthday);
          dateLabel.setText("宝宝生日");
      }
      // The date row is only made visible here; for statuses 0 and 3 it keeps the layout's initial
      // visibility.
      if (status == 1 || status == 2) {
          dateLayout.setVisibility(View.VISIBLE);
      }
      // Runs last so the stored user row can replace the name shown from preferences.
      refreshAccountInfo();
  	}

    private void showStatusIfRequested() {
  		if (userStatusSet) {
  			if (userStatusSet) {
  				showStatusDialog();
  			}
  		}
  	}

    private void openAvatarPickerIfSign() {
  		if (!StringUtil.isEmpty(fromSource) && fromSource.equals("sign")) {
  			avatarPicker.showPicker();
  		}
  	}

    private void refreshAccountInfo() {
  		// Reads the local user row for the current uid; with no row, the phone, account and
  		// username views keep their layout text.
  		userInfo = userInfoDb.getUser(userInfoUtil.getUid());
  		if (userInfo != null) {
  			if (userInfo.getBind()==0) {
  				phoneText.setText("未绑定");
  				bindUrl = ApiUrls.BIND_PHONE_URL;
  			} else {
  				phoneText.setText("已绑定");
  				bindUrl = ApiUrls.PHONE_BOUND_URL;
  			}
  			accountText.setText(userInfo.getAccount());
  			// is_rand "1" marks an account without a chosen username, and only then can the
  			// username row open the rename screen.
  			if ("1".equals(userInfo.getIs_rand())) {
  				usernameText.setText("还没有设置用户名哦");
  				nameText.setText("我的资料");
  				usernameLayout.setClickable(true);
  			} else {
  				usernameLayout.setClickable(false);
  				nameText.setText(userInfo.getUsername());
  				// When the username equals the account, the account row shows the email instead.
  				if (userInfo.getUsername().equals(userInfo.getAccount())) {
  				    accountText.setText(userInfo.getEmail());
  				}
  				usernameText.setText(userInfo.getUsername());
  			}
  		}
  	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Every result goes to the avatar picker first, then the codes below are checked: 5 city
    	// chooser, 600 rename, 100 phone binding page, 10012 password page.
    	avatarPicker.onActivityResult(requestCode,resultCode,data);
    	if (resultCode == RESULT_OK && requestCode == 5) {
                    cityName = data.getStringExtra("city");
                    // submitCity sends the new name; cityText and preferences change only in
                    // onSaveResult.
                    submitCity();          
            }
    	if (requestCode == 600 && resultCode == RESULT_OK) {
            // After a rename the user row is reread and RESULT_OK tells the caller the profile
            // changed.
            refreshAccountInfo();
            setResult(RESULT_OK);
    	}else if(requestCode == 100 && resultCode == RESULT_OK){
            loadPhoneStatus();
    	}else if(requestCode == 10012 && resultCode == RESULT_OK){
    	    // Returning from the password page reloads the phone status only when the user is not
    	    // known to be bound.
    	    if(userInfo == null || userInfo.getBind() == 0){
                loadPhoneStatus();
            }
    	}
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // BaseActivity gets the click too before the switch handles it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.city_lay:
                Intent  intent =  new Intent(this, ChooseCityYeahActivity.class);
                startActivityForResult(intent, 5);
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                break;
            case R.id.ll_phone:// 手机绑定
            	Intent phoneIntent = new Intent(this,WebViewDetail.class);
            	// The page gets the app code, uid and version in its query; bindUrl picks the bind
            	// or the bound page.
            	phoneIntent.putExtra("urlpath", bindUrl+"?code="+PassportUtil.getCode(this)+"&uid="+ userInfoUtil.getUid()+"&ver="+ AppInfo.getInstance(this).getVersionName());
            	phoneIntent.putExtra("isShowShare", false);
            	ActivityRouter.getInstance().startActivityForResult(this, phoneIntent, 100);
				break;
            case R.id.ll_icon:// 头像点击事件
            	avatarPicker.showPicker();
				break;
            case R.id.ll_username:
            	Intent username = new Intent(this, ModifyUserName.class);
				username.putExtra("show_type", "1");
				ActivityRouter.getInstance().startActivityForResult(this, username,600);
				break;
            case R.id.ll_password:// 修改密码
            	openChangePassword();
				StatisticsUtil.onEvent(this, "Changepassword");	
				break;
            case R.id.women_status_lay:
            	showStatusDialog();
				break;
            case R.id.lay2:
				// The date row edits the due date for status 1 and the child's birthday for status
				// 2; other statuses do nothing.
				if (status == 1) {
					showDueDatePicker();
				}else if(status == 2){
					showBabyBirthdayPicker();
				}
				break;
            case R.id.ll_birthday:// 修改生日
            	pickingBirthday = true;
				// The dialog must be shown first because it assigns yearWheel, monthWheel and
				// dayWheel, which DatePickerHelper is built on.
				showDatePickerDialog("请设置您的生日");
				Calendar beforeCal = Calendar.getInstance();
				// Allowed range runs from 100 years back to today.
				beforeCal.add(Calendar.YEAR, -100);
				Calendar afterCal = Calendar.getInstance();
				datePicker = new DatePickerHelper(EditUserinfo.this, yearWheel, monthWheel, dayWheel, beforeCal, afterCal, "before_tag");
				datePicker.setDate(birthday);
                break;
            default:
                break;
        }
    }

    private void showBabyBirthdayPicker() {
        // Cleared so the confirm button stores the pick as the child's birthday and submits the
        // status.
        pickingBirthday = false;
        showDatePickerDialog("宝宝生日");
        Calendar beforeCal = Calendar.getInstance();
        // The child's birthday may be from 23 years ago up to today.
        beforeCal.add(Calendar.YEAR, -23);
        Calendar afterCal = Calendar.getInstance();
        datePicker = new DatePickerHelper(EditUserinfo.this, yearWheel, monthWheel, dayWheel, beforeCal, afterCal, "before_tag");
        datePicker.setDate(babyBirthday);
    }

    private void showDueDatePicker() {
        pickingBirthday = false;
        showDatePickerDialog("您的预产期");
        Calendar beforeCal = Calendar.getInstance();
        // The due date runs forward from today to the limit DateUtil.getDueDateLimit returns,
        // hence the after tag instead of before.
        Calendar afterCal = DateUtil.getDueDateLimit();
        datePicker = new DatePickerHelper(EditUserinfo.this, yearWheel, monthWheel, dayWheel, beforeCal, afterCal, "after_tag");
        //刷新时间
        datePicker.setDate(dueDate);
    }
    /**
     * 显示时间
     *
     * @param title
     */
    void showDatePickerDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View timePickerView = inflater.inflate(R.layout.iphone_timeui, null);
        // Replaces the shared dialog field, which the confirm and cancel listeners dismiss, so
        // only the latest dialog is reachable through it.
        dialog=builder.create();
        dialog.setView(timePickerView, 0, 0, 0, 0);
        dialog.show();
        // The wheel fields are set only after inflating, so callers create DatePickerHelper after
        // this method returns.
        yearWheel = (WheelView) timePickerView.findViewById(R.id.year);
        monthWheel = (WheelView) timePickerView.findViewById(R.id.month);
        dayWheel = (WheelView) timePickerView.findViewById(R.id.day);

        timePickerView.findViewById(R.id.sure_img).setOnClickListener(new DateSureListener());
        ((TextView)timePickerView.findViewById(R.id.title)).setText(title);
        timePickerView.findViewById(R.id.cancel_btn).setOnClickListener(new DatePickerCancelListener(this));
    }
    /**
     * Confirms a date pick and uses pickingBirthday to tell the own-birthday case from a status
     * date.
     */
    class DateSureListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            dialog.dismiss();
            if (pickingBirthday) {
                // Reset so a later status date pick does not take the birthday path.
                pickingBirthday = false;
                birthday = datePicker.getDate();
                submitBirthday();
            } else {
                if (status == 1) {
                    dueDate = datePicker.getDate();
                    dateLabel.setText("预产期");
                    dateText.setText(dueDate);
                } else if (status == 2) {
                    babyBirthday = datePicker.getDate();
                    dateLabel.setText("宝宝生日");
                    dateText.setText(babyBirthday);
                }
                // submitStatus reads the date back from dateText, so the text must be set above
                // before this call.
                submitStatus();
                dateLayout.setVisibility(View.VISIBLE);
                statusText.setText(statusTypes[status]);
                dateText.setText(datePicker.getDate());
            }
        }
    }

    /**
     * Shows a wheel of statusTypes preset to the current status; confirming goes through
     * StatusSureListener to onStatusChanged.
     */
    private void showStatusDialog() {
  		AlertDialog.Builder builder = new AlertDialog.Builder(this);
  		LayoutInflater inflater = LayoutInflater.from(this);
  		View wheelView = inflater.inflate(R.layout.posts_type1, null);
  		final WheelView wv = (WheelView) wheelView.findViewById(R.id.posts_circle);
  		wv.setAdapter(new OptionWheelAdapter<String>(statusTypes));
  		wv.setCurrentItem(status);
  		dialog = builder.create();
  		dialog.setView(wheelView, 0, 0, 0, 0);
  		dialog.show();
  		((TextView) wheelView.findViewById(R.id.title)).setText("请选择状态");
  		wheelView.findViewById(R.id.sure_img).setOnClickListener(new StatusSureListener(this,wv));
  		wheelView.findViewById(R.id.cancel_btn).setOnClickListener(new StatusCancelListener(this));
  	}

    class StatusCancelListener implements View.OnClickListener {
        EditUserinfo owner;

        StatusCancelListener(EditUserinfo owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            owner.dialog.dismiss();
        }
    }

    class StatusSureListener implements View.OnClickListener {
        private EditUserinfo owner;
        private WheelView wv;
        StatusSureListener(EditUserinfo owner,WheelView wv) {
            this.owner = owner;this.wv = wv;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            owner.dialog.dismiss();
            // status takes the new index here, before any date is picked.
            status = wv.getCurrentItem();
            owner.onStatusChanged(status);
        }
    };

    /**
     * Statuses 0 and 3 need no date, so they hide the date row and submit at once; 1 and 2 open
     * their date picker and the submit happens when that date is confirmed; any other index does
     * nothing.
     */
    private void onStatusChanged(int newStatus) {
        switch (newStatus) {
            case 0:
                StatisticsUtil.onEvent(this, "my_condition_planning");
                status = newStatus;
                statusText.setText(statusTypes[status]);
                dateLayout.setVisibility(View.GONE);
                submitStatus();
                break;
            case 1:
                StatisticsUtil.onEvent(this, "my_condition_inpregnant");
                status = newStatus;
                showDueDatePicker();
                break;
            case 2:
                StatisticsUtil.onEvent(this, "my_condition_havechild");
                status = newStatus;
                showBabyBirthdayPicker();
                break;
            case 3:
                StatisticsUtil.onEvent(this, "my_condition_others");
                status = newStatus;
                statusText.setText(statusTypes[status]);
                dateLayout.setVisibility(View.GONE);
                submitStatus();
                break;
        }
    }

    /**
     * Update kinds, passed through UpdateCallback back to onSaveResult to choose which local
     * values to write.
     */
    private static final int POST_TYPE_INFO_STATUS = 0;
    private static final int POST_TYPE_INFO_CITY = 1;
    private static final int POST_TYPE_INFO_BIRTHDAY = 2;

    private void submitStatus() {
        loadDialog.show();
        loadDialog.setMessage("正在提交...");
        // The date is taken from the screen text, not from dueDate or babyBirthday.
        String selectedDate = dateText.getText().toString().trim();
        HashMap<String, String> updateParams = new HashMap<String, String>();
        updateParams.put("uid", userInfoUtil.getUid());
        // Sent one higher than status: status 1 sends bb_type "2".
        updateParams.put("bb_type", (status + 1) + "");
        if (status == 1 || status == 2) {
            updateParams.put("bb_birthday", selectedDate);
        }
        sendUpdate(POST_TYPE_INFO_STATUS, updateParams);
        // Reports the change with the same bb_type value and date.
        new BehaviorReporter().report(this, userInfoUtil.getUid(), (status + 1) + "", selectedDate, "BM_ACTION_CHANGEINFO");
    }

    private void submitCity() {
        loadDialog.show();
        loadDialog.setMessage("正在提交...");
        HashMap<String, String> updateParams = new HashMap<String, String>();
        updateParams.put("uid", userInfoUtil.getUid());
        updateParams.put("cityname", cityName);
        sendUpdate(POST_TYPE_INFO_CITY, updateParams);
    }

    private void submitBirthday() {
        loadDialog.show();
        loadDialog.setMessage("正在提交...");
        HashMap<String, String> updateParams = new HashMap<String, String>();
        updateParams.put("uid", userInfoUtil.getUid());
        updateParams.put("birthday", birthday);
        sendUpdate(POST_TYPE_INFO_BIRTHDAY, updateParams);
    }

    // city changes are posted as a form, the other updates go out as GET with a query string
    private void sendUpdate(int postType, HashMap<String, String> updateParams) {
        boolean isPost = true;
        String url;
        // For example a status update, postType 0, uses the user info URL, turns isPost false and
        // puts uid, bb_type and bb_birthday into its query, while a city update stays a POST with
        // the map as form body.
        if (postType == POST_TYPE_INFO_BIRTHDAY) {
            url = ApiUrls.UPDATE_BIRTHDAY_URL;
        } else {
            url = ApiUrls.UPDATE_USER_INFO_URL;
        }
        if (postType != POST_TYPE_INFO_CITY) {
            isPost = false;
            url = UrlBuilder.buildUrl(url, updateParams);
        }
        PtJsonRequest<String> request = new PtJsonRequest<String>(isPost, url, String.class, new UpdateCallback(this, this, postType));
        if (isPost) {
            request.setParams(new HashMap<String, Object>(updateParams));
        }
        addQueue(request);
    }
    
    /**
     * Runs with the update kind after a request returns; it reloads the user row and shows a
     * failure toast when the row is missing, otherwise writes the new value to preferences and the
     * row, saves it and sets result 2 for the caller.
     */
    public void onSaveResult(String json, int postType) {
        LoginUserDao userDao = new LoginUserDao(this);
        LoginUserInfoBean bean = userDao.getUser(userInfoUtil.getUid());
        if (bean == null) {
            ToastUtil.show("提交失败");
        } else {
            if (postType == POST_TYPE_INFO_STATUS) {
                // Same status + 1 encoding as the request.
                PrefsUtil.put(this, "bb_type", (status + 1) + "");
                bean.setBb_type((status + 1) + "");
                if (status == 1 || status == 2) {
                    PrefsUtil.put(this, "bb_birthday", dateText.getText().toString().trim());
                    bean.setBb_birthday(dateText.getText().toString().trim());
                }
                userInfoUtil.setUid(uid);
                // Status 1 stores dueDate; any other status stores babyBirthday.
                userInfoUtil.setBbBirthday(status == 1 ? dueDate : babyBirthday);
            } else if (postType == POST_TYPE_INFO_CITY) {
                // The current city, site and city id change only when the name differs from the
                // stored one, so picking the same city leaves them as they are.
                if (!PrefsUtil.getString(this,"cityname").equals(cityName)) {
                    CityUtil.updateCurrentCity(cityName);
                    PrefsUtil.put(this, "cityname", cityName);
                    PrefsUtil.put(this, "site", CityUtil.getSite(cityName));
                    userInfoUtil.setCityId(PrefsUtil.getString(this,"cityId"));
                }
                cityText.setText(cityName);
                bean.setCityname(cityName);
                PassportUtil.syncUserInfo(this);
            } else if (postType == POST_TYPE_INFO_BIRTHDAY) {
                StatisticsUtil.onEvent(this, "myBirthday");
                birthdayText.setText(birthday);
                PrefsUtil.put(this, "mama_birth", birthday);
                bean.setMama_birth(birthday);
            }
            // The row is saved for every kind once its branch has updated it.
            userDao.saveUser(bean);
            setResult(2);
            ToastUtil.show(this, "提交成功");
        }
    }
    private void loadPhoneStatus() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("account", userInfoUtil.getUid());
		params.put("ver", AppInfo.getInstance(this).getVersionName());
		params.put("type", "2");
		params.put("source", "1");
		params.put("key", "mmq_android");
		// The sign is computed from the map before sign itself is added, so any parameter put
		// after this line is not covered by it.
		params.put("sign", Encrypt2.genToken(params, 1, 11));
		// Sent as a GET with all parameters, sign included, in the query; PhoneStatusCallback
		// handles the reply.
		String url = UrlBuilder.buildQuery(ApiUrls.PHONE_STATUS_URL, params);
		PtJsonRequest<UserPhoneStatusBean> request =  new PtJsonRequest<UserPhoneStatusBean>(url, UserPhoneStatusBean.class, new PhoneStatusCallback(this,this));
		addQueue(request);
	}
    
    
  //修改密码
 	private void openChangePassword(){
 		// Builds a signed URL with hash, uid, device id and app code, then opens it in a web page
 		// with request code 10012, which onActivityResult handles.
 		Map<String, Object> params = new HashMap<String, Object>();
 		params.put("hash",UserManager.getInstance(this).getHash());
 		params.put("uid",UserManager.getInstance(this).getUid());
 		params.put("key", "mmq_android");
 		params.put("ver", AppInfo.getInstance(this).getVersionName());
 		params.put("device_id", DeviceInfo.getInstance(this).getDeviceId());
 		params.put("app_code", PassportUtil.getCode(this));
 		// As in loadPhoneStatus, the sign covers only the parameters put before it.
 		params.put("sign", Encrypt2.genToken(params, 1, 17));
 		String url = StringUtil.appendParams(ApiUrls.CHANGE_PASSWORD_URL, params);
 		Intent intent = new Intent();
 		intent.putExtra("urlpath", url);
 		intent.putExtra("title", "修改密码");
 		ActivityRouter.getInstance().startWebForResult(this, intent,10012);
 	}
 }
