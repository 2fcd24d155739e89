/*
 * Composes and posts a short text post with optional photos. onCreate requires a "qiniuToken"
 * extra, which is later given to the photo picker. It also finds views, wires listeners and the
 * emoji face panel, and seeds photoList with one PhotoBean that has no local path. Publishing goes
 * through validateInput, which fills content and attachment, then submitTalk; PublishTalkCallback
 * handles the reply and onPublishSuccess closes the screen with result 1009. On each onResume,
 * checkUserName sends a user whose is_rand preference is "1" to rename once, and closes the screen
 * if the flag is still set on a later resume. Leaving through the back button or back key asks for
 * confirmation when typed text or a picked photo would be lost.
 */
package cn.albevex.friends.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.ModifyUserName;
import cn.albevex.activity.R;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activityparts.bean.PhotoBean;
import cn.albevex.friends.adapter.PhotoGridAdapter;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.ApiUrls;
import cn.albevex.view.ConfirmDialog;
import cn.albevex.view.CustomGridView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @title 发表说说
 * 
 */
public class PublishTalkActivity extends BasePublishActivity implements View.OnClickListener {

	Context context;
	private ImageView backButton; // 返回按钮
	TextView countView;
	private ImageView picButton; // 图片按钮
	private ImageView keyButton; // 表情按钮
	private LinearLayout publishLayout;
	private FaceRelativeLayout faceLayout;

	private String authorId;
	private String authorName;

