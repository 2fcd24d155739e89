/*
 * Composes a new post or a reply. onCreate reads a PostsEntry from the intent, builds the
 * PostStrategy its mode selects, loads any cached draft, binds views, starts a PostsPresenter and
 * creates the image uploaders. The small listener classes in this package read and write its
 * package-private fields, such as strategy, draft, cropView, photoPicker, countView and
 * emojiLayout. Publishing lets the strategy validate the input, uploads any inserted images first,
 * and otherwise hands title, content and votes to the strategy. Leaving saves a non-empty draft
 * under the strategy's draft key and shows a save dialog instead of closing.
 */
package cn.albevex.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activity.R;
import cn.albevex.bean.DraftBean;
import cn.albevex.config.ConfigStore;
import cn.albevex.friends.upload.FriendsManager;
import cn.albevex.post.view.ContentLayout;
import cn.albevex.post.view.ImageCropView;
import cn.albevex.post.voice.VoiceInputHelper;
import cn.albevex.post.watcher.TextCountWatcher;
import cn.albevex.util.ActivityRouter;
import cn.albevex.util.CacheUtil2;
import cn.albevex.util.CityUploader;
import cn.albevex.util.DraftStore;
import cn.albevex.util.ImageUploader;
import cn.albevex.util.KeyboardUtil;
import cn.albevex.util.ListStateHelper;
import cn.albevex.util.Logger;
import cn.albevex.util.PrefsUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.util.photo.two.SelectImagesActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.rockerhieu.emojicon.view.FaceRelativeLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the click listener for the buttons and the title box, dispatching on view id in
 * onClick.
 */
