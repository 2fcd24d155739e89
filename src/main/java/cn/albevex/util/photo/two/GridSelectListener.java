/*
 * Routes a grid cell's checkbox tap to toggleImageSelection, which checks the limit and updates
 * the mask, the path list and the counter.
 */
package cn.albevex.util.photo.two;

import android.widget.TextView;

final class GridSelectListener implements ImageGridAdapter.ItemSelectListener {
    final SelectImagesActivity activity;

    GridSelectListener(SelectImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(TextView mask, int position) {
        activity.toggleImageSelection(mask, position);
    }
}
