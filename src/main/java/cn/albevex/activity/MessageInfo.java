/*
 * Shows one private-message conversation and lets the user send text and images and act on single
 * messages from a long-press popup. loadMessages requests a page of history; onLoadSuccess merges
 * the grouped reply and either replaces the shared messages list or prepends older pages,
 * advancing page and lastPmid for the next older batch. A sent text is appended at once as a
 * pending entry keyed by a local temp id, and handleSendResult later swaps it for the server's
 * message or marks it failed. Images are cropped, compressed and uploaded, with pendingImagePath
 * naming the entry to update. Delete handling relies on selectedPosition staying set from the long
 * press until the server answers.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.adapter.MessageAdapter;
import cn.albevex.bean.DataBean;
import cn.albevex.bean.MessageInfoBean;
import cn.albevex.bean.MessageListBean;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.ApiUrls;
import cn.albevex.util.AppInfo;
import cn.albevex.util.CommonUtils;
import cn.albevex.util.PhotoUtil;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StatisticsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.UploadManager;
import cn.albevex.util.photo.two.PhotoConfig;
import cn.albevex.util.photo.two.SelectImagesActivity;
import cn.albevex.view.RefleshListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息详情
 */
public class MessageInfo extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {
	// 发送按钮、标题
	TextView sendButton, titleView;
	// 聊天输入框
	EditText messageInput;
	// 消息列表相关
	LinearLayout dialogBody, uploadLayout;
	/**
	 * Pull-to-refresh list; index 0 of the list is the tip header, so list positions are one ahead
	 * of indexes in messages.
	 */
	RefleshListView messageListView;
	MessageAdapter messageAdapter;
	/**
	 * Backing list for the adapter, oldest message first; every change here is followed by
	 * notifyDataSetChanged.
	 */
	List<MessageInfoBean> messages;
	String uid, hash, userName;
	// 表情和相关内容
	ViewGroup rootLayout;
	FaceRelativeLayout faceLayout;
	RelativeLayout replyLayout;
	ProgressBar progressBar;
	MessageListBean messageListBean;
	// 分页控制
	public int pageSize = 10, page = 1, startIndex = 0;
	// 消息操作popup
	private PopupWindow popupWindow;
	// 长按选中消息的位置
	int selectedPosition = -1;
	// 数据加载模式
	int loadMode = 2, modePrepend = 1, modeReplace = 2;

	/**
	 * Handler that holds this activity; its message handling lives in MessageInfoHandler.
	 */
	Handler handler = new MessageInfoHandler(this);


	/**
	 * When true, the next successful load is treated as a poll and only messages newer than the
	 * last one are added.
	 */
	private boolean isPolling = false;
	// 上传图片时的图片路径
	String pendingImagePath = null;
	// 分页加载使用的pmid
	private String lastPmid = "0";
	/**
	 * Starts at 1 and grows by one per sent text, so each pending text in this activity gets its
	 * own temp id to be found again when the reply arrives.
	 */
	private int tempIdSeed = 1;