public class PostsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout titleBar;
    private ImageView backButton;
    private TextView titleView;
    private TextView forumNameView;
    private TextView subtitleView;
    private TextView publishButton;
    protected EditText titleEdit;
    private ImageView titleDivider;
    /**
     * One counter shared by both editors; whichever editor has focus writes its own length/limit
     * text here.
     */
    TextView countView;
    private ImageView voteButton;
    private ImageView talkButton;
    protected ContentLayout contentLayout;
    private LinearLayout bodyLayout;
    private ImageView picButton;
    private ImageView faceButton;
    private CheckBox helpCheckBox;
    /**
     * Hidden at start; updateCount, pickImages, the back key and the face button close it.
     */
    FaceRelativeLayout emojiLayout;

    private PostsPresenter presenter;
    private VoiceInputHelper talkHelper;
    private Animation shakeAnimation;
    private LoadingDialog loadingDialog;
    /**
     * Set to this in onCreate before findViews, which loads the shake animation with it; it is
     * null until then.
     */
    PostsActivity activity;

    /**
     * Created with the instance so that onClick can call it by hand when the title, already
     * focused, is tapped.
     */
    private View.OnFocusChangeListener titleFocusListener = new TitleFocusListener(this);

    /**
     * Draft cached under the strategy's draft key, or null when none exists; RestoreListener reads
     * its title.
     */
    DraftBean draft;
    /**
     * The content limit goes to the content layout, emoji input and content counter; the title
     * limit goes to TextCountWatcher and TitleFocusListener.
     */
    protected int maxContentLength = 800;
    protected int maxTitleLength = 40;
    PostStrategy strategy;
    /**
     * Set by CropResultListener and read when a 9288 result returns.
     */
    ImageCropView cropView;
    FriendsManager photoPicker;
    private ImageUploader uploader;
    /**
     * True when the activity was rebuilt from saved state, because onSaveInstanceState always
     * writes true; selectForum clears it.
     */
    private boolean recycled;
    /**
     * Becomes true at the first onResume and stays true; hasResumed reports it.
     */
    private boolean resumed;
    private PostsEntry entry;

    /**
     * Both starters put the entry under POSTS_ENTRY, the key loadEntry reads; this one delivers
     * the result to the caller's onActivityResult with requestCode.
     */
    public static void startForResult(Activity context, PostsEntry entry, int requestCode) {
        Intent intent = new Intent(context, PostsActivity.class);
        intent.putExtra("POSTS_ENTRY", entry);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts through the ActivityRouter singleton, so no result comes back to the caller.
     */
    public static void start(Activity context, PostsEntry entry) {
        Intent intent = new Intent(context, PostsActivity.class);
        intent.putExtra("POSTS_ENTRY", entry);
        ActivityRouter.getInstance().startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance finds RECYCLED set to true by onSaveInstanceState; a fresh start
        // leaves it false.
        if(savedInstanceState!=null){
            recycled = savedInstanceState.getBoolean("RECYCLED",false);
        }
        setContentView(R.layout.activity_post);
        // Order matters: findViews needs activity, setupViews needs strategy and draft, and
        // initUploaders needs entry and strategy, so loadEntry runs early and initUploaders last.
        activity = this;
        loadEntry(getIntent());
        findViews();
        setupViews();
        startPresenter();
        initUploaders();
    }

    private void loadEntry(Intent intent) {
        // The extra is required: without it, entry is null and the next line throws, as
        // getStrategy also does for an unknown mode.
        entry = (PostsEntry) intent.getSerializableExtra("POSTS_ENTRY");
        strategy = entry.getStrategy(this);
        // Yields null when nothing is cached for this key, and restoreDraft checks for that.
        draft = (DraftBean) CacheUtil2.get(strategy.getDraftKey());
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleBar = (LinearLayout) findViewById(R.id.ll_title);
        forumNameView = (TextView) findViewById(R.id.tv_title1);
        subtitleView = (TextView) findViewById(R.id.tv_title2);
        publishButton = (TextView) findViewById(R.id.tv_publish);
        titleEdit = (EditText) findViewById(R.id.et_title);
        titleDivider = (ImageView) findViewById(R.id.iv_title_divider);
        contentLayout = (ContentLayout) findViewById(R.id.et_content);
        bodyLayout = (LinearLayout) findViewById(R.id.body);
        countView = (TextView) findViewById(R.id.tv_sum);
        helpCheckBox = (CheckBox) findViewById(R.id.cb_help);
        voteButton = (ImageView) findViewById(R.id.iv_vote);
        talkButton = (ImageView) findViewById(R.id.iv_talk);
        picButton = (ImageView) findViewById(R.id.iv_pic);
        faceButton = (ImageView) findViewById(R.id.iv_face);
        emojiLayout = (FaceRelativeLayout) findViewById(R.id.face_layout);
        talkHelper = new VoiceInputHelper(this);
        loadingDialog = new LoadingDialog(this);
        shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
    }

    private void setupViews() {
        backButton.setOnClickListener(this);
        // Reply mode hides the forum bar, title box and divider, so no title is typed; new-post
        // mode shows the forum bar, and tapping it opens the forum selector.
        if (strategy.isReply()) {
            titleView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            titleEdit.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
            contentLayout.setHint("回复内容");
        } else {
            titleView.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setOnClickListener(this);
            showForumName();
            showSubtitle();
            titleEdit.setVisibility(View.VISIBLE);
            setupTitleListeners();
            titleDivider.setVisibility(View.VISIBLE);
            contentLayout.setHint("请输入内容或者插入图片");
        }
        publishButton.setOnClickListener(this);
        setupContentListeners();
        restoreDraft();
        setupHelpCheckBox();
        // In reply mode the talk button is hidden and the vote button takes the voice icon, and
        // onClick forwards its clicks to the talk case; for new posts the vote button stays
        // disabled until enableVoteButton.
        if (strategy.isReply()) {
            talkButton.setVisibility(View.INVISIBLE);
            voteButton.setImageResource(R.drawable.fatie_yuyin);
        } else {
            talkButton.setOnClickListener(this);
            voteButton.setEnabled(false);
        }
        voteButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        setupEmojiPanel();
    }

    private void showForumName() {
        forumNameView.setText(strategy.getForumName());
    }

    private void showSubtitle() {
        String subtitle = strategy.getSubtitle();
        // Only null hides the subtitle; an empty string is still set and shown.
        if (null == subtitle) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    private void setupTitleListeners() {
        titleEdit.setOnFocusChangeListener(titleFocusListener);
        titleEdit.setOnClickListener(this);
        // The watcher writes into the same countView as the content listeners, so typing in the
        // title updates the shared counter.
        titleEdit.addTextChangedListener(new TextCountWatcher(maxTitleLength, countView, titleEdit));
    }

    private void setupContentListeners() {
        // The same limit bounds emoji insertion in EmojiListener and the clamp in
        // ContentCountListener.
        contentLayout.setMaxLength(maxContentLength);
        contentLayout.setEditTextFocusChangeListener(new ContentFocusListener(this));
        contentLayout.setOnTextChangeListener(new ContentCountListener(this));
        contentLayout.setOnCroppedListener(new CropResultListener(this));
    }

    private void restoreDraft() {
        if (draft != null) {
            // RestoreListener fills in the title only after the content and votes are back.
            contentLayout.restore(draft.getContent(), draft.getVotes(), new RestoreListener(this));
        }
    }

    private void setupHelpCheckBox() {
        // The strategy decides whether the help box exists: null hides it, and any other listener
        // receives its check changes.
        CompoundButton.OnCheckedChangeListener listener = strategy.getHelpCheckedListener();
        if (null == listener) {
            helpCheckBox.setVisibility(View.GONE);
        } else {
            helpCheckBox.setVisibility(View.VISIBLE);
            helpCheckBox.setOnCheckedChangeListener(listener);
        }
    }

    private void setupEmojiPanel() {
        emojiLayout.setVisibility(View.GONE);
        emojiLayout.setmOnEmojiconClickedListener(new EmojiListener(this));
    }

    /**
     * Called by both focus listeners with text such as 12/40 or 35/800, so focusing either editor
     * also closes the emoji panel.
     */
    protected void updateCount(String count) {
        countView.setText(count);
        if (emojiLayout.getVisibility() == View.VISIBLE)
            emojiLayout.setVisibility(View.GONE);
    }

    private void startPresenter() {
        presenter = new PostsPresenter(this);
        presenter.start();
    }

    /**
     * Returns null and stores nothing when both title and content are empty. In reply mode the
     * title stays null, so only the content counts: a reply with an empty body gives null, while a
     * new post with only a title is saved. Content is read with getContent(true), whereas
     * submitPost uses getContent(false).
     */
    public DraftBean saveDraft() {
        Logger.d("PostsTag", "saveDraft: ");
        String title = null;
        if (!strategy.isReply()) {
            title = titleEdit.getText().toString();
        }
        String content = contentLayout.getContent(true);
        DraftBean draft = null;
        if (!StringUtil.isEmpty(title) || !StringUtil.isEmpty(content)) {
            draft = new DraftBean();
            draft.setTitle(title);
            draft.setContent(content);
            DraftStore.save(strategy.getDraftKey(), draft);
        }
        return draft;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.ll_title:
                selectForum();
                break;
            case R.id.iv_back:
                // Only when there was nothing to save does the back arrow finish at once;
                // otherwise the save dialog is left open.
                if (!saveDraftIfNeeded()) {
                    finish();
                }
                break;
            case R.id.tv_publish:
                publish();
                break;
            case R.id.et_title:
                // Tapping a title that already has focus fires no focus change, so the listener is
                // called directly to refresh the counter and close the emoji panel.
                titleFocusListener.onFocusChange(view, true);
                break;
            case R.id.iv_talk:
                talkHelper.show(contentLayout.getFocusEditText());
                break;
            case R.id.iv_vote:
                if (strategy.isReply()) {
                    // In reply mode this button carries the voice icon, so the click is replayed
                    // as a talk-button click.
                    onClick(talkButton);
                } else {
                    contentLayout.addVote();
                }
                break;
            case R.id.iv_pic:
                pickImages();
                break;
            case R.id.iv_face:
                toggleEmojiPanel();
                break;
        }
    }

    public void selectForum() {
        recycled = false;
        KeyboardUtil.hideKeyboard(this);
        // While the selector is open, the middle name of fidNames is shown: index 2 of five names,
        // or index 1 of two. An empty or null array leaves the old name.
        if (entry.getFidNames() != null && entry.getFidNames().length > 0) {
            forumNameView.setText(entry.getFidNames()[entry.getFidNames().length / 2]);
        }
        subtitleView.setText("");
        strategy.showForumSelector();
    }

    private void publish() {
        KeyboardUtil.hideKeyboard(this);
        String title = titleEdit.getText().toString().trim();
        // Validation uses the text without images, while submitPost sends getContent(false).
        String content = contentLayout.getTextWithoutImage().trim();
        // Votes are placed on the strategy first, so it already holds them when checkInput runs.
        strategy.setVotes(contentLayout.getVotes(true));
        if (strategy.checkInput(title, content)) {
            // When images are present, submission waits on their upload, and this method returns
            // without calling submitPost.
            if (contentLayout.getImageListSize() > 0) {
                uploadImages();
                return;
            }
            submitPost();
        }
    }

    private void toggleEmojiPanel() {
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiLayout.setVisibility(View.GONE);
        } else {
            // Focus moves to a content editor before the panel opens, so emoji clicks land there;
            // the keyboard is hidden whether the panel opens or closes.
            contentLayout.getFocusEditText().requestFocus();
            emojiLayout.setVisibility(View.VISIBLE);
        }
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel; only a later press saves a draft or leaves.
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiLayout.setVisibility(View.GONE);
        } else if (!saveDraftIfNeeded()) {
            super.onBackPressed();
        }
    }

    /**
     * True means a non-empty draft was saved and the save dialog shown; false means there was
     * nothing to keep.
     */
    private boolean saveDraftIfNeeded() {
        DraftBean draft = saveDraft();
        boolean needSaved = draft != null;
        if (needSaved) {
            DraftStore.showSaveDialog(this, strategy.getDraftKey(), draft);
        }
        return needSaved;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled; cancelled picks and crops change
        // nothing.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == 9527) {
                List<String> list = data.getStringArrayListExtra("RESULT_LIST");
                if (list != null) {
                    Logger.d("PostsTag", "onActivityResult: list=" + list);
                    for (String path : list) {
                        // Paths whose files are gone are skipped, so a list of three paths with
                        // one missing file adds two images.
                        if (new File(path).exists()) {
                            contentLayout.addImage(path);
                        }
                    }
                }
            } else if (requestCode == 9288 && cropView != null) {
                String path = data.getStringExtra("PATH");
                cropView.setPath(path);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets a rebuilt instance read RECYCLED as true in onCreate.
        outState.putBoolean("RECYCLED",true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resumed = true;
        // Presenter and uploader both come from onCreate, in startPresenter and initUploaders.
        presenter.stop();
        uploader.release();
    }

    public void shakeTitle() {
        titleEdit.startAnimation(shakeAnimation);
        // Focus follows the shake so the user can correct the title at once.
        titleEdit.requestFocus();
    }

    public void shakeContent() {
        contentLayout.startAnimation(shakeAnimation);
    }

    public void showLoading(String msg) {
        loadingDialog.show();
        loadingDialog.setMessage(msg);
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    public void addImage(String tid) {
        new ListStateHelper(activity).show(tid, bodyLayout);
    }

    public CharSequence getForumName() {
        return forumNameView.getText();
    }

    public void setForumName(String name) {
        forumNameView.setText(name);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void showKeyboardDelayed() {
        // The Handler binds to the calling thread's Looper, so a call from the main thread runs
        // DelayedKeyboardShower there after 500 ms.
        new Handler().postDelayed(new DelayedKeyboardShower(this), 500);
    }

    public void setAdjustResize() {
        // Keeps the keyboard hidden on entry and resizes the window when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public boolean hasResumed() {
        return resumed;
    }

    private void initUploaders() {
        uploader = new ImageUploader(activity);
        uploader.setCallback(new ImageUploadListener(this));
        // The 9 here equals the image cap that pickImages enforces.
        photoPicker = new FriendsManager(activity, 9);
        photoPicker.setShowLoading(true);
        // Same-city upload is on only when the entry comes from the same city and the current site
        // is in the configured list.
        photoPicker.setCityUpload(entry.isFromSameCity() && isUploadToQiniuCity());
        photoPicker.setListener(new PhotoPickerCallback(this));
        // The strategy gets both uploaders; uploadImages picks one by isCircle.
        strategy.setUploaders(uploader, photoPicker);
    }

    /**
     * Also called by ImageUploadListener and PhotoPickerCallback when an upload fails.
     */
    protected void submitPost() {
        String title = titleEdit.getText().toString().trim();
        String content = contentLayout.getContent(false).trim();
        strategy.setVotes(contentLayout.getVotes(true));
        strategy.submit(title, content);
    }

    private void pickImages() {
        if (strategy.isImageUploadForbidden()) {
            ToastUtil.show(this, "亲爱的妈妈，该圈子暂时不能上传图片哦");
            return;
        }
        int imageCount = contentLayout.getImageListSize();
        // Nine is the cap: with 9 images already inserted the picker does not open.
        if (imageCount >= 9) {
            ToastUtil.show(this, this.getResources().getString(R.string.more_than_picture_limit));
            return;
        }
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiLayout.setVisibility(View.GONE);
        }
        // 选择图片前保存当前草稿
        saveDraft();
        // The picker is given the current image count and whether this is a circle post.
        SelectImagesActivity.startPicker(this, strategy.isCircle(), imageCount);
    }

    private void uploadImages() {
        // Circle posts upload through FriendsManager with a token; all others go through
        // ImageUploader.
        if (strategy.isCircle()) {
            uploadToServer();
        } else {
            uploader.upload(contentLayout.getUploadImageList());
        }
    }

    private void uploadToServer() {
        // A token already stored on the strategy is reused; otherwise CityUploader requests one,
        // and UploadResultCallback stores it and starts the same upload.
        if (!StringUtil.isEmpty(strategy.getUploadToken())) {
            photoPicker.upload(contentLayout.getUploadImageList());
        } else {
            CityUploader cityUploader = new CityUploader(this, new UploadResultCallback(this));
            cityUploader.requestToken(true, entry.isFromSameCity() && isUploadToQiniuCity());
        }
    }

    public boolean isUploadToQiniuCity() {
        // The qiniu_city_upload config holds a comma-separated list of sites, and the check is
        // whether the saved site preference appears in it exactly. With "a,b,c" and site "b" it
        // gives true; entries are not trimmed, so "a, b" does not match "b". A missing or empty
        // value gives false.
        String string = ConfigStore.getInstance(this).getString("qiniu_city_upload");
        if (!TextUtils.isEmpty(string)) {
            return Arrays.asList(string.split(",")).contains(PrefsUtil.getString(this, "site"));
        }
        return false;
    }

    public void enableVoteButton() {
        // Enables the button and swaps in the vote icon, undoing the disabled state set up for new
        // posts.
        voteButton.setEnabled(true);
        voteButton.setImageResource(R.drawable.fatie_toupiao);
    }

}
