/*
 * Caches the child views of a list row in a SparseArray stored as the row's tag, so repeated
 * lookups by id skip findViewById.
 */
package cn.albevex.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的ViewHolder：子view按id缓存在item的tag里
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // If any other object was set as the tag, this cast throws, so row views must leave their
        // tag to this helper.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        // A null from findViewById is stored too, but since null reads as missing, the view is
        // looked up again on the next call.
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