	/**
	 * Receives the image-selected broadcast; registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver imageReceiver = new ImageSelectedReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageinfo);
		messageListBean = (MessageListBean) getIntent().getSerializableExtra(
				"messageListBean");

		// 页面统计
		StatisticsUtil.onEvent(this, "my_messagedetail");
		// Views must exist before initData wires the adapter and listeners onto them, and initData
		// must run before loadMessages because it reads uid and hash.
		initViews();
		registerImageReceiver();
		initData();
		loadMessages();
	}

	// 初始化各种控件
	public void initViews() {
		sendButton = (TextView) findViewById(R.id.tv_send);
		titleView = (TextView) findViewById(R.id.name);
		messageInput = (EditText) findViewById(R.id.et_message);
		dialogBody = (LinearLayout) findViewById(R.id.dialogbody);
		uploadLayout = (LinearLayout) findViewById(R.id.ll_upload);
		messageListView = (RefleshListView) findViewById(R.id.listView);
		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		faceLayout = (FaceRelativeLayout) findViewById(R.id.face_layout);
		replyLayout = (RelativeLayout) findViewById(R.id.reply_message);
		progressBar = (ProgressBar) findViewById(R.id.smallProgressBar);
		// 添加需要响应点击事件的控件
		sendButton.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		messageInput.setOnClickListener(this);
		messageInput.addTextChangedListener(new MessageInputWatcher(this));
	}

	// 接收图片选择后处理
	private void registerImageReceiver() {
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction("lNc_imageSelectedAction");
		receiverFilter.setPriority(5);
		// From API 33 a runtime receiver must declare whether it is exported; older versions
		// instead guard it with a package-scoped permission so only this app can send the action.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(imageReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(imageReceiver, receiverFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	// 初始化数据
	private void initData() {
		// Fills uid, hash and userName first, because loadMessages, postMessage and the delete and
		// report requests all send them.
		setGesture(false);
		uid = userInfoUtil.getUid();
		hash = userInfoUtil.getHash();
		userName = userInfoUtil.getUserName();
		Pair<EditText, Integer> pair = new Pair<EditText, Integer>(
				messageInput, 10000);
		View faceView = findViewById(R.id.ll_face);
		// 设置表情
		initFacePanel(rootLayout, faceLayout, faceView, pair, false);
		messages = new ArrayList<MessageInfoBean>();
		// In a type "3" conversation started by the current user, the reply bar is hidden.
		if (messageListBean.getPmtype().equals("3")
				&& messageListBean.getOriginal_authorid().equals(uid)) {
			replyLayout.setVisibility(View.GONE);
		}
		titleView.setText(messageListBean.getTousername());

		messageAdapter = new MessageAdapter(this, this, messages,
				new MessageAdapterListener(this));
		messageListView.setOnRefreshListener(new PullDownListener(this));
		messageListView.setOnLoadMoreListener(new PullUpListener(this));
		messageListView.addHeaderView(createHeaderView());
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnItemLongClickListener(this);
	}

	/**
	 * 创建一个HeaderTips
	 */

