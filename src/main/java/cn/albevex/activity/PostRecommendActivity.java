/*
 * Screen for recommending a post with a reason, or for cancelling an existing recommendation.
 * onCreate reads the ids and title from the launching intent, finds the views, wires the listeners
 * and the emoji panel bound to the reason editor, then shows the title. Tapping publish reads and
 * length-checks the reason. An empty rid sends a new recommendation with fid, tid, siteflag, user
 * and reason; otherwise a cancel request carrying rid and the user is queued. Both paths show the
 * loading dialog, and handleResult closes the screen on any non-null response.
 */
package cn.albevex.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.http.UrlBuilder;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.http.response.ErrorMsg;
import cn.albevex.http.response.MMResponse;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class PostRecommendActivity extends BaseActivity implements View.OnClickListener{
	

	private String tid;
	private String fid;

	
	/**
	 * Id of an existing recommendation; when present, publishing cancels it instead of creating a
	 * new one.
	 */
	private String rid;
	
	/**
	 * Filled by isReasonValid from the editor just before submitRecommend reads it, so it holds
	 * the text as it was at tap time.
	 */
	private String reason;
	private String postTitle;
	
	private ImageView backIv;
	private TextView nameTv;
	private TextView postTitleTv;
	
	EmojiconEditText contentEt;
	TextView countTv;
	TextView publishTv;
	
	private Context activityContext;
	/** 关键字图标 */
	private ImageView addKeyIv;
	/** 表情布局 */
	private FaceRelativeLayout faceLayout;
	
	private LinearLayout publishLayout;
	
	
	LoadingDialog loadingDialog;
	
	/**
	 * Limit used both by isReasonValid and by the emoji panel, which receives it paired with the
	 * editor.
	 */
	int maxReasonLength = 140;
	
	private String siteFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_recommend);
		// Order matters: setListeners needs the views found by initViews, and bindTitle needs
		// postTitle read in initData.
		initData();
		initViews();
		setListeners();
		bindTitle();
	}
	
	private void initData(){
		setGesture(false);
		activityContext = this;
		rid = getIntent().getStringExtra("rid");
		postTitle = getIntent().getStringExtra("post_title");
		fid = getIntent().getStringExtra("fid");
		tid =  getIntent().getStringExtra("tid");
		siteFlag = getIntent().getStringExtra("siteflag");
		// uid is an inherited field, refreshed here from the current user.
		uid = userInfoUtil.getUid();
		loadingDialog = new LoadingDialog(this);
	}
	
	private void initViews(){
		backIv = (ImageView) findViewById(R.id.iv_back);
		contentEt = (EmojiconEditText) findViewById(R.id.rc_content_et);
		countTv = (TextView) findViewById(R.id.count_tv);
		publishTv = (TextView) findViewById(R.id.publish_tv);
		postTitleTv = (TextView) findViewById(R.id.post_title_tv);
		nameTv = (TextView) findViewById(R.id.name_tv);
		
		KeyboardUtil.showKeyboard(this, contentEt);

		addKeyIv = (ImageView) findViewById(R.id.add_key_iv);
		faceLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		publishLayout = (LinearLayout) findViewById(R.id.publish_layout);
	}
	
	private void bindTitle(){
		postTitleTv.setText(postTitle);
	}
	
	private void setListeners(){
		backIv.setOnClickListener(this);
		publishTv.setOnClickListener(this);
		
		contentEt.setOnClickListener(this);
		contentEt.addTextChangedListener(new PostRecommendTextWatcher(this));
		
		// The editor and the limit travel together so initFacePanel gets both in one argument.
		Pair<?, Integer> pair = new Pair<EmojiconEditText, Integer>(contentEt, maxReasonLength);
		initFacePanel(publishLayout, faceLayout, addKeyIv, pair, false);
	}
	
	@Override
	protected void setKeyButtonVisible(boolean isVisible) {
		// INVISIBLE rather than GONE keeps the icon's space in the layout.
		addKeyIv.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);;
		switch (v.getId()) {
		case R.id.iv_back:
			KeyboardUtil.hideKeyboard(this);
			finish();
			break;
		case R.id.publish_tv:
			// An empty field counts as valid, so a recommendation can be sent without a reason.
			if(isReasonValid()){
				// Null or empty rid means nothing is recommended yet, so submit; any rid value
				// means cancel.
				if(TextUtils.isEmpty(rid)){
					submitRecommend();
				}else{
					cancelRecommend();
				}
			}
			
			
			break;
		default:
			break;
		}
		
	}
	
	/** 推荐 */
	public void submitRecommend() {
		loadingDialog.show();
		loadingDialog.setMessage("操作中");
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fid", fid);
		map.put("tid", tid);
		map.put("siteflag", siteFlag);
		// User id and name are read fresh at send time rather than from the uid field.
		map.put("uid", userInfoUtil.getUid());
		map.put("username", userInfoUtil.getUserName());
		map.put("reason", reason);
		
		// Parameters go through withParams here, whereas cancelRecommend encodes its map into the
		// URL with UrlBuilder.
		ResponseRequest<MMResponse> request = new PostRecommendWithFlagRequest(this, true, ApiUrls.POST_RECOMMEND, MMResponse.class);
		request.withParams(map);
		
		addQueue(request);
	}
	
	/**
	 * 取消推荐
	 */
	private void cancelRecommend() {
		loadingDialog.show();
		loadingDialog.setMessage("操作中");
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("rid", rid);
		map.put("uid", userInfoUtil.getUid());
		map.put("username", userInfoUtil.getUserName());
		
		String url = UrlBuilder.buildAppUrl(ApiUrls.POST_RECOMMEND_CANCEL, map); 
		addQueue(new PostRecommendRequest(this, url, MMResponse.class));
	}
	
	void handleResult(MMResponse response){
		// A null response does nothing; any non-null one finishes the screen, even when it carries
		// an error message.
		if(null != response){
			ErrorMsg errmsg = response.errmsg;
			if(null != errmsg){
				ToastUtil.show(this, errmsg.msg);
			}
			finish();
		}
	}
	
	/**推荐理由是否有效*/
	private boolean isReasonValid(){
		reason = contentEt.getText().toString();
		// Example: 141 characters fails with a toast, 140 passes, and an empty string passes.
		if (!StringUtil.isEmpty(reason) && reason.length() > maxReasonLength) {
			ToastUtil.show(activityContext, "推荐理由不能超过140个字");
			return false;
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
