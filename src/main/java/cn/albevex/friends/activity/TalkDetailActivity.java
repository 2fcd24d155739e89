/*
 * Shows a single talk with its likes header and a paged list of comments, and lets the user
 * comment, reply, copy, delete or blacklist. Loading is always a chain: loadDetail fills the
 * header, and its callback calls loadComments, whose pages showComments appends while advancing
 * page. The page and pageingResetFlag fields, shared with the refresh and load-more listeners,
 * decide whether a page replaces or extends comments. Send, delete and blacklist each queue a
 * request behind a LoadingDialog, and the package callbacks report back through the static
 * accessors. Leaving posts an EventBus event and sets an activity result carrying the like and
 * comment counts.
 */
package cn.albevex.friends.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.ModifyUserName;
import cn.albevex.activity.R;
import cn.albevex.activityparts.bean.DynamicEvent;
import cn.albevex.friends.adapter.TalkCommentAdapter;
import cn.albevex.friends.bean.TalkComment;
import cn.albevex.friends.bean.TalkCommentResponse;
import cn.albevex.friends.bean.TalkDetail;
import cn.albevex.friends.bean.TalkLike;
import cn.albevex.home.TalkHeaderView;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.base.ResponseRequest;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.RefleshListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 
 * 动态页
 */
public class TalkDetailActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * page is the next comment page to request: it starts at 1, advances only when a non-empty
	 * page arrives, and is set back to 1 by refresh and blacklisting.
	 */
	public int page_size = 30;
	public int page = 1;
	
	RefleshListView listView;
	ViewStub errorStub;
	View dialogBody;
	
	String feed_id;
	String user_id;
	private String user_name;
	
	// accessors for the private members used by the package's listener and callback classes
	static void showEmptyState(TalkDetailActivity activity, int networkState) {
		activity.showEmptyState(networkState);
	}

	static void onCommentSent(TalkDetailActivity activity, TalkCommentResponse response) {
		activity.onCommentSent(response);
	}

	static void showDetail(TalkDetailActivity activity, TalkDetail data) {
		activity.showDetail(data);
	}

	static void deleteComment(TalkDetailActivity activity, String id, int position) {
		activity.deleteComment(id, position);
	}

	static void blacklistUser(TalkDetailActivity activity, String to_uid, String to_uname) {
		activity.blacklistUser(to_uid, to_uname);
	}

	static void onCommentDeleted(TalkDetailActivity activity, String response, int position) {
		activity.onCommentDeleted(response, position);
	}

	static void onUserBlacklisted(TalkDetailActivity activity, String to_uid, String to_uname) {
		activity.onUserBlacklisted(to_uid, to_uname);
	}

	static void onTalkDeleted(TalkDetailActivity activity, String response) {
		activity.onTalkDeleted(response);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_detail);
		readIntent();
		initViews();
		initList();
		initFaceLayout();
		initUserInfo();
		// Registration enables the close_face and comment_talk subscribers below; onDestroy
		// removes it again.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initViews() {
		dialogBody = findViewById(R.id.dialogbody);
		listView = (RefleshListView) findViewById(R.id.listView);
		errorStub = (ViewStub) findViewById(R.id.vs_error);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		commentEdit = (EmojiconEditText) findViewById(R.id.comment_et);
		commentSendView = (TextView) findViewById(R.id.comnment_send_tv);
		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		faceIcon = (ImageView) findViewById(R.id.iv_face);
		faceLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
		findViewById(R.id.iv_back).setOnClickListener(this);
		commentSendView.setOnClickListener(this);
		commentEdit.setOnClickListener(this);
	}
	
	private void readIntent() {
		feed_id = getIntent().getStringExtra("feed_id");
		context = this;
	}
	
	Context context;
	
	RelativeLayout bottomLayout;
	EmojiconEditText commentEdit;
	TextView commentSendView;
	ViewGroup rootLayout;
	ImageView faceIcon;
	FaceRelativeLayout faceLayout;
	/**
	 * The same limit caps the face panel input and is checked in validateReply.
	 */
	private int maxReplyLength=140;
	private void initFaceLayout() {
		Pair pair = new Pair<>(commentEdit, maxReplyLength);
		initFacePanel(rootLayout, faceLayout, faceIcon, pair, false);
	}
	
	private TalkCommentAdapter commentAdapter;
	TalkHeaderView headerView;
	
	private void initList() {
		headerView = new TalkHeaderView(this);
		headerView.setFeed_id(feed_id);
		listView.addHeaderView(headerView);
		
		// The adapter is given the comments list itself, so later clear, add and remove calls only
		// need notifyDataSetChanged to show up.
		commentAdapter = new TalkCommentAdapter(context, comments, this);
		listStateHelper = new ListStateHelper(this);//空列表界面状态
		listStateHelper.setOnRetryListener(new ListReloadListener(this));
		listView.setOnRefreshListener(new TalkRefreshListener(this));
		listView.setOnLoadMoreListener(new TalkLoadMoreListener(this));
		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(new CommentItemClickListener(this));
		listView.setOnItemLongClickListener(new CommentItemLongClickListener(this));
	}
	
	private void initUserInfo() {
		user_id = userInfoUtil.getUid();
		user_name = userInfoUtil.getUserName();
		// Set before the first load so the first non-empty page replaces comments instead of
		// appending.
		pageingResetFlag = true;
		loadDetail();
	}

	/**
	 * When true, the next non-empty comment page clears comments before adding; refresh and
	 * blacklisting set it, load-more clears it.
	 */
	boolean pageingResetFlag=false;
	
	final void loadDetail(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("feed_id", feed_id);
		params.put("uid", user_id);
		String url = UrlBuilder.buildUrlMode10(ApiUrls.TALK_DETAIL, params);
		addQueue(new PtJsonRequest<TalkDetail>(url, TalkDetail.class,
				new DetailRequestCallback(this, this)));
	}
	
	TalkDetail talk_detial;
	
	private void showDetail(TalkDetail data) {
		talk_detial = data;
		// With null data nothing else changes and no comment request is made.
		if(talk_detial!=null){
			bottomLayout.setVisibility(View.VISIBLE);
			// comment_count starts from the server's count and is then kept in step locally by
			// send and delete.
			comment_count=talk_detial.getComment_count();
			likes.clear();
			likes.addAll(talk_detial.getLikes());
			headerView.setData(talk_detial);
			headerView.setLikeData(likes);
			loadComments();
		}
	}
	
	/**
	 * Requests page number page with page_size items per page.
	 */
	final void loadComments() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("feed_id", feed_id);
		params.put("page", page + "");
		params.put("perpage", page_size + "");
		String url = UrlBuilder.buildUrlMode10(ApiUrls.TALK_COMMENTS, params);
		addQueue(new PtJsonRequest<TalkComment>(url, TalkComment.class,
				 new CommentListRequestCallback(this, this)));
	}
	
	List<TalkComment> comments = new ArrayList<TalkComment>(); 

	/**
	 * Example with page_size 30: a first page of 30 items shows the comment header, fills the list
	 * and sets page to 2 with load-more on; a next page of 12 appends, sets page to 3 and turns
	 * load-more off. An empty first page hides the header and clears the list. An empty later page
	 * changes nothing but redraws.
	 */
	public void showComments(List<TalkComment> data) {
		if(page==1 && StringUtil.isNotEmpty(data))
			headerView.showCommentHeader(true);
		else if(page==1)
			headerView.showCommentHeader(false);
		if (StringUtil.isNotEmpty(data)) {
			if(pageingResetFlag){
				comments.clear();
				pageingResetFlag=false;
			}
			comments.addAll(data);
			page++;
			listView.setLoadMoreable(true);
			if (data.size() < page_size) {
				listView.setLoadMoreable(false);
			}
		}
		if(!StringUtil.isNotEmpty(data) && page==1){
			comments.clear();
			pageingResetFlag=false;
		}
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * Type 1 lists copy only, type 2 adds delete, type 3 adds blacklist; any other type leaves
	 * menus null. CommentMenuListener reads the picked index against this order.
	 */
	final void showCommentMenu(int type,int position,final TalkComment comment) {
		String[] menus = null;
		if(type==1)
			menus = new String[]{"复制"};
		else if(type==2)
			menus = new String[]{"复制", "删除"};
		else if( type==3 )
			menus = new String[]{"复制", "删除", getString(R.string.add_blacklist) };
		Dialog dialog = new AlertDialog.Builder(this)
				.setItems(menus, new CommentMenuListener(this, comment, position))
				.create();
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	LoadingDialog loadingDialog;
	
	private List<TalkLike> likes = new ArrayList<TalkLike>();
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			onBackClick();
			break;
		case R.id.comnment_send_tv:
			onSendClick();
			break;
		case R.id.comment_et:
			onCommentInputClick();
			break;
		}
	}
	
	public void onBackClick() {
		sendResult();
		finish();
	}

	/**
	 * validateReply runs first and fills reply_content; because of the &&, the restriction
	 * redirect is only checked for valid input.
	 */
	public void onSendClick() {
		closeFace(false);
		StatisticsUtil.onEvent(context, "shuoshuo_reply_click");
		if (validateReply() && !redirectIfRestricted()) {
			sendComment();
		}
	}
	
	public void onCommentInputClick() {
		closeFace(false);
		commentEdit.requestFocus();
		KeyboardUtil.showKeyboard(this, commentEdit); 
	}
	
	/**
	 * Empty reply fields mean a comment on the talk itself; non-empty ones make sendComment send a
	 * reply.
	 */
	String reply_to_uid = "";
	String reply_to_uname = "";
	String reply_comment_id = "";
	
	//弹出删除选项菜单
	private void showDeleteMenu() {
		String[] menus = {"删除"};
		Dialog dialog = new AlertDialog.Builder(this).setItems(menus, new DeleteMenuListener(this)).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	//删除帖子
	final void deleteTalk() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadingDialog.setMessage(R.string.deleteing);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("feed_id", feed_id);
		params.put("app_id", "1");
		params.put("object_type", "10");
		params.put("uid", user_id);
		
		
		addQueue(new PtJsonRequest<String>(true, ApiUrls.DELETE_TALK, String.class, new DeleteTalkCallback(this, this))
				.setRequestType(10).setParams(params));
	}
	
	//帖子删除成功，返回上一页
	private void onTalkDeleted(String response) {
		ToastUtil.show(R.string.delete_success);
		Intent intent = new Intent();
		intent.putExtra("itemId", getIntent().getIntExtra("itemId", -1));
		DynamicEvent deleted = new DynamicEvent();
		deleted.setFeedId(feed_id);
		deleted.setItemId(getIntent().getIntExtra("itemId", -1));
		EventBus.getDefault().post(deleted, "delete_talk");
		setResult(1012, intent);
		finish();
	}
	
	/**
	 * When the stored is_rand preference equals "1", opens ModifyUserName with request code 600
	 * and returns true, which stops the pending send or blacklist.
	 */
	public boolean redirectIfRestricted() {
		boolean restricted = false;
		if ("1".equals(PrefsUtil.getString(context, "is_rand"))) {
			Intent intent = new Intent(context, ModifyUserName.class);
			intent.putExtra("show_type", "1");
			ActivityRouter.getInstance().startActivityForResult(this, intent, 600);
			restricted = true;
		}
		return restricted;
	}

	/**
	 * Reads reply_content, so it must run after validateReply; the reply target fields are added
	 * only when reply_to_uid is non-empty.
	 */
	private void sendComment() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadingDialog.setMessage("发送中...");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("feed_id", feed_id);
		params.put("content", reply_content);
		params.put("uid", user_id);
		params.put("uname", user_name);
		if(!StringUtil.isEmpty(reply_to_uid)){
			params.put("to_uid", reply_to_uid);
			params.put("to_uname", reply_to_uname);
			params.put("comment_id", reply_comment_id);
		}
		ResponseRequest<TalkCommentResponse> request = new SendCommentRequest(this, true,
				ApiUrls.SEND_COMMENT, TalkCommentResponse.class);
		request.withType(10);
		request.withParams(params);
		addQueue(request);
	}
	
	/**
	 * Resets reply mode, appends the returned comment if there is one, jumps to the last row and
	 * raises the header count by one even when no comment came back.
	 */
	private void onCommentSent(TalkCommentResponse response) {
		StatisticsUtil.onEvent(context, "shuoshuo_reply_success");//统计
		commentEdit.setHint("");
		commentEdit.setText("");
		reply_comment_id = "";
		reply_to_uid = "";
		reply_to_uname="";
		TalkComment talkComment = response.data;
		if(talkComment != null){
			comments.add(talkComment);
			commentAdapter.notifyDataSetChanged();
		}
		listView.setSelection(listView.getCount()-1);
		scrollToBottom();
		comment_count++;
		headerView.setCommentCount(comment_count);
	}

	
	/**
	 * Transcript mode keeps the list pinned to the bottom, and the scroll runnable is posted 100
	 * ms later.
	 */
	public void scrollToBottom() {
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		new Handler().postDelayed(new ScrollBottomRunnable(this), 100L);
	}
	
	private String reply_content;
	
	/**
	 * Trims the input before checking it. Whitespace-only text counts as empty, and a length above
	 * maxReplyLength is rejected, so 141 characters fail and 140 pass.
	 */
	private boolean validateReply() {
		boolean valid = false;

		// validate content
		reply_content = commentEdit.getText().toString().trim();
		if (StringUtil.isEmpty(reply_content)) {
			ToastUtil.show(context, "回复不能为空");
		}else if(reply_content.length()>maxReplyLength){
			ToastUtil.show(context, "不能超过140个字");
		}
		else {
			valid = true;
		}
		return valid;
	}

	private ListStateHelper listStateHelper;
	private View emptyView;
	
	/**
	 * networkState is 1 after a failed request and 2 after a server error, as passed by the
	 * comment list callback.
	 */
	private void showEmptyState(int networkState) {
		if (!StringUtil.isNotEmpty(comments)) {// show empty state view
			// A ViewStub can be inflated only once, so the inflated view is kept in emptyView and
			// reused.
			if (errorStub != null && emptyView == null) {
				emptyView = errorStub.inflate();
			}
			if (emptyView != null) {
				listStateHelper.showState(listView, dialogBody, emptyView, networkState);
			}
		} else if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	private int comment_count=0;
	
	private void deleteComment(String id, int position) {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadingDialog.setMessage(R.string.deleteing);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("feed_id", feed_id);
		params.put("uid", user_id);
		params.put("comment_id", id);
		
		addQueue(new PtJsonRequest<String>(true, ApiUrls.DELETE_COMMENT, String.class,
				new DeleteCommentCallback(this, this, position)).setRequestType(10).setParams(params));
	}
	
	/**
	 * position must still match the comments index given when the menu opened, because the row is
	 * removed at that index.
	 */
	private void onCommentDeleted(String response, int position) {
		comments.remove(position);
		commentAdapter.notifyDataSetChanged();
		ToastUtil.show(R.string.delete_success);
		comment_count--;
		headerView.setCommentCount(comment_count);
	}
	
	//拉入黑名单
	private void blacklistUser(String to_uid, String to_uname) {
		if(!redirectIfRestricted()){
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			loadingDialog.setMessage(R.string.adding);
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("feed_id", feed_id);
			params.put("uid", user_id);
			params.put("uname", user_name);
			params.put("black_uid", to_uid);
			params.put("black_uname", to_uname);
			
			addQueue(new PtJsonRequest<String>(true, ApiUrls.ADD_BLACKLIST, String.class,
					new BlacklistCallback(this, this, to_uid)).setRequestType(10).setParams(params));
		}
	}
	
	/**
	 * Reloads from the first page with replacement, so detail and comments are fetched again from
	 * the start.
	 */
	private void onUserBlacklisted(String to_uid, String to_uname) {
		//重新请求数据
		page = 1;
		pageingResetFlag=true;
		ToastUtil.show(context, "加入成功");
		loadDetail();
	}
	
	@Override
	protected void onResume() {
		// Reads the name again on each resume, so a name changed after the rename redirect is used
		// by later sends.
		user_name = userInfoUtil.getUserName();
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// If faceHelper handles the press, the screen stays open and no result is set.
		if (faceHelper != null && faceHelper.handleBackPressed()) {
			return;
		}else{
			sendResult();
			super.onBackPressed();
		}
	}
	
	//返回结果给上一页
	private void sendResult(){
		Intent intent = new Intent();
		DynamicEvent dynamicEvent=new DynamicEvent();
		dynamicEvent.setLikeNum(headerView.likeNum);
		dynamicEvent.setCommentNum(comment_count);
		dynamicEvent.setItemId(getIntent().getIntExtra("itemId", -1));
		dynamicEvent.setFeedId(feed_id);
		dynamicEvent.setIsLike(headerView.likeState-1);
		EventBus.getDefault().post(dynamicEvent, "zan_talk");
		intent.putExtra("likeNum", headerView.likeNum);
		intent.putExtra("commentNum",comment_count);
		intent.putExtra("itemId", getIntent().getIntExtra("itemId", -1));
		intent.putExtra("isLike",headerView.likeState-1);
		setResult(1011, intent);
	}
	
	/**
	 * Type 1 only closes the face panel, type 2 also opens the talk delete menu, and other values
	 * do nothing.
	 */
	@Subscriber(tag="close_face")
	public void closeFaceWithTag(int type){
		switch (type) {
		case 1:
			closeFace(false);
			break;
		case 2:
			closeFace(false);
			showDeleteMenu();
			break;
		}
		
	}
	
	/**
	 * Switches the input back to a plain comment on the talk by clearing the hint and every reply
	 * target field.
	 */
	@Subscriber(tag="comment_talk")
	public void commentTalk(String str){
		commentEdit.setHint("");
		commentEdit.requestFocus();
		KeyboardUtil.showKeyboard(this, commentEdit); 
		closeFace(false);
		reply_to_uname="";
		reply_to_uid="";
		reply_comment_id="";
	}
	
}
