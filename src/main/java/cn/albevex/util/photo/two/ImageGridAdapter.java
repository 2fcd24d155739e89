/*
 * Binds image file paths to square grid cells, each with a checkbox and a mask view. getView
 * reuses inflated cells through a ViewHolder kept in the view tag, loads a thumbnail with Glide
 * and reflects each ImageItem's selected flag. Checkbox taps go through ImageCheckClickListener to
 * the ItemSelectListener passed to the constructor, which makes the actual selection change.
 */
package cn.albevex.util.photo.two;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.albevex.activity.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class ImageGridAdapter extends ArrayAdapter {
	
	/**
	 * 点击选择图片的监听
	 *
	 */
	public interface ItemSelectListener{
		void onItemSelected(TextView checkMask, int position);
	}

	private List<ImageItem> items;
	private Context context;

	private int screenWidth;
	ItemSelectListener selectListener = null;

	@Override
	public Object getItem(int position) {
		// Returns the ImageItem itself, so getItem and getImageItem yield the same object.
		return getImageItem(position);
	}

	public ImageGridAdapter(Context context, int layoutId,
			List<ImageItem> items,ItemSelectListener listener) {
		super(context, layoutId, items);
		this.items = items;
		this.context = context;
		this.selectListener = listener;
	}


	@Override
	public int getCount() {
			return items.size();
	}

	public ImageItem getImageItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if (convertView==null){
			// The context must be an Activity, or this cast fails. The width is read only when a
			// new cell is inflated, and the field keeps it for recycled cells.
			screenWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
			convertView= LayoutInflater.from(getContext()).inflate(R.layout.view_grid_item_media_chooser, parent,false);
			viewHolder=new ViewHolder();
			viewHolder.checkBox=(CheckedTextView) convertView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
			viewHolder.imageView=(ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
			viewHolder.maskView=(TextView)convertView.findViewById(R.id.select_image_bg);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}

		// For example, a 1080-pixel-wide screen makes each image view 540 by 540.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
		
		// half the screen width per side
		params.width=screenWidth / 2;
		params.height=screenWidth / 2;
		viewHolder.imageView.setLayoutParams(params);

		// The file is decoded at 100 by 100 and center-cropped; the placeholder shows until
		// loading finishes.
		Glide.with(context).load(new File(items.get(position).path)).override(100, 100).centerCrop()
				.placeholder(R.drawable.cover).into(viewHolder.imageView);

		viewHolder.checkBox.setChecked(items.get(position).selected);
		if (items.get(position).selected) {
			// Unselected cells have their mask cleared, so a recycled cell never keeps the
			// previous item's mask color.
			viewHolder.maskView.setBackgroundColor(-1342177280);
		} else {
			viewHolder.maskView.setBackgroundResource(0);
		}
		viewHolder.checkBox.setOnClickListener(new ImageCheckClickListener(this,viewHolder,position));
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		CheckedTextView checkBox;
        TextView maskView;
	}
}
