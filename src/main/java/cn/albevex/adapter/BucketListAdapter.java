/*
 * Backs a media picker's folder list with an ArrayAdapter of Bucket entries. getView reuses or
 * inflates a bucket_list_item row, loads the file at the bucket's path through Glide as a 100x100
 * center-cropped cover with a placeholder, writes the name, and shows the check mark only on the
 * row whose position equals selectedPosition.
 */
package cn.albevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import cn.albevex.activity.R;
import cn.albevex.util.photo.two.Bucket;

/**
 * The picker's folder catalog: each row shows the folder's cover and name, and the open folder is
 * checked. Video folders show a frame of their newest video as the cover.
 */
public class BucketListAdapter extends ArrayAdapter<Bucket> {
	private final boolean isFromVideo;
	/**
	 * Starts on the first row. The setter does not call notifyDataSetChanged, so the caller must
	 * refresh the list to move the mark.
	 */
	private int selectedPosition = 0;

	public BucketListAdapter(Context context, int resource, List<Bucket> buckets, boolean isFromVideo) {
		super(context, resource, buckets);
		this.isFromVideo = isFromVideo;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.bucket_list_item, parent, false);
		}
		Bucket bucket = getItem(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.iv_cover);
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView check = (ImageView) convertView.findViewById(R.id.iv_check);
		if (isFromVideo) {
			// asBitmap makes Glide decode the video file as a still image for the cover.
			Glide.with(getContext()).load(new File(bucket.path)).asBitmap().override(100, 100).centerCrop()
					.placeholder(R.drawable.cover).into(cover);
		} else {
			Glide.with(getContext()).load(new File(bucket.path)).override(100, 100).centerCrop()
					.placeholder(R.drawable.cover).into(cover);
		}
		name.setText(bucket.name);
		// INVISIBLE rather than GONE keeps the mark's space, so rows stay aligned. The mark is set
		// on every bind because rows are recycled.
		check.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
