/*
 * Forwards a checkbox click in one grid cell to the adapter's select listener, passing that cell's
 * mask view.
 */
package cn.albevex.util.photo.two;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

final class ImageCheckClickListener implements View.OnClickListener{
	final ImageGridAdapter adapter;
	final ImageGridAdapter.ViewHolder holder;
	/**
	 * Captured when getView binds the cell; every bind sets a fresh listener, so a recycled cell
	 * reports its current position.
	 */
	final int position;

	ImageCheckClickListener(ImageGridAdapter adapter,
			ImageGridAdapter.ViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		adapter.selectListener.onItemSelected(holder.maskView, position);
	}
}
