/*
 * Switches the grid to the album tapped in the catalog popup, then animates the popup closed.
 */
package cn.albevex.util.photo.two;

import android.view.View;
import android.widget.AdapterView;

final class BucketItemClickListener implements AdapterView.OnItemClickListener{
    final SelectImagesActivity activity;

    BucketItemClickListener(SelectImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View v,
                            int position, long id) {
        // List rows sit one ahead of the buckets list, so row 3 opens buckets.get(2) and marks
        // index 2 in the catalog adapter.
        Bucket bucket = activity.buckets.get(position - 1);
        activity.selectBucket(bucket, position - 1);
        activity.hideCatalogPopup();
    }
}