	private String content;
	private String attachment;
	/**
	 * Stays null until readIntent finds the extra. It is passed to photoPicker.pickPhoto each time
	 * a picture is added.
	 */
	String qiniuToken = null;

	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_talk);
		readIntent();
		findViews();
		initListeners();
		initData();
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new PublishTalkTextWatcher(this));
		picGrid.setOnItemClickListener(new PublishTalkPicClickListener(this));
		picButton.setOnClickListener(this);

		// initFacePanel gets the editor paired with maxLength, the same limit validateInput
		// enforces.
		Pair editPair = new Pair<>(contentEdit, maxLength);
		initFacePanel(publishLayout, faceLayout, keyButton, editPair, false);
	}

	@Override
	protected void setKeyButtonVisible(boolean visible) {
		keyButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	private void readIntent() {
		setGesture(false);
		context = this;
		if (getIntent().hasExtra("qiniuToken")) {
			qiniuToken = getIntent().getExtras().getString("qiniuToken");
		} else {
			finish();
		}
	}

	private void findViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		picGrid = (CustomGridView) findViewById(R.id.addPicGridView);
		contentEdit = (EmojiconEditText) findViewById(R.id.talk_content_et);
		countView = (TextView) findViewById(R.id.count_tv);
		publishButton = (TextView) findViewById(R.id.publish_tv);
		picButton = (ImageView) findViewById(R.id.talk_pic_hidden_iv);

		// The add-picture button is made a photoSize square, matching the size the grid adapter
		// receives in initData.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoSize, photoSize);
		picButton.setLayoutParams(params);

		picHiddenLayout = (LinearLayout) findViewById(R.id.talk_pic_hidden_layout);
		picVisibleLayout = (LinearLayout) findViewById(R.id.talk_pic_visible_layout);
		keyButton = (ImageView) findViewById(R.id.add_key_iv);
		faceLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		publishLayout = (LinearLayout) findViewById(R.id.publish_layout);
	}

	private void initData() {
		authorId = userInfoUtil.getUid();
		authorName = userInfoUtil.getUserName();
		PhotoBean photo = new PhotoBean();
		// This first PhotoBean has no local path. validateInput and handleBack read an empty local
		// path on entry 0 as "no photo chosen".
		photoList.add(photo);
		photoAdapter = new PhotoGridAdapter(context, photoList, photoSize);
		picGrid.setAdapter(photoAdapter);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.iv_back:
			handleBack();
			break;
		case R.id.publish_tv:
			StatisticsUtil.onEvent(context, "GF_publish_ok");
			KeyboardUtil.hideKeyboard(this);
			// validateInput also sets content and attachment, which submitTalk reads, so it must
			// run before submitTalk.
			if (validateInput()) {
				submitTalk();
			}
			break;
		case R.id.talk_pic_hidden_iv:// 添加图片
			StatisticsUtil.onEvent(context, "GF_publish_addpic");
			// The token from the intent goes to the picker with a null second argument.
			photoPicker.pickPhoto(qiniuToken, null);
			break;
		default:
			break;
		}
	}

	private void handleBack() {
		KeyboardUtil.hideKeyboard(this);
		// content is re-read here because back can be pressed before any publish attempt has set
		// it.
		content = contentEdit.getText().toString().trim();
		// The dialog is skipped only when the trimmed text is empty and there is either no photo
		// entry or the first entry has no local path. For example, "   " with no photo finishes at
		// once, while any text or a picked photo opens the confirmation.
		if (!(StringUtil.isEmpty(content) && (!StringUtil.isNotEmpty(photoList) || StringUtil.isEmpty(photoList.get(0).getLocalPath())))) {
			ConfirmDialog dialog = new ConfirmDialog(context, new PublishTalkExitListener(this));
			dialog.showDialog(null, "退出此次编辑", null, "退出", false, true);
			return;
		}
		finish();
	}

	private void submitTalk() {
		// A new LoadingDialog is created for each submit and kept in loadingDialog.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadingDialog.setMessage("发表中...");

		Map<String, Object> map = new HashMap<String, Object>();
		// app_id is always sent as "1". attachment stays null unless validateInput found a photo
		// with a local path.
		map.put("app_id", "1");
		map.put("author_id", authorId);
		map.put("author", authorName);
		map.put("content", content);
		map.put("attachment", attachment);

		// Sent as request type 10 with the map as parameters, and the reply goes to
		// PublishTalkCallback.
		addQueue(new PtJsonRequest<>(true, ApiUrls.PUBLISH_TALK, String.class, new PublishTalkCallback(this, this))
				.setRequestType(10).setParams(map));
	}

	void onPublishSuccess(String tid) {
		StatisticsUtil.onEvent(context, "GF_publishsuccess");
		ToastUtil.show(context, "发表成功");
		// Result code 1009 with an empty Intent tells the calling screen that a post was made.
		setResult(1009, new Intent());
		this.finish();
	}

	private StringBuffer attachmentBuffer;

	/**
	 * With no text and no picked photo it returns false silently. Otherwise text longer than
	 * maxLength is rejected with a toast; for example, 150 characters gives the toast and false.
	 */
	private boolean validateInput() {
		content = contentEdit.getText().toString().trim();
		if (StringUtil.isEmpty(content) && StringUtil.isNotEmpty(photoList) && StringUtil.isEmpty(photoList.get(0).getLocalPath())) {
			return false;
		} else if (!StringUtil.isEmpty(content) && content.length() > maxLength) {
			ToastUtil.show(context, "不能超过140字");
			return false;
		}
		// Joins the upload keys with commas and skips entries without a key. For example, keys "a"
		// and "b" build "a,b,", and removing the last character gives "a,b".
		if (StringUtil.isNotEmpty(photoList) && !StringUtil.isEmpty(photoList.get(0).getLocalPath())) {
			attachmentBuffer = new StringBuffer("");
			for (PhotoBean photo : photoList) {
				if (!StringUtil.isEmpty(photo.getKey())) {
					attachmentBuffer.append(photo.getKey() + ",");
				}
			}
			attachment = attachmentBuffer.toString().substring(0, attachmentBuffer.toString().length() - 1);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the face panel is visible is left to the superclass handling. Otherwise it
		// takes the same path as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && faceLayout.getVisibility() != View.VISIBLE) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Counts visits to the rename screen; only one is allowed.
	 */
	private int retryCount = 0;

	@Override
	protected void onResume() {
		super.onResume();
		checkUserName();
	}

	public void checkUserName() {
		// When the is_rand preference is "1", the first check opens ModifyUserName with request
		// code 600. If it is still "1" on a later resume, such as after returning from that
		// screen, the activity finishes.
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
			// Otherwise authorName is refreshed on every resume, so submitTalk sends the current
			// name.
			authorName = userInfoUtil.getUserName();
		}
	}

}
