/*
 * Lets the user pick images album by album from the media store and hands the chosen file paths
 * back to the caller. onCreate reads the launch extras, binds the views and starts a background
 * task; SelectHandler then builds the album catalog and opens an album, whose images fill a
 * checkable grid. selectedPaths holds the selection shared by the grid toggle, the done button and
 * the camera result. Results leave as an activity result for posts, or otherwise as a broadcast
 * chosen by the upload and group chat tags.
 */
package cn.albevex.util.photo.two;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.albevex.activity.R;
import cn.albevex.activity.BaseActivity;
import cn.albevex.adapter.BucketListAdapter;
import cn.albevex.post.PostsActivity;
import cn.albevex.util.BitmapUtil;
import cn.albevex.util.StringUtil;
import cn.albevex.view.RefleshListView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.util.ArrayList;

public class SelectImagesActivity extends BaseActivity {

	/**
	 * The onActivityResult parameter of the same name shadows this field, so it is qualified with
	 * the class name there.
	 */
	public static int resultCode = 123;

	/**
	 * Launches with request code 9527. FROM_POSTS makes returnSelectionToPosts return the paths as
	 * RESULT_LIST. supportVideo adds the upload tag and a maxPhoto of 9, which changes the limit
	 * message.
	 */
	public static void startPicker(PostsActivity activity, boolean supportVideo, int photoCount) {
        Intent picker = new Intent(activity, SelectImagesActivity.class);
        picker.putExtra("FROM_POSTS", true);
        if (supportVideo) {
            picker.putExtra("qiniuUpload", "qiniuUpload");
            picker.putExtra("maxPhoto", 9);
        }
        activity.startActivityForResult(picker, 9527);
        // The picker allows the slots left out of 9. For example, photoCount 3 allows 6.
        PhotoConfig.setMaxPhoto(9 - photoCount);
    }

    /**
     * Returns false unless launched with FROM_POSTS; callers then deliver the result themselves by
     * broadcast.
     */
    public boolean returnSelectionToPosts() {
        boolean fromPosts = getIntent().getBooleanExtra("FROM_POSTS", false);
        if (fromPosts) {
            Intent result = new Intent();
            result.putStringArrayListExtra("RESULT_LIST", selectedPaths);
            setResult(RESULT_OK, result);
            finish();
            return true;
        }
        return false;
    }
	public boolean selectMoreImagesTip = false;
	// result Path
	ArrayList<String> selectedPaths = new ArrayList<>();
	/**
	 * Only its directory part, up to the last slash, is used to filter the open album's images.
	 */
	private String currentPath = "";
	private TextView tipsView;

	private Cursor imageCursor, folderCursor;

	/**
	 * Column order matters: loadAllImages reads indexes 0 to 2, and loadBucketImages uses index 0
	 * as the bucket id column.
	 */
	private static final String[] PROJECTION = { "bucket_id", "bucket_display_name",
			MediaStore.Images.Media.DATA };

	// GridView
	private GridView gridView;
	ImageGridAdapter imageAdapter;

	// top bar
	AlertDialog loadingDialog;
	private TextView backView;
	private TextView titleView;
	private RelativeLayout doneLayout;
	private LinearLayout cameraLayout;

	// popup window
	AsyncTask<Void, Void, Void> loadTask;
	/**
	 * Albums in first-seen order; the catalog adapter shows this same list.
	 */
	ArrayList<Bucket> buckets = new ArrayList<>();
	private ArrayList<ImageItem> folderImages;
	private RefleshListView bucketListView;
	/**
	 * Null until showCatalogPopup runs; each call replaces it.
	 */
	PopupWindow catalogPopup;
	private BucketListAdapter bucketAdapter;
	ImageView arrowView;
	private Thread workerThread;

	// uploader tag
	String qiniuUploadTag = null;
	String groupChatTag = null;
	private int maxPhoto = 0;

