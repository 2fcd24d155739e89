/*
 * Lets the user straighten a picture before upload: it loads the image from the intent's data URI,
 * then drag, pinch-zoom and turn it clockwise by quarter turns. On OK the bitmap is redrawn
 * through imageMatrix and saved as content_pic_temp.jpg on external storage, returning that path
 * as the "fileName" result. The inner TouchHandler and the rotate button both edit the outer
 * imageMatrix. They share savedMatrix and touchMode (0 none, 1 drag, 2 zoom) with it, and
 * checkZoomLimit keeps pinch scale between 1 and 2.
 */
package cn.albevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.util.BitmapUtil;
import cn.albevex.util.ToastUtil;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

public class ImageRotate extends BaseActivity implements View.OnClickListener {
	ImageView imageView;
	Bitmap bitmap;
	TextView cancelButton, rotateButton, okButton;
	private float oldDist;
	private DisplayMetrics displayMetrics;
	private int screenWidth, screenHeight;
	private int touchMode = 0;
	private Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF lastPoint = new PointF();
	private PointF midPoint = new PointF();
	private int statusBarHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_rotate);

		imageView = (ImageView) findViewById(R.id.pic);
		rotateButton = (TextView) findViewById(R.id.rotate_btn);
		rotateButton.setOnClickListener(this);
		okButton = (TextView) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Swaps the sides in landscape so screenWidth is always the shorter dimension that
		// constrainMatrix centers against.
		if (screenWidth > screenHeight) { // 横屏
			int temp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = temp;
		}
		final Intent intent = getIntent();
		Uri uri = intent.getData();
		// A missing URI skips loading without finishing; onResume then closes the screen because
		// bitmap is still null.
		if (uri != null) {
			bitmap = loadBitmapFromUri(uri);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				readStatusBarHeight();
				// statusBarHeight must be read first, since the vertical centering subtracts it.
				constrainMatrix(true, true); // 保证图片初始位置处于正确的位置
			} else {
				ToastUtil.show(ImageRotate.this, "上传图片操作错误请重新选择图片");
				finish();
			}
		}
		imageView.setImageMatrix(imageMatrix);
		imageView.setOnTouchListener(new TouchHandler());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bitmap == null) {
			ToastUtil.show(ImageRotate.this, "上传图片操作错误请重新选择图片");
			finish();
		}
	}

	/**
	 * Resolves a content URI through the MediaStore DATA column and any other URI as a plain path,
	 * then decodes twice: once for bounds and once with BitmapUtil's sample size. Unlike HeadImage
	 * it applies no stored rotation. Any failure returns null.
	 */
	private Bitmap loadBitmapFromUri(Uri uri) {
		Bitmap newBitmap = null;
		try {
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
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream stream = new FileInputStream(filePath);
			NBSBitmapFactoryInstrumentation.decodeStream(stream, null, options);
			stream.close();
			options.inSampleSize = BitmapUtil.computeSampleSize(options, -1, 544000);
			options.inJustDecodeBounds = false;
			stream = new FileInputStream(filePath);
			bitmap = NBSBitmapFactoryInstrumentation.decodeStream(stream, null, options);
			stream.close();
			newBitmap = bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newBitmap;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.ok_btn:
			if (bitmap == null) {
				ToastUtil.show(ImageRotate.this, "上传图片操作错误请重新选择图片");
				finish();
				break;
			}
			// If either side exceeds 1200 px, only the 500x500 region at the bitmap's top-left is
			// kept. Otherwise the whole bitmap is used, and imageMatrix's scale and rotation shape
			// the output in both cases.
			Bitmap rotateBmp = bitmap.getWidth() > 1200
					|| bitmap.getHeight() > 1200 ? Bitmap.createBitmap(bitmap,
					0, 0, 500, 500, imageMatrix, true) : Bitmap
					.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
							.getHeight(), imageMatrix, true);
			Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
			FileOutputStream stream = null;
			try {
				stream = new FileOutputStream(Environment
						.getExternalStorageDirectory()
						+ File.separator + "content_pic_temp.jpg");
				rotateBmp.compress(format, 100, stream);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
				// A write failure leaves the screen open with no result set.
				break;
			}
			setResult(
					Activity.RESULT_OK,
					new Intent().putExtra("fileName",
							Environment.getExternalStorageDirectory()
									+ File.separator + "content_pic_temp.jpg"));
			finish();
			break;
		case R.id.rotate_btn:
			if (bitmap == null) {
				ToastUtil.show(ImageRotate.this, "上传图片操作错误请重新选择图片");
				finish();
			}
			// Turns 90 degrees clockwise about the view center, with no re-centering afterward.
			imageMatrix.postRotate(90, imageView.getWidth() / 2, imageView
					.getHeight() / 2);
			imageView.setImageMatrix(imageMatrix);
			break;
		}
	}

	/**
	 * Maps the bitmap rect through the matrix and shifts it: a side shorter than the screen is
	 * centered, and a longer one is pulled to close a gap at the top or left. Example: screenWidth
	 * 1080, image width 800 and left 0 give deltaX = (1080-800)/2 = 140.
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
	}

	/**
	 * 检查是否缩放到最小值或最大值
	 * 
	 * */
	private void checkZoomLimit() {
		float[] matrix = new float[9];
		imageMatrix.getValues(matrix);
		float currentScale = Math.max(Math.abs(matrix[0]), Math
				.abs(matrix[1]));

		// Only applies during a pinch. Example: a scale of 0.8 is multiplied by 1.25 back to 1.0
		// about the origin and then recentered. Anything above 2 reverts to the gesture's starting
		// matrix.
		if (touchMode == 2) {
			if (currentScale < 1f) {
				imageMatrix.postScale(1f / currentScale, 1f / currentScale);
				constrainMatrix(true, true);
			}
			if (currentScale > 2) {
				imageMatrix.set(savedMatrix);
			}

		}
	}

	/**
	 * 读取状态栏高度
	 **/
	private void readStatusBarHeight() {
		// Reads the internal status_bar_height dimension by reflection; if any step fails,
		// statusBarHeight stays 0.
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
	 * Unlike HeadImage, any first touch starts a drag with no hit test. Every MOVE rebuilds
	 * imageMatrix from savedMatrix, so offsets and scale count from the gesture start.
	 */
	class TouchHandler implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			NBSEventTrace.onTouchEvent(v, event);
			ImageView imageView = (ImageView) v;

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(imageMatrix);// 将图片当前的位置暂存
				lastPoint.set(event.getX(), event.getY());
				touchMode = 1;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				// A second finger starts zoom only when the fingers are more than 10 px apart,
				// which also keeps the later newDist/oldDist division away from tiny values.
				if (oldDist > 10f) {
					savedMatrix.set(imageMatrix);
					midPoint(midPoint, event);
					touchMode = 2;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				touchMode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1) {
					imageMatrix.set(savedMatrix);
					imageMatrix.postTranslate(event.getX() - lastPoint.x, event
							.getY()
							- lastPoint.y);
				} else if (touchMode == 2) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						imageMatrix.set(savedMatrix);
						float scale = newDist / oldDist;
						imageMatrix.postScale(scale, scale, midPoint.x,
								midPoint.y);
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
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, releasing the decoded source bitmap.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
