/*
 * Shows one comment with a paged list of its replies, and lets the user post a reply either to the
 * comment or to one chosen reply. onCreate reads the comment and item ids from the intent, wires
 * the views and starts loadComments. Each response is parsed into commentBean, which drives the
 * title, the header, replyCount and the list. The reply target (postId, replyUid) starts as the
 * comment author and changes when the header is tapped or an EventBus "reply" event arrives.
 * Posting is gated by checkLoggedIn, and replyCount goes back to the caller as "reply_num" when
 * the screen closes.
 */
package cn.albevex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.adapter.MustBuyReplyAdapter;
import cn.albevex.bean.MustBuyReplyBean;
import cn.albevex.bean.MustBuyReplyCommentBean;
import cn.albevex.header.MustBuyReplyHeaderView;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.PtResponseListener;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.DeviceInfo;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MustBuyReplyComment extends BaseActivity {

	/**
	 * User id sent as "touid"; set by setReplyTarget and by replyAsync.
	 */
	private String replyUid;
	TextView titleView;
	
	PullToRefreshListView listView;

	View dialogBody;
	
	EditText replyEdit;
	
	View contentLayout;
	
	Button replyButton;
	
	
	private MustBuyReplyAdapter adapter;
	private List<MustBuyReplyBean> replies;
	/**
	 * Makes the first updateHeader set the comment author as the default reply target; later
	 * reloads keep whatever target the user picked.
	 */
	private boolean headerLoaded;

	MustBuyReplyHeaderView headerView;// 最热评论头部
	MustBuyReplyCommentBean<List<MustBuyReplyBean>> commentBean;// 评论bean
	LoadingDialog commentDialog;// 提示框
	String commentId,nmnId;
	
	/**
	 * Next page to request. It starts at 1, advances only when a page returns rows, and is reset
	 * to 1 by pull-down refresh and after a successful post.
	 */
	int page=1;
	private String pageSize="15";
	/**
	 * Taken from the server "total" on each load and incremented locally after a post; returned to
	 * the caller as "reply_num".
	 */
	private int replyCount=0;
	/**
	 * An empty value means the reply targets the comment itself; otherwise it holds the id of the
	 * reply being answered and is sent as post_id.
	 */
	private String postId="";
    @Override
    protected void onCreate(Bundle arg0) {
    	super.onCreate(arg0);
    	setContentView(R.layout.must_buy_reply);
		// Extras must be read before loadComments, which sends commentId; initViews must run
		// before initData, which uses dialogBody.
		loadIntentExtras();
		initViews();
		initData();
		initListView();
		loadComments();
		// Registration lets replyAsync receive "reply" events; it is undone in onDestroy.
		EventBus.getDefault().register(this);
    }
	
    private void loadIntentExtras(){
    	Intent intent = getIntent();
    	commentId = intent.getStringExtra("comment_id");
    	nmnId = intent.getStringExtra("nmnid");
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);
    }
    
    public void initViews(){
    	titleView = (TextView) findViewById(R.id.tv_top);
    	listView = (PullToRefreshListView) findViewById(R.id.listView);
    	dialogBody = findViewById(R.id.dialogbody);
    	replyEdit = (EditText) findViewById(R.id.ed_content);
    	contentLayout = findViewById(R.id.ll_content);
    	replyButton = (Button) findViewById(R.id.ib_reply);
    	findViewById(R.id.back_img).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				finishWithResult();
			}
    	});
    	
    	replyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitReply();
			}
		});
    	// This layout covers the input when is_rand is "1" (see initData); tapping it uncovers the
    	// edit box and focuses it.
    	contentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				contentLayout.setVisibility(View.GONE);
				replyEdit.setFocusable(true);
				replyEdit.setFocusableInTouchMode(true);
				replyEdit.requestFocus();
			}
		});
    }
    
    
    /**
     * Same result as onBackPressed, so both exits report the current reply count.
     */
    public void finishWithResult(){
    	setResult(RESULT_OK,new Intent().putExtra("reply_num", replyCount));
		finish();
    }
    

    public void submitReply(){
		// checkLoggedIn may open another screen and return false; content is validated only after
		// it passes, so nothing is sent in that case.
		if(checkLoggedIn()){
			if (validateContent()) {
				StatisticsUtil.onEvent(MustBuyReplyComment.this,
						"find_buywrite");
				sendReply();
			}
		}

    }
    
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK,new Intent().putExtra("reply_num", replyCount));
		finish();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// 500 and 600 are the request codes checkLoggedIn uses for login and renaming; on success
    	// the input is uncovered and focused, but the reply is not resent.
    	if(resultCode==RESULT_OK){
    		if(requestCode==500||requestCode==600){
    			contentLayout.setVisibility(View.GONE);
    			replyEdit.setFocusable(true);
    			replyEdit.setFocusableInTouchMode(true);
    			replyEdit.requestFocus();
    		}
    		
    	}
    }
    
	private void initData(){
		// When is_rand is "1", the cover stays visible here and checkLoggedIn sends the user to
		// ModifyUserName before any post.
		is_rand = PrefsUtil.getString(this, "is_rand");
		
    	replies=new ArrayList<MustBuyReplyBean>();
    	// Loading view stays visible until the first list request completes and onNetworkComplete
    	// hides it.
    	dialogBody.setVisibility(View.VISIBLE);
    	
    	contentLayout = findViewById(R.id.ll_content);
    	
    	if(!"1".equals(is_rand)){
    		
    		contentLayout.setVisibility(View.GONE);
    	}

    }
    
    private void initListView(){
    	adapter = new MustBuyReplyAdapter(this,replies);
    	
    	ListView listView2 = listView.getRefreshableView();
    	// The header goes in before setAdapter, which older ListView versions require.
    	listView2.addHeaderView(createHeaderView());
    	listView.setAdapter(adapter);
    	listView.setMode(Mode.BOTH);
    	listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets to page 1 so onCommentsLoaded replaces the list; pull-up reuses
				// page, which already points at the next page.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					page=1;
					loadComments();
				} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					loadComments();
				}
			}
		});
    }
    
    
    private View createHeaderView() {
		headerView = new MustBuyReplyHeaderView(this);
		headerView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
					// An empty postId targets the comment itself, and sendReply then omits
					// post_id. The target uid is the comment author.
					if (commentBean == null) {
						return;
					}
					setReplyTarget("",commentBean.getUid(),commentBean.getUsername(),true);
			}
		});
		return headerView;
	}
	
	// 加载头部信息
    private void updateHeader(){
    	// The server total must be a decimal integer string, since Integer.parseInt throws
    	// otherwise.
    	titleView.setText(commentBean.getTitle());
    	headerView.setData(commentBean);
    	replyCount = Integer.parseInt(commentBean.getTotal());
    	if(!headerLoaded){
			headerLoaded=true;
			setReplyTarget("",commentBean.getUid(),commentBean.getUsername(),false);
    	}
    }
    
    /**
     * Sets the target fields and the hint in the form "回复name:". The keyboard opens only when
     * keyboard is true and checkLoggedIn passes; the target is kept even if login is still needed.
     */
    final void setReplyTarget(String postId,String uid,String username,boolean keyboard){
    	this.postId=postId;
    	replyUid=uid;
		replyEdit.setHint("回复" + username+":");
		if (keyboard) {
			// 跳出键盘
			if (checkLoggedIn()) {
				replyEdit.setFocusable(true);
				replyEdit.setFocusableInTouchMode(true);
				replyEdit.requestFocus();
				((InputMethodManager) replyEdit.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE)).showSoftInput(replyEdit,
						0);
			}
		}
    }
    /**
     * Returns true only when a uid is stored and is_rand is not "1". An empty uid opens Login
     * (show_type "10", code 500); is_rand "1" opens ModifyUserName (show_type "1", code 600).
     */
    final boolean checkLoggedIn() {
		if (StringUtil.isEmpty(userInfoUtil.getUid())) {
			Intent intent = new Intent(this, Login.class);
			intent.putExtra("show_type","10");
			
			ActivityRouter.getInstance().startActivityForResult(this, intent, 500);
			return false;
		}
		if("1".equals(is_rand)){
			Intent intent = new Intent(this,ModifyUserName.class);
			intent.putExtra("show_type", "1");
			ActivityRouter.getInstance().startActivityForResult(this, intent, 600);
			return false;
		}
		return true;
	}
    
	final void loadComments() {
		// Requests the current page of 15 replies for commentId; onNetworkComplete hides the
		// loading view and ends the pull animation.
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", ""+page);
		params.put("perpage", pageSize);
		params.put("comment_id", commentId);

		String url = UrlBuilder.buildAppUrl(ApiUrls.MUST_BUY_REPLY_LIST, params);
		addQueue(new PtJsonRequest<String>(url, String.class, new PtResponseListener<String>(this) {
			@Override
			public void onNetworkComplete() {
				dialogBody.setVisibility(View.GONE);
				listView.onRefreshComplete();
			}

			@Override
			public void onResponse(String s) {
				onCommentsLoaded(s);
			}
		}));
	}

	// 加载大家说完成结果
	public void onCommentsLoaded(String s) {
		// A TypeToken is needed because the bean's generic data type is lost at runtime without
		// it.
		Gson gson = new Gson();
		Type type = new TypeToken<MustBuyReplyCommentBean<List<MustBuyReplyBean>>>() {
		}.getType();
		commentBean = gson.fromJson(s, type);
		
		updateHeader();
		
		List<MustBuyReplyBean> list = commentBean.getData();
		// An empty page leaves the list and page unchanged, so the next pull-up asks for the same
		// page again.
		if (StringUtil.isNotEmpty(list)) {
			if(page==1){
				replies.clear();
			}
			replies.addAll(list);
			adapter.notifyDataSetChanged();
			page++;
		}
		// 加载更多
		if(replies.size()>=Integer.parseInt(commentBean.getTotal())){
			listView.setMode(Mode.PULL_FROM_START);
		}
		else{
			listView.setMode(Mode.BOTH);
		}
		if(!StringUtil.isNotEmpty(replies)){
			ToastUtil.show(R.string.comment_nodata);
		}
	}
	

	// 加载商品信息
	final void loadNmnInfo() {

		// Does nothing when no nmnid extra was passed; a successful response reloads the comments
		// and request errors are not shown.
		if(nmnId==null){
			return;
		}
		
	    Map<String,String> params = new HashMap<String,String>();
		params.put("uid",userInfoUtil.getUid());
		params.put("nmnid", nmnId);
		params.put("hash", userInfoUtil.getHash());
		
		String url = UrlBuilder.buildUrlMode14(ApiUrls.MUST_BUY_NMN_INFO, params);
		addQueue(new PtJsonRequest<String>(url, String.class, new PtResponseListener<String>(this) {
			@Override
			public void onResponse(String s) {
				loadComments();
			}
		}).setShowErrors(false));
	}
	
	// 校验评论内容
	boolean validateContent() {
		// Only trimmed emptiness is checked: whitespace-only input shakes the box and returns
		// false, while sendReply still posts the untrimmed text.
		String content = replyEdit.getText().toString().trim();
		Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		boolean b = true;
		if (content.length() < 1) {
			replyEdit.startAnimation(shakeAnim);
			replyEdit.requestFocus();
			b = false;
		}
		return b;
	}

	private void sendReply(){

		// The dialog is created once and reused; its message is set only on creation.
		if (commentDialog == null) {
			commentDialog = new LoadingDialog(this);
			commentDialog.show();
			commentDialog.setMessage(R.string.commenting);
		} else {
			commentDialog.show();
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userInfoUtil.getUid());
		params.put("touid", replyUid);
		params.put("comment_id", commentId);
		params.put("device_id", DeviceInfo.getInstance(this).getDeviceId());				//设备ID
		params.put("content", replyEdit.getText().toString());
		
		// post_id is sent only for replies to a reply; a reply to the comment itself omits it.
		if(!postId.equals("")){
			params.put("post_id", postId);
		}
		addQueue(new PtJsonRequest<String>(true, ApiUrls.MUST_BUY_REPLY_POST, String.class, new PtResponseListener<String>(this) {
			@Override
			public void onResponse(String s) {
				onCommentSuccess(s);
			}
		}).setRequestType(13).setParams(params));

	}

	// 评论完成
	public void onCommentSuccess(String s) {
		
		// The header count is updated locally right away, then page 1 is reloaded, and that load
		// replaces replyCount with the server total.
		replyEdit.setText("");
		replyCount ++;
    	ToastUtil.show(R.string.comment_succeed);

		commentBean.setTotal(""+replyCount);
		headerView.setData(commentBean);
		page=1;
		loadComments();
	}

	@Subscriber(tag = "reply")
	public void replyAsync(int index) {
		// index must be a valid position in replies, or get throws. The chosen reply's id becomes
		// postId, so the next post carries post_id.
		MustBuyReplyBean bean = replies.get(index);
		replyUid = bean.getUid();
		setReplyTarget(bean.getId(),bean.getUid(),bean.getUsername(),true);
	}
}
