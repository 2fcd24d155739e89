/*
 * Lets the user pick a head image: it loads a picture from the intent's data URI, then drag,
 * pinch-zoom and quarter-turn it behind a ClipView frame whose width-to-height ratio comes from
 * the "w2hValue" extra. On confirm it screenshots the window, cuts out the frame's region and
 * writes it to temp.jpg on external storage, returning that path as the "fileName" result. Touch
 * handling, the rotate button and the centering logic all edit one shared imageMatrix. savedMatrix
 * holds a snapshot from the start of each gesture, and touchMode is 0 for none, 1 for drag and 2
 * for zoom. onCreate must read w2hValue before findViews and call findViews before setupImage,
 * since each step uses values set by the previous one.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.friends.manager.FriendsManager;
import cn.albevex.util.BitmapUtil;
import cn.albevex.util.ToastUtil;
import cn.albevex.view.ClipView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

public class HeadImage extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	private ImageView imageView;
	private TextView cancelButton, okButton, rotateButton;
	private ClipView clipView;
	private Bitmap bitmap;
	private int screenWidth, screenHeight;
	private Rect drawableBounds;
	private int statusBarHeight = 0, titleBarHeight = 0;
	/**
	 * Counts every rotate press and only grows, so rotateIndex is derived from it.
	 */
	private int rotateCount = 0;// 几次旋转
	/**
	 * Number of counter-clockwise quarter turns now applied, from 0 to 3.
	 */
	private int rotateIndex = 0;// 旋转规则 4为一组

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.headimage);
		final Intent intent = getIntent();
		w2hValue = intent.getFloatExtra("w2hValue", 1);
		findViews();
		bindListeners();
		Uri uri = intent.getData();
		// Every failure path (no URI, unresolvable path, undecodable file) shows the same toast
		// and closes the screen.
		if (uri != null) {
			String path = getPathFromUri(uri);
			if (path != null && new File(path).exists()) {
				bitmap = loadBitmap(path);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					setupImage();
				} else {
					ToastUtil.show(HeadImage.this, "操作错误请重新选择图片");
					finish();
				}
			} else {
				ToastUtil.show(HeadImage.this, "操作错误请重新选择图片");
				finish();
			}

		} else {
			ToastUtil.show(HeadImage.this, "操作错误请重新选择图片");
			finish();
		}
	}

	/**
	 * Must run after setImageBitmap because it reads the drawable's bounds, and after findViews
	 * because computeMinScale needs displayMetrics.
	 */
	private void setupImage() {
		drawableBounds = imageView.getDrawable().getBounds();
		readStatusBarHeight();
		computeMinScale();
		constrainCenter(); // 保证图片初始位置处于正确的位置
		imageView.setImageMatrix(imageMatrix);
	}

	/**
	 * 读取状态栏高度
	 **/
	private void readStatusBarHeight() {
		// Reads the platform's internal status_bar_height dimension by reflection; on any failure
		// statusBarHeight stays 0, which only shifts the vertical centering.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A URI whose text contains "content:" is resolved through the MediaStore DATA column of its
	 * first row; any other URI is taken as a direct file path.
	 */
	private String getPathFromUri(Uri uri) {
		String filePath;
		if (uri.toString().contains("content:")) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			filePath = cursor.getString(column_index);
		} else {
			filePath = uri.getPath();
		}
		return filePath;
	}

	/**
	 * Decodes in two passes: the first pass only measures the image, then BitmapUtil picks a
	 * sample size and the second pass decodes for real. The stream is reopened because the first
	 * decode consumed it. The result is rotated upright by the stored picture degree. It also
	 * assigns the bitmap field, and any exception returns null.
	 */
	private Bitmap loadBitmap(String path) {
		Bitmap newBitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream stream = new FileInputStream(path);
			NBSBitmapFactoryInstrumentation.decodeStream(stream, null, options);// options
																// 将图像区域的元数据（如宽度和高度）返回到 outXXX 字段。
			options.inSampleSize = BitmapUtil.computeSampleSize(options, -1, 880000);
			options.inJustDecodeBounds = false;
			stream.close();
			stream = new FileInputStream(path);
			bitmap = NBSBitmapFactoryInstrumentation.decodeStream(stream, null, options);
			stream.close();
			int degree = BitmapUtil.readPictureDegree(path);
			if (degree != 0) {// 判断照片旋转角度，旋转照片
				bitmap = BitmapUtil.rotateBitmap(bitmap, degree);
			}
			newBitmap = bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newBitmap;
	}
	/**
	 * Crop frame width-to-height ratio (1 means square); it sizes both the ClipView and the region
	 * cut in captureCroppedBitmap.
	 */
	private float w2hValue = 1.0f;

	private void findViews() {
		imageView = (ImageView) findViewById(R.id.imageView);
		cancelButton = (TextView) findViewById(R.id.cancel_btn);
		okButton = (TextView) findViewById(R.id.ok_btn);
		rotateButton = (TextView) findViewById(R.id.rotate_btn);
		clipView = (ClipView) findViewById(R.id.clipview);
		clipView.setW2hValue(w2hValue);
		// In landscape the two sides are swapped so screenWidth is always the shorter one, e.g.
		// 1920x1080 becomes width 1080 and height 1920.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		if (screenWidth > screenHeight) { // 横屏
			int temp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = temp;
		}
		this.imageView.setImageMatrix(imageMatrix);
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		rotateButton.setOnClickListener(this);

		imageView.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {

		case R.id.cancel_btn:
			finish();
			break;
		// The saved frame replaces the bitmap field, so onDestroy recycles the cropped image
		// rather than the source.
		case R.id.ok_btn:
			if (bitmap == null) {
				ToastUtil.show(HeadImage.this, "操作错误请重新选择图片");
				finish();
				break;
			}
			bitmap = captureCroppedBitmap();
			// Must match the path saveBitmap writes to, since only this string is returned to the
			// caller and stored in FriendsManager.
			String fileName = Environment.getExternalStorageDirectory()
					+ File.separator + "temp.jpg";
			if (!saveBitmap(bitmap)) {
				ToastUtil.show(HeadImage.this, "操作错误请重新选择图片");
				finish();
				break;
			}
			if (FriendsManager.getInstance() != null)
				FriendsManager.getInstance().setHeadImagePath(fileName);
			setResult(Activity.RESULT_OK,
					new Intent().putExtra("fileName", fileName));
			finish();
			break;
		case R.id.rotate_btn:
			// Example: after five presses rotateCount is 5, so rotateIndex is 1. isPointInCrop and
			// constrainMatrix read it to know the image's orientation.
			rotateIndex = ++rotateCount % 4;
			imageMatrix.postRotate(-90, imageView.getWidth() / 2,
					imageView.getHeight() / 2);
			// savedMatrix is turned too, about the origin, so the snapshot taken at ACTION_DOWN
			// reflects the new orientation.
			savedMatrix.postRotate(-90);
			imageView.setImageMatrix(imageMatrix);
			break;
		}
	}

	/**
	 * 标志位(初始无触碰)
	 */
	int touchMode = 0;
	DisplayMetrics displayMetrics;
	/**
	 * savedMatrix holds imageMatrix as it was when the current gesture began.
	 */
	Matrix imageMatrix = new Matrix(), savedMatrix = new Matrix(); // 暂存用；
	PointF lastPoint = new PointF(), midPoint = new PointF();
	/**
	 * oldDist is the finger spacing when zoom began. minScale is the smallest scale a pinch may
	 * reach, set by computeMinScale.
	 */
	float oldDist = 1f, minScale;

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		NBSEventTrace.onTouchEvent(view, motionEvent);
		ImageView imageView = (ImageView) view;

		// Drag only starts when the first finger lands on the drawn image, and zoom only when the
		// fingers are more than 10 px apart and the first is on it. Each MOVE rebuilds imageMatrix
		// from savedMatrix, so offsets and scale are measured from the gesture start rather than
		// added up per event. Example: fingers 100 px apart that spread to 150 px give a scale of
		// 1.5 about their midpoint.
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix);// 将图片当前的位置暂存
			lastPoint.set(motionEvent.getX(), motionEvent.getY());
			if (isPointInCrop(motionEvent.getX(), motionEvent.getY())) {
				Log.d("11", "mode=DRAG");
				touchMode = 1;
			} else {
				touchMode = 0;
			}

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(motionEvent);
			boolean isInCrop = isPointInCrop(motionEvent.getX(),
					motionEvent.getY());
			Log.d("11", "oldDist=" + oldDist);
			if (oldDist > 10f && isInCrop) {
				savedMatrix.set(imageMatrix);
				midPoint(midPoint, motionEvent);
				touchMode = 2;
				Log.d("11", "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			touchMode = 0;
			Log.d("11", "mode=NONE");
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(motionEvent.getX() - lastPoint.x,
						motionEvent.getY() - lastPoint.y);
			} else if (touchMode == 2) {
				float newDist = spacing(motionEvent);
				Log.d("11", "newDist=" + newDist);
				if (newDist > 10f) {
					imageMatrix.set(savedMatrix);
					float scale = newDist / oldDist;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}

		imageView.setImageMatrix(imageMatrix);
		checkZoomLimit();
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 判断触点是否落在当前（按旋转次数）绘制的图片区域内
	 * 
	 * */
	private boolean isPointInCrop(float pointX, float pointY) {
		RectF bitmapDrawingRect = null;

		float[] matrix = new float[9];
		imageMatrix.getValues(matrix);
		float scale = Math.max(Math.abs(matrix[0]), Math.abs(matrix[1]));
		switch (rotateIndex) {
		case 0:
			bitmapDrawingRect = new RectF(matrix[2], matrix[5], matrix[2]
					+ drawableBounds.width() * scale, matrix[5]
					+ drawableBounds.height() * scale);
			break;
		case 1:
			bitmapDrawingRect = new RectF(matrix[2], matrix[5]
					- drawableBounds.width() * scale, matrix[2]
					+ drawableBounds.height() * scale, matrix[5]);
			break;
		case 2:
			bitmapDrawingRect = new RectF(matrix[2]
					- drawableBounds.width() * scale, matrix[5]
					- drawableBounds.height() * scale, matrix[2], matrix[5]);
			break;
		case 3:
			bitmapDrawingRect = new RectF(matrix[2]
					- drawableBounds.height() * scale, matrix[5], matrix[2],
					matrix[5] + drawableBounds.width() * scale);
			break;
		}
		if (bitmapDrawingRect == null) {
			return false;
		}
		return bitmapDrawingRect.contains(pointX, pointY);
	}

	/**
	 * 计算图片缩放最小值与clipView宽度的比值
	 * 
	 * */
	private void computeMinScale() {
		float widthScale = ((float) displayMetrics.widthPixels)
				/ bitmap.getWidth();
		float heightScale = ((float) displayMetrics.widthPixels)
				/ bitmap.getHeight();
		minScale = Math.min(widthScale, heightScale) / 2f;

		if (minScale < 0.5) {
			widthScale = ((float) displayMetrics.widthPixels)
					/ bitmap.getWidth();
			heightScale = ((float) displayMetrics.widthPixels)
					/ bitmap.getHeight();

			float scale = Math.max(widthScale, heightScale);
			imageMatrix.postScale(scale, scale);
		} else {
			minScale = 1;
		}
	}

	/**
	 * 检查是否缩放到最小值或最大值
	 * 
	 * */
	private void checkZoomLimit() {
		float[] matrix = new float[9];
		imageMatrix.getValues(matrix);
		float currentScale = Math.max(Math.abs(matrix[0]),
				Math.abs(matrix[1]));

		// Only checked during a pinch. Going below minScale resets the whole matrix to a plain
		// scale, which drops both offset and rotation, so constrainCenter recenters it and
		// restores the rotation. Going above 10 reverts to the scale at the gesture start.
		if (touchMode == 2) {
			if (currentScale < minScale) {
				imageMatrix.setScale(minScale, minScale);
				constrainCenter();
			}
			if (currentScale > 10) {
				imageMatrix.set(savedMatrix);
			}

		}
	}

	private void constrainCenter() {
		constrainMatrix(true, true);
	}

	/**
	 * Measures the bitmap's rectangle under the current matrix. A side smaller than the screen is
	 * centered, with the status bar taken off the height. A larger side is pulled back so no gap
	 * shows at the top or left. Example: screenHeight 1920, image height 1000, status bar 60 and
	 * top 0 give deltaY = (1920-1000-60)/2 = 430.
	 */
	protected void constrainMatrix(boolean constrainLeftRight,
			boolean constrainTopBottom) {
		float deltaX = 0, deltaY = 0;
		Matrix temp = new Matrix();
		temp.set(imageMatrix);

		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		temp.mapRect(rect);

		float newHeight = rect.height();
		float newWidth = rect.width();

		if (constrainTopBottom) {
			if (newHeight < screenHeight) {
				deltaY = (screenHeight - newHeight - statusBarHeight) / 2
						- rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = imageView.getHeight() - rect.bottom;
			}
		}

		if (constrainLeftRight) {
			if (newWidth < screenWidth) {
				deltaX = (screenWidth - newWidth) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right > screenWidth) {
				deltaX = (screenWidth - newWidth) / 2 - rect.left;
			}
		}
		imageMatrix.postTranslate(deltaX, deltaY);
		// rotateIndex turns are added back around the view center, which assumes the caller passed
		// an unrotated matrix, as setScale in checkZoomLimit leaves one.
		if (rotateIndex % 4 != 0) {
			imageMatrix.postRotate(rotateIndex % 4 * -90,
					imageView.getWidth() / 2, imageView.getHeight() / 2);
		}
	}

	/**
	 * Takes the crop from a screenshot rather than the bitmap, so it holds whatever the matrix
	 * shows. Example: screen 1080x1920, w2hValue 1, status bar 60 and title bar 0 give top =
	 * (1920-1080+60)/2 + 1 = 451. The region then starts 6 px from the left and is 1069 px on each
	 * side.
	 */
	private Bitmap captureCroppedBitmap() {
		readWindowOffsets(); // 存在运行时的横竖屏切换，获得当前staturBarHeight
		bitmap = captureDecorView();
		
		int top = (int) ((screenHeight - screenWidth * w2hValue + statusBarHeight + titleBarHeight) / 2 + 1);
		bitmap = Bitmap.createBitmap(bitmap, 6, top,
				screenWidth - 5 - 5 - 1, (int) (screenWidth * w2hValue - 5 - 5 - 1));
		return bitmap;
	}

	/**
	 * 获取两个偏移量
	 */
	private void readWindowOffsets() {
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The visible frame's top edge is the status bar height; the content view's top minus that
		// leaves the title bar height.
		statusBarHeight = rect.top; // 状态栏的高度，所以如果不考虑状态栏，这里就是0
		int contentViewTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		titleBarHeight = contentViewTop - statusBarHeight;
		Log.v("11", "statusBarHeight = " + statusBarHeight
				+ ", titleBarHeight = " + titleBarHeight);
	}

	/**
	 * 得到DecorView截图
	 * 
	 * 
	 */
	private Bitmap captureDecorView() {
		// Returns the decor view's drawing cache, which captures the image, the ClipView overlay
		// and the buttons as drawn.
		View decorView = getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		return decorView.getDrawingCache();
	}

	/**
	 * Writes JPEG at quality 100 to temp.jpg and returns whether compression succeeded; any
	 * exception returns false, and the stream is closed either way.
	 */
	boolean saveBitmap(Bitmap b) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(Environment
					.getExternalStorageDirectory()
					+ File.separator + "temp.jpg");
			return b.compress(format, 100, stream);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}
}