	Handler handler = new SelectHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// window setting
		setContentView(R.layout.view_grid_layout_media_chooser_three);
		// Loading starts last, so the grid and title views exist before the handler acts on load
		// results.
		readIntentExtras();
		bindViews();
		startLoading();
	}

	private void readIntentExtras() {

		if (getIntent().hasExtra("select_more_images_tip")) {
			selectMoreImagesTip = getIntent().getBooleanExtra("select_more_images_tip",
					false);
		}
		if (getIntent().hasExtra("qiniuUpload")) {
			qiniuUploadTag = getIntent().getStringExtra("qiniuUpload");
		}
		if (getIntent().hasExtra("maxPhoto")) {
			maxPhoto = getIntent().getIntExtra("maxPhoto", 0);
		}
		if (getIntent().hasExtra("groupchatforimage")) {
			groupChatTag = getIntent().getStringExtra("groupchatforimage");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clean others
		if (workerThread != null) {
			workerThread.interrupt();
			workerThread = null;
		}
	}

	private void bindViews() {

		// top bar
		titleView = (TextView) findViewById(R.id.titleTextViewFromMediaChooserHeaderBar);
		backView = (TextView) findViewById(R.id.back_btn);
		arrowView = (ImageView) findViewById(R.id.arrow_iv);
		cameraLayout = (LinearLayout) findViewById(R.id.camera_layout);

		gridView = (GridView) findViewById(R.id.gridViewFromMediaChooser);
		doneLayout = (RelativeLayout) findViewById(R.id.doneImageViewFromMediaChooserHeaderView);

		tipsView = (TextView) findViewById(R.id.choose_tips);
		if (getIntent().hasExtra("changebackground")) {
			tipsView.setVisibility(View.GONE);
		}
		tipsView.setText("0/" + PhotoConfig.maxCount);

		this.findViewById(R.id.select_catalog_layout).setOnClickListener(
				new CatalogToggleListener(this));

		cameraLayout.setOnClickListener(new CameraClickListener(this));

		backView.setOnClickListener(new BackClickListener(this));
		doneLayout.setOnClickListener(new DoneClickListener(this));
	}

	/**
	 * Opens an album: marks its catalog row, resets PhotoConfig.selectedCount to 0, loads its
	 * images and shows its name. It uses bucketAdapter, so showCatalogPopup must run first.
	 * selectedPaths is not cleared, so earlier picks stay selected.
	 */
	void selectBucket(Bucket bucket, int position) {
		bucketAdapter.setSelectedPosition(position);
		bucketAdapter.notifyDataSetInvalidated();
		PhotoConfig.selectedCount = 0;
		currentPath = bucket.path;
		loadBucketImages(bucket.id);
		titleView.setText(bucket.name);
		arrowView.setImageResource(R.drawable.uparrow);
	}

	private void startLoading() {
		// 加载图片
        loadTask = new LoadAllImagesTask(this);
		Void[] params = new Void[0];
		// Because loadTask is a freshly created AsyncTask, this test is false and the task always
		// runs through the instrumentation helper.
		if (!(loadTask instanceof AsyncTask)) {
			loadTask.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute(loadTask, params);
		}
	}

	/**
	 * Each image row, newest first, yields a Bucket from its bucket id, name and file path. A
	 * Bucket equal to one already listed is skipped, so the kept one comes from the newest
	 * matching row. A null cursor leaves buckets unchanged.
	 */
	final void loadAllImages() {
		imageCursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
				null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		if (imageCursor != null) {
			// 遍历所有的图片 ，得到封面路径、图片所属的文件夹的名称、id
			buckets.clear();
			try {
				while (imageCursor.moveToNext()) {
					int id = imageCursor.getInt(0);
					String name = imageCursor.getString(1);
					String data = imageCursor.getString(2);
					// 文件的路径
					Bucket bucket = new Bucket(id, name, data);
					if (!buckets.contains(bucket)) {
						buckets.add(bucket);
					}
				}
			} finally {
				if (imageCursor != null) {
					imageCursor.close();
				}
			}
		}
	}

	/**
	 * Builds a cancelable dialog without showing it; SelectHandler shows it on message 1.
	 */
	public AlertDialog.Builder createLoadingDialogBuilder(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setTitle("正在加载...");
		builder.setOnCancelListener(new DialogCancelListener(this));
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_loading_media_chooser, null);
		builder.setView(view);
		return builder;
	}

	/**
	 * show the catalog popup window
	 */
	final void showCatalogPopup() {
		// Builds a new full-screen, focusable popup with the album list and slides the list in. It
		// creates bucketListView and bucketAdapter, which hideCatalogPopup and selectBucket need.
		// CatalogToggleListener shows the popup later.
		View view = getLayoutInflater().inflate(R.layout.images_catalog_popupwindow, null);

		catalogPopup = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		catalogPopup.setAnimationStyle(R.style.AnimationPreview);
		catalogPopup.setTouchable(true);
		catalogPopup.setOutsideTouchable(true);
		catalogPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		catalogPopup.setOnDismissListener(new PopupDismissListener(this));
		bucketListView = (RefleshListView) view.findViewById(R.id.listview);
		ImageView ivTransparent = (ImageView) view
				.findViewById(R.id.image_transparent_layout);
		bucketListView.setOnItemClickListener(new BucketItemClickListener(this));
		ivTransparent.setOnClickListener(new CatalogCloseListener(this));

		bucketAdapter = new BucketListAdapter(this, 0, buckets, false);
		bucketListView.setAdapter(bucketAdapter);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.top_in);
		bucketListView.startAnimation(animation);
	}

	/**
	 * CatalogAnimationListener dismisses the popup only after top_out ends, so the list slides out
	 * first.
	 */
	final void hideCatalogPopup() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.top_out);
		animation.setAnimationListener(new CatalogAnimationListener(this));
		bucketListView.startAnimation(animation);
	}

	private void loadBucketImages(int bucketId) {// 加载某个bucket下所有的图片
		try {
			// For bucket id 42, this builds bucket_id = 42.
			String selection = PROJECTION[0] + " = " + bucketId;
			String[] projection = new String[] { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID };
			folderCursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					selection, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			fillFolderImages(folderCursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the cursor even if the query or the filling threw, and dismisses any loading
			// dialog.
			if (folderCursor != null && !folderCursor.isClosed())
				folderCursor.close();
			if (loadingDialog != null)
				loadingDialog.dismiss();
		}
	}

	/**
	 * Keeps only rows whose directory matches currentPath's; for example, /sdcard/DCIM/a.jpg keeps
	 * /sdcard/DCIM/b.jpg but not /sdcard/DCIM/x/c.jpg. A kept item starts selected if its path is
	 * already in selectedPaths.
	 */
	private void fillFolderImages(Cursor cursor) {// 取出某个bucket下所有的图片
		String path = null;
		// With no rows, the grid keeps its previous adapter and only a toast is shown.
		if (cursor.getCount() > 0) {
			folderImages = new ArrayList<>();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				path = cursor
						.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
						.toString();
				ImageItem item = new ImageItem(path, false);
				if (currentPath.substring(0, currentPath.lastIndexOf("/") + 1).equals(
						path.substring(0, path.lastIndexOf("/") + 1))) {
					item.selected = selectedPaths.contains(path);
					folderImages.add(item);
				}
			}
			imageAdapter = new ImageGridAdapter(this, 0, folderImages, new GridSelectListener(this));
			gridView.setAdapter(imageAdapter);
		} else
            Toast.makeText(SelectImagesActivity.this, "您的手机暂时没有图片", Toast.LENGTH_SHORT).show();
		folderCursor.close();
		gridView.setOnItemClickListener(new ImageOpenListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	static final class CatalogAnimationListener implements Animation.AnimationListener {
		final SelectImagesActivity activity;

		CatalogAnimationListener(SelectImagesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Defers the dismissal to a later message on the current looper instead of dismissing
			// inside the animation callback.
			new Handler().post(new PopupDismissRunnable(this));
		}

	}

	/**
	 * Selecting is refused with a toast when selectedPaths already holds exactly
	 * PhotoConfig.maxCount paths; deselecting always goes through. For example, with a maxCount of
	 * 6 and six paths, tapping another image only shows the message.
	 */
	public void toggleImageSelection(TextView maskView, int position) {
		ImageItem image = imageAdapter.getImageItem(position);
		if (!image.selected && PhotoConfig.maxCount == selectedPaths.size()) {
			String postString = "最多添加" + PhotoConfig.maxCount +
					"张图片";
			// selectMoreImagesTip gives the plain count. Otherwise, no upload tag gives the
			// general limit. With the tag, a maxPhoto of 1 gives the one-image text, 0 the part
			// limit, and any other value the formatted limit.
			String tips = !selectMoreImagesTip ?
					(StringUtil.isEmpty(qiniuUploadTag) ? getResources().getString(R.string.more_than_picture_limit) :
							maxPhoto == 1 ? "只能选择一张图片" : maxPhoto == 0 ? getResources().getString(R.string.part_picture_limit) :
									String.format(getString(R.string.talk_picture_limit), maxPhoto)) : postString;
			Toast.makeText(
					SelectImagesActivity.this,
					tips,
					Toast.LENGTH_SHORT).show();
			return;
		}
		image.selected = !image.selected;
		imageAdapter.notifyDataSetChanged();
		if (image.selected) {
			maskView.setBackgroundColor(2134095333);
			selectedPaths.add(image.path.toString());
			PhotoConfig.selectedCount++;
		} else {
			maskView.setBackgroundResource(0);
			selectedPaths.remove(image.path.toString().trim());
			PhotoConfig.selectedCount--;
		}
		// The camera button shows only while nothing is selected.
		if (selectedPaths.size() == 0) {
			tipsView.setText("0/" + PhotoConfig.maxCount);
			cameraLayout.setVisibility(View.VISIBLE);
		} else {
			tipsView.setText(selectedPaths.size() + "/" + PhotoConfig.maxCount);
			cameraLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String path;
			path = BitmapUtil.cameraPath;
			if (path != null) {
				selectedPaths.clear();
				selectedPaths.add(path);
                if (!returnSelectionToPosts()) {
                    Intent intent = new Intent();
                    if (StringUtil.isEmpty(qiniuUploadTag))
                        if (StringUtil.isEmpty(groupChatTag))
                            intent.setAction("lNc_imageSelectedAction");
                        else
                            intent.setAction("groupchatforimage");
                    else
                        intent.setAction("qiniuUpload");

                    intent.putStringArrayListExtra("list",
                            selectedPaths);
                    sendBroadcast(intent);
                    setResult(SelectImagesActivity.resultCode);
                    finish();
                }
			} else {
				Toast.makeText(SelectImagesActivity.this, "拍照失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
