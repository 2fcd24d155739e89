/*
 * Callbacks reporting one selected index, or a changed start-and-count range.
 */
package cn.albevex.ads;

public interface IndexSelectListener {
    /**
     * 选择对应的索引
     */
    void onIndexSelected(int index);

    void onIndexRangeChanged(int startIndex, int count);
}
