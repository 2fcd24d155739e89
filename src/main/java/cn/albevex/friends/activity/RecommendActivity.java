/*
 * Lets the user write a reason and recommend another user. That user's OnesInfoBean arrives in the
 * "userInfo" extra and is shown as name, baby birth text, city and avatar. onCreate reads the
 * extra and the current uid, finds views, wires the buttons, text watcher and emoji face panel,
 * and then binds the profile. Publishing runs validateInput, which stores the comment, and then
 * submitRecommend, which queues a RecommendRequest built with this activity. onResume sends the
 * user once to ModifyUserName while the is_rand preference is "1" and finishes on a later resume
 * if it still is; otherwise it loads authorName.
 */
package cn.albevex.friends.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.ModifyUserName;
import cn.albevex.activity.R;
import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.bean.OnesInfoBean;
import cn.albevex.http.ImageLoader;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.MMResponse;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.ApiUrls;
import cn.albevex.view.widget.ScaleImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @title 推荐
 * 
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private ImageView backButton; // 返回按钮
	TextView countView;
	TextView publishButton; // 发表按钮
	EmojiconEditText contentEdit;
	private ScaleImageView avatarView; // 头像
	private TextView nameView; // 名称
	private TextView birthView; // 宝宝生日
	private TextView addressView; // 地址
	private ImageView keyButton; // 表情按钮
	private FaceRelativeLayout faceLayout;
	private LinearLayout publishLayout;

	/**
	 * The recommended user, read by bindUserInfo and by submitRecommend for its uid.
	 */
	private OnesInfoBean userInfo; // 被推荐者信息
	private String authorId;
	/**
	 * Set only in checkUserName on resume, and only when is_rand is not "1". While the rename
	 * branch is taken it stays unset.
	 */
	private String authorName;
	private String comment;

	LoadingDialog loadingDialog;

	/**
	 * The 140 limit is shared by the face panel and validateInput and matches the toast text.
	 */
	int maxLength = 140;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		readIntent();
		findViews();
		initListeners();
		// bindUserInfo runs last because it needs both userInfo from readIntent and the views from
		// findViews.
		bindUserInfo();
	}

	private void readIntent() {
		setGesture(false);
		context = this;
		if (getIntent().hasExtra("userInfo")) {
			userInfo = (OnesInfoBean) getIntent().getExtras().getSerializable("userInfo");
		} else {
			finish();
		}
		// The uid is read whether or not the extra was present.
		authorId = userInfoUtil.getUid();
	}

	private void findViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		contentEdit = (EmojiconEditText) findViewById(R.id.rc_content_et);
		countView = (TextView) findViewById(R.id.count_tv);
		publishButton = (TextView) findViewById(R.id.publish_tv);
		avatarView = (ScaleImageView) findViewById(R.id.avatar_iv);
		nameView = (TextView) findViewById(R.id.name_tv);
		birthView = (TextView) findViewById(R.id.baby_birth_tv);
		addressView = (TextView) findViewById(R.id.address_tv);
		keyButton = (ImageView) findViewById(R.id.add_key_iv);
		faceLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		publishLayout = (LinearLayout) findViewById(R.id.publish_layout);
	}

	private void bindUserInfo() {
		// The texts come straight from the bean. The avatar is loaded through ImageLoader with a
		// placeholder.
		nameView.setText(userInfo.getUsername());
		birthView.setText(userInfo.getBb_message());
		addressView.setText(userInfo.getCityname());
		// 加载头像
		ImageLoader.loadWithPlaceholder(this, avatarView, userInfo.getAvatar());
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new RecommendTextWatcher(this));
		Pair editPair = new Pair<>(contentEdit, maxLength);
		initFacePanel(publishLayout, faceLayout, keyButton, editPair, false);
	}

	@Override
	protected void setKeyButtonVisible(boolean visible) {
		keyButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			// The keyboard is hidden before finishing so it does not stay open over the previous
			// screen.
			KeyboardUtil.hideKeyboard(this);
			finish();
			break;
		case R.id.publish_tv:
			if (validateInput()) {
				submitRecommend();
			}
			break;
		default:
			break;
		}
	}

	private void submitRecommend() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadingDialog.setMessage("推荐中..");

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("author_id", authorId);
		map.put("author", authorName);
		// The recommended user's uid is sent alongside the author's id and name.
		map.put("uid", userInfo.getUid());
		map.put("comment", comment);

		// The request gets this activity, type 0 and the parameter map before it is queued.
		ResponseRequest<MMResponse> recommendRequest = new RecommendRequest(this, true, ApiUrls.RECOMMEND_USER, MMResponse.class);
		recommendRequest.withType(0).withParams(map);
		addQueue(recommendRequest);
	}

	private boolean validateInput() {
		// Unlike the post screen, the text is not trimmed, and an empty comment passes. Only
		// length is checked: 141 characters show the toast and return false, while 0 to 140 return
		// true.
		comment = contentEdit.getText().toString();
		if (!StringUtil.isEmpty(comment) && comment.length() > maxLength) {
			ToastUtil.show(context, "推荐理由不能超过140个字");
			return false;
		}
		return true;
	}

	/**
	 * Number of visits to the rename screen; a second rename check finishes the activity instead.
	 */
	private int retryCount = 0;

	@Override
	protected void onResume() {
		super.onResume();
		checkUserName();
	}

	public void checkUserName() {
		// When is_rand is "1", the first check opens ModifyUserName with request code 600, and a
		// later resume with the flag still set closes this screen.
		if ("1".equals(PrefsUtil.getString(context, "is_rand"))) {
			if (retryCount < 1) {
				retryCount++;
				Intent intent = new Intent(context, ModifyUserName.class);
				intent.putExtra("show_type", "1");
				ActivityRouter.getInstance().startActivityForResult(this, intent, 600);
			} else {
				finish();
			}
		} else {
			authorName = userInfoUtil.getUserName();
		}
	}

}