	private View createHeaderView() {
		View headertips = LayoutInflater.from(this).inflate(
				R.layout.layout_message_tip_head, null);
		return headertips;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.tv_send:
			sendMessage();
			break;
		case R.id.et_message:
			onEditClick();
			break;
		case R.id.ll_upload:
			uploadImage();
			break;
		}
	}

	// ------------------------底部输入操作-----------------
	// 发送
	public void sendMessage() {
		if (checkInput()) {
			// The text is read before the input is cleared; the entry shows at once and is posted
			// to the server in the same call.
			addPendingMessage(messageInput.getText().toString());
			messageInput.setText("");
		}
	}

	// 图片上传
	public void uploadImage() {
		String israndnum = PrefsUtil.getString(this, "is_rand");
		// With is_rand set to "1" the user is sent to pick a real username (request code 600)
		// before any image can be chosen.
		if ("1".equals(israndnum)) {
			Intent israndnumIntent = new Intent(this, ModifyUserName.class);
			israndnumIntent.putExtra("show_type", "1");
			ActivityRouter.getInstance().startActivityForResult(this,
					israndnumIntent, 600);
		} else {
			// Allows only one image; the selector is started without a request code, so its result
			// does not come back through onActivityResult.
			PhotoConfig.setMaxPhoto(1);
			Intent selectIntent = new Intent(this,
					SelectImagesActivity.class);
			selectIntent.putExtra("select_more_images_tip", true);
			startActivity(selectIntent);
		}
	}

	// 点击输入框：收起表情面板并滚动到最后一条
	public void onEditClick() {
		closeFace(false);
		scrollToBottom();
	}

	// 检查输入的内容
	boolean checkInput() {
		boolean b = true;
		// Input is trimmed first, so text of only spaces fails the check and the field shakes and
		// takes focus.
		String s = messageInput.getText().toString().trim();
		Animation shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		if (s.length() < 1) {
			messageInput.startAnimation(shakeAnimation);
			messageInput.requestFocus();
			b = false;
		}
		return b;
	}

	// -----------------------消息操作------------------------
	// 发送消息时，添加一条消息
	private void addPendingMessage(String message) {
		List<MessageInfoBean> list = new ArrayList<MessageInfoBean>();
		MessageInfoBean bean = new MessageInfoBean();
		bean.setAuthorid(uid);
		bean.setTempId(tempIdSeed++);
		bean.setMessage(message);
		// 设置上传状态
		bean.setUploadStatus(MessageInfoBean.UPLOAD_SENDING);
		list.add(bean);
		appendMessages(list);
		// The pending bean is passed along so the reply can find this entry again by its temp id.
		postMessage(message, null, bean);
	}

	/**
	 * 发送消息
	 * 
	 * @param message
	 *            内容
	 */
	public void postMessage(String message, String imgurl,
			MessageInfoBean messageInfobean) {
		Map<String, Object> keyShow = new HashMap<String, Object>();
		message = CommonUtils.formatMessage(message);
		keyShow.put("uid", uid);
		keyShow.put("touid", messageListBean.getTouid());
		keyShow.put("username", userName);
		keyShow.put("hash", hash);
		// 追加最新消息的id
		String pmid = "";
		// Walks back from the newest entry and keeps the first non-null pmid; pending entries
		// without a pmid are skipped, e.g. [pmid 40, pmid 41, pending] sends "41".
		for (int i = messages.size() - 1; i >= 0 && pmid.length() == 0; i--) {
			String id = messages.get(i).getPmid();
			if (id != null) {
				pmid = id;
			}
		}
		keyShow.put("pmid", pmid);
		keyShow.put("message", message);
		keyShow.put("app", "mmq");
		keyShow.put("ver", AppInfo
				.getInstance(this).getVersionName());
		// The callback gets the image url and the pending bean, so handleSendResult can tell an
		// image send from a text send.
		addQueue(new PtJsonRequest<MessageInfoBean>(true,
				ApiUrls.SEND_MESSAGE, MessageInfoBean.class, 
				new MessageListRequest(this, this, imgurl, messageInfobean))
				.setRequestType(12).setParams(keyShow));
	}

	/**
	 * 根据返回结果对发送的消息状态做标识
	 */
	public void handleSendResult(List<MessageInfoBean> list, String path,
			MessageInfoBean messagInfobean) {
		// An empty reply shows a network error and leaves the pending entry as it is.
		if (StringUtil.isNotEmpty(list)) {
			if (path != null) {
				updateImageMessage(path, list, 1);
			} else {
				updateTextMessage(messagInfobean, list, 1);
			}
		} else {
			ToastUtil.showNetError(this);
		}
	}

	/**
	 * 更新列表中的图片消息，status为1时表示发送成功
	 */
	private void updateImageMessage(String path, List<MessageInfoBean> list,
			int status) {
		// Finds the first entry whose local image path matches; on success it is replaced in place
		// by the first returned message and pendingImagePath is cleared, otherwise it is marked
		// failed. With no match nothing changes.
		if (path != null) {
			for (int i = 0; i < messages.size(); i++) {
				if (path.equals(messages.get(i).getImagePath())) {
					if (status == 1) {
						messages.remove(i);
						messages.add(i, list.get(0));
						messageAdapter.notifyDataSetChanged();
						messageListView.setSelection(messages.size() - 1);
						pendingImagePath = null;
					} else {
						messages.get(i).setUploadStatus(
								MessageInfoBean.UPLOAD_FAILURE);
						messageAdapter.notifyDataSetChanged();
						messageListView.setSelection(messages.size() - 1);
					}
					return;
				}
			}
		} else {
			appendMessages(list);
		}
	}

	/**
	 * 更新列表中的文字消息，status为1时表示发送成功
	 */
	private void updateTextMessage(MessageInfoBean item,
			List<MessageInfoBean> list, int status) {
		if (item != null) {
			for (int i = 0; i < messages.size(); i++) {
				// Pending texts are matched by temp id, since they have no server pmid yet.
				if (item.getTempId() == messages.get(i).getTempId()) {
					if (status == 1) {
						messages.remove(i);
						messages.add(i, list.get(0));
						messageAdapter.notifyDataSetChanged();
						messageListView.setSelection(messages.size() - 1);
					} else {
						messages.get(i).setUploadStatus(
								MessageInfoBean.UPLOAD_FAILURE);
						messageAdapter.notifyDataSetChanged();
						messageListView.setSelection(messages.size() - 1);
					}
					return;
				}
			}
		} else {
			appendMessages(list);
		}
	}

	/**
	 * 使选择器跳到最后一条消息
	 */
	public void scrollToBottom() {
		messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// The jump to the bottom is posted 100 ms later, after the list has laid out the new rows.
		new Handler().postDelayed(new ScrollTranscriptRunnable(this), 100);
	}

	/**
	 * 添加拉到的消息数组
	 */
	public void appendMessages(List<MessageInfoBean> data) {
		// A null list still refreshes the adapter and scrolls to the end.
		if (data != null) {
			messages.addAll(data);
		}
		messageAdapter.notifyDataSetChanged();
		messageListView.setSelection(messages.size() - 1);
		scrollToBottom();
	}

	// 加载所有消息
	public void loadMessages() {
		// Without a plid there is no stored conversation: the dialog body is hidden and both
		// refresh and load-more spinners are stopped.
		if (messageListBean.getPlid() == null) {
			dialogBody.setVisibility(View.GONE);
			messageListView.stopRefresh();
			messageListView.stopLoadMore();
		} else {
			Map<String, Object> keyShow = new HashMap<String, Object>();
			keyShow.put("uid", uid);
			keyShow.put("hash", hash);
			keyShow.put("page", page + "");
			keyShow.put("pmtype", messageListBean.getPmtype());
			keyShow.put("perpage", pageSize + "");
			keyShow.put("plid", messageListBean.getPlid());
			keyShow.put("touid", messageListBean.getTouid());
			keyShow.put("tousername", messageListBean.getTousername());
			keyShow.put("app", "mmq");
			keyShow.put("ver", AppInfo.getInstance(this)
					.getVersionName());
			// The first page asks from pmid "0"; later pages pass lastPmid, taken from the first
			// message of the previous batch, to fetch messages older than it.
			if (page == 1) {
				// 第一次加载使用pmid=0
				keyShow.put("pmid", "0");
			} else {
				// 加载下一页使用最早一条消息的ID
				keyShow.put("pmid", lastPmid);
			}
			String url = UrlBuilder.buildUrlMode12(
					ApiUrls.MESSAGE_LIST, keyShow);
			addQueue(new PtJsonRequest<DataBean>(url,
					DataBean.class, new MessageDataRequest(this, this)));
		}
	}

	/**
	 * 加载数据成功回调
	 */
	public void onLoadSuccess(List<DataBean> data) {
		// Result code 1 is set on every successful load, before the data is checked.
		setResult(1);
		// 添加所有消息到列表
		if (StringUtil.isNotEmpty(data)) {
			// 合并所有消息
			List<MessageInfoBean> messageList = convertData(data);
			if (isPolling) {
				// 轮询返回数据，只加入之后的消息
				filterNewMessages(messageList);
			} else {
				if (StringUtil.isNotEmpty(messageList)) {
					// 加载数据成功后，更新pmid和页数
					lastPmid = messageList.get(0).getPmid();
					page++;
					if (loadMode == modePrepend) {
						// 把消息添加到列表起始位置
						messages.addAll(0, messageList);
						messageAdapter.notifyDataSetChanged();
						// Selecting the count of added rows keeps the view near the messages shown
						// before the prepend instead of jumping to the top.
						messageListView.setSelection(messageList.size());
					} else if (loadMode == modeReplace) {
						// 直接刷新列表
						messages.clear();
						messages.addAll(messageList);
						messageAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * 合并所有消息到数组
	 */
	public List<MessageInfoBean> convertData(List<DataBean> data) {
		List<MessageInfoBean> messageList = new ArrayList<MessageInfoBean>();
		// Flattens day groups in order and puts each group's date on its first message only;
		// groups of 3 and 2 messages give 5 entries with the date on entries 0 and 3.
		for (DataBean item : data) {
			String dateline_dp = item.getDateline_dp();
			List<MessageInfoBean> list = item.getInfo();
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					MessageInfoBean bean = list.get(i);
					bean.setDateline_dp(dateline_dp);
					messageList.add(bean);
				} else {
					messageList.add(list.get(i));
				}
			}
		}
		return messageList;
	}

	/**
	 * 过滤轮询消息，把比已加载更新的消息添加到消息列表
	 */
	private void filterNewMessages(List<MessageInfoBean> list) {
		// The flag is reset first, so only one load after setting it is treated as a poll.
		isPolling = false;
		List<MessageInfoBean> newMessages = new ArrayList<MessageInfoBean>();
		// Requires the last loaded entry to carry a pmid that parses as a long; poll results are
		// kept only when numerically greater, e.g. last 105 and poll 103, 106, 107 adds 106 and
		// 107.
		Long maxId = Long.parseLong(messages.get(messages.size() - 1).getPmid());
		for (int i = 0; i < list.size(); i++) {
			MessageInfoBean bean = list.get(i);
			if (Long.valueOf(Long.parseLong(bean.getPmid())) > maxId) {
				newMessages.add(bean);
			}
		}
		addMessages(newMessages);
	}

	/**
	 * 新增日期提示
	 */
	private void addDatelineItem(String dateline) {
		// A null or blank date adds nothing; otherwise an entry holding only the date is appended
		// and the list scrolls to it.
		if (dateline == null || dateline.trim().length() == 0) {
			return;
		}
		MessageInfoBean bean = new MessageInfoBean();
		bean.setDateline(dateline);
		messages.add(bean);
		messageAdapter.notifyDataSetChanged();
		messageListView.setSelection(messages.size() - 1);
	}

	/**
	 * 向消息列表添加消息
	 */
	private void addMessages(List<MessageInfoBean> newMessages) {
		messages.addAll(newMessages);
		messageAdapter.notifyDataSetChanged();
		messageListView.setSelection(messages.size() - 1);
	}

	/**
	 * 长按显示消息操作菜单
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		// Removes the header offset; with one header, list position 3 is messages index 2 and a
		// press on the header gives -1 and is ignored.
		selectedPosition = position - messageListView.getHeaderViewsCount();
		if (selectedPosition >= 0) {
			MessageInfoBean bean = messages.get(selectedPosition);
			if (bean.getAuthorid() != null
					&& bean.getAuthorid().trim().length() != 0) {
				// Entries without an author, such as date rows, and entries still sending or
				// failed get no popup.
				if (bean.getUploadStatus() == MessageInfoBean.UPLOAD_CLOSE)
					showPopupWindow(arg1, bean);
			}
		}
		// Returning true consumes the long press so no normal item click follows.
		return true;
	}

	/**
	 * 删除消息
	 */
	public void deleteMessage(MessageInfoBean item) {
		String tid = item.getPmid();
		String pmtype = "2";
		String key = "pmid";
		String pmid = item.getPmid();
		// In a type "3" conversation the first message stands for the whole thread: its author
		// deletes it by plid with pmtype "3", anyone else leaves it with pmtype "4". Every other
		// message is deleted alone by pmid with pmtype "2".
		if (messageListBean.getPmtype().equals("3")) {
			if (selectedPosition == 0) {
				if (item.getAuthorid().equals(uid)) {
					pmtype = "3";
					key = "plid";
					pmid = item.getPlid();
				} else {
					pmtype = "4";
					key = "plid";
					pmid = item.getPlid();
				}
			}
		}
		Map<String, Object> keyShow = new HashMap<String, Object>();
		keyShow.put("uid", uid);
		keyShow.put("hash", hash);
		keyShow.put("pmtype", pmtype);
		keyShow.put(key, pmid);
		keyShow.put("app", "mmq");
		keyShow.put("ver", AppInfo
				.getInstance(this).getVersionName());
		addQueue(new PtJsonRequest<String>(true,
				ApiUrls.DELETE_MESSAGE, String.class, 
				new MessageSubmitRequest(this, this)).setRequestType(12).setParams(
				keyShow));
	}

	/**
	 * 删除消息成功回调
	 * 
	 * @param result
	 */
	public void onDeleteResult(String tag, String result) {
		if (result != null) {
			if (messageListBean.getPmtype().equals("3")) {
				// Uses the same selectedPosition as the request, so it must not change between the
				// long press and this reply; deleting or leaving the thread clears the list and
				// closes the screen with extra "edit" set to "yes".
				if (selectedPosition == 0) {
					if (messages.get(0).getAuthorid().equals(uid)) {
						ToastUtil.show(this, "删除成功");
						messages.clear();
						messageAdapter.notifyDataSetChanged();
					} else {
						ToastUtil.show(this, "退出成功");
						messages.clear();
						messageAdapter.notifyDataSetChanged();
					}
					setResult(1, new Intent().putExtra("edit", "yes"));
					finish();
				} else {
					ToastUtil.show(this, "删除成功");
					messages.remove(selectedPosition);
					messageAdapter.notifyDataSetChanged();
					messageListView.setSelection(messages.size() - 1);
				}
			} else {
				ToastUtil.show(this, "删除成功");
				messages.remove(selectedPosition);
				messageAdapter.notifyDataSetChanged();
				scrollListTo(selectedPosition);
			}
		}
	}

	// 滚动到
	public void scrollListTo(int position) {
		// Delayed by 50 ms so the adapter has applied the removal before the list is moved.
		new Handler().postDelayed(new ListSelectionRunnable(this, position), 50);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Request code 2 is a camera shot and 1 a picked image; both go to cropping, and the
			// crop result (code 3) carries the file name to upload.
			if (requestCode == 2) {// 拍照
				PhotoUtil.startCrop(this, PhotoUtil.CAMERA_URI);
			} else if (requestCode == 1) {// 返回的图像
				if (data != null) {
					Uri uri = data.getData();
					PhotoUtil.startCrop(this, uri);
				}
			} else if (requestCode == 3 && data != null) {// 裁剪返回
				String fileName = data.getStringExtra("fileName");
				uploadFile(fileName);
			}
		}

	}

	/**
	 * 开始上传图片
	 */
	public void uploadFile(String fileName) {
		// Stored before the null check, so a null name also clears any earlier pending path.
		pendingImagePath = fileName;// 记录上传的文件名
		if (fileName != null) {
			File file = new File(fileName);
			if (file != null) {
				// The compressed copy is uploaded in place of the original file.
				File smallFile = PhotoUtil.compressImage(file.getPath());
				file = smallFile;
			}
			Map<String, Object> keyShow = new HashMap<String, Object>();
			keyShow.put("uid", uid);
			keyShow.put("t", PrefsUtil.getTimestamp(this));
			keyShow.put("imgurl", "1");
			keyShow.put("source", "1");
			// The token is made from uid, timestamp and the two flags before it is added itself,
			// so it is not part of its own input.
			String token = UrlBuilder.generateTokenMode2(keyShow);
			keyShow.put("token", token);
			String url = ApiUrls.HOST + "api/ios_thread_v400/upload.php";
			// The callback is set on the shared upload manager before the upload starts, so that
			// upload's result reaches this activity.
			UploadManager.getInstance().setCallback(new UploadResultCallback(this));
			UploadManager.getInstance().upload(file, "Filedata", url,
					keyShow);
		}
	}

	// -----------------生命周期管理-----------------
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the receiver does not outlive the activity that
		// registered it.
		unregisterReceiver(imageReceiver);
		super.onDestroy();
	}

	/**
	 * 举报消息
	 */
	public void reportMessage(MessageInfoBean item) {
		Map<String, Object> keyShow = new HashMap<String, Object>();
		keyShow.put("uid", uid);
		keyShow.put("hash", hash);
		keyShow.put("rduid", item.getAuthorid());
		keyShow.put("rpid", item.getPmid());
		// The report sends the message author as rduid and its pmid as rpid, with fixed reason and
		// type values.
		keyShow.put("reason", "Android");
		keyShow.put("type", "1");
		keyShow.put("app", "mmq");
		keyShow.put("ver", AppInfo.getInstance(this).getVersionName());
		addQueue(new PtJsonRequest<String>(true,
				ApiUrls.REPORT_MESSAGE, String.class, 
				new ReportRequest(this, this)).setRequestType(12).setParams(
				keyShow));
	}

	/**
	 * 消息的表情用{表情的服务器key}替换
	 */
	public String replaceEmoticons(String message) {
		Pattern p = null;
		Matcher m = null;
		// Matches each <img ...>text</img> tag and replaces the whole tag with the name between
		// the last path marker and the last ".gif", in braces; a tag whose src ends in
		// "marker/smile.gif" becomes {smile}.
		p = Pattern.compile("<img[^>]*>([^<]*)</img>");
		m = p.matcher(message);
		while (m.find()) {
			String temp = m.group(0);
			String param = "{"
					+ temp.substring(
							temp.lastIndexOf("xiguamama/") + "xiguamama/"
									.length(),
							temp.lastIndexOf(".gif")) + "}";
			// Replaces every identical copy of the tag at once; later finds of the same text are
			// then no longer in the string.
			message = message.replace(temp, param);
		}
		return message;
	}

	/**
	 * 显示popupwindow
	 */
	private void showPopupWindow(View view, MessageInfoBean item) {
		LayoutInflater layoutInflater = LayoutInflater
				.from(getApplicationContext());
		View popWindowView = layoutInflater.inflate(
				R.layout.messageinfo_popupwindow_layout, null);

		setPopListener(popWindowView, item);

		// A new popup is built on every long press; the transparent background with outside touch
		// enabled lets a tap outside close it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popWindowView);
		// 设置透明背景
		Drawable transparent = getResources().getDrawable(
				R.color.transparent);
		popupWindow.setBackgroundDrawable(transparent);
		popupWindow.setOutsideTouchable(true);

		int[] location_bak = new int[2];
		view.getLocationOnScreen(location_bak);
		// 判断该气泡是否是自己创建的
		boolean flag = uid.equals(item.getAuthorid());

		// Own messages get the popup at the bubble's left edge, others 100 px further left; both
		// are placed 53 px above the bubble.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, flag ? location_bak[0]
				: location_bak[0] - 100, location_bak[1] - 53);
	}

	/**
	 * 设置popup中的点击事件
	 */
	private void setPopListener(View popView, MessageInfoBean data) {
		TextView copyTv = (TextView) popView.findViewById(R.id.popup_copy);
		TextView delTv = (TextView) popView.findViewById(R.id.popup_delete);
		TextView accTv = (TextView) popView
				.findViewById(R.id.popup_accusation);
		copyTv.setOnClickListener(new CopyMessageClickListener(this, data));
		delTv.setOnClickListener(new ResendClickListener(this, data));
		accTv.setOnClickListener(new DeleteClickListener(this, data));
	}

	/**
	 * 显示举报消息Dialog
	 */
	public void showReportDialog(final MessageInfoBean data) {
		new AlertDialog.Builder(this).setTitle("确定举报吗？")
				.setCancelable(true)
				.setNegativeButton("确定", new ResendDialogListener(this, data))
				.setPositiveButton("取消", new DismissDialogListener(this))
				.show();
	}

	// 关闭popup
	final void dismissPopup() {
		// Safe to call when no popup was ever made or it is already closed.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 重发图片消息
	 */
	private void confirmResendImage(final String path) {
		// The callback receives the image path, so a confirmed resend can find the failed entry by
		// path.
		new cn.albevex.view.ConfirmDialog(this,
				new ImageUploadCallback(this, path)).showDialog(
				"", "确认重发该图片？", null, null, false, true);
	}

	/**
	 * 重发文字消息
	 */
	private void confirmResendText(final MessageInfoBean resendInfoBean) {
		new cn.albevex.view.ConfirmDialog(this,
				new MessageResendCallback(this, resendInfoBean)).showDialog(
				"", "确认重发该内容？", null, null, false, true);
	}

	static void showError(MessageInfo messageInfo, String error) {
		ToastUtil.show(messageInfo, error);
	}

	/**
	 * Static bridges let the separate callback classes reach these private methods through the
	 * activity instance.
	 */
	static void updateImageMessage(MessageInfo messageInfo, String path,
			List<MessageInfoBean> list, int status) {
		messageInfo.updateImageMessage(path, list, status);
	}

	static void updateTextMessage(MessageInfo messageInfo, MessageInfoBean item,
			List<MessageInfoBean> list, int status) {
		messageInfo.updateTextMessage(item, list, status);
	}

	static void resendImage(MessageInfo messageInfo, String path) {
		messageInfo.confirmResendImage(path);
	}

	static void resendMessage(MessageInfo messageInfo, MessageInfoBean bean) {
		messageInfo.confirmResendText(bean);
	}
}
