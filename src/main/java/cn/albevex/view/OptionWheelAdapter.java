package cn.albevex.view;

/**
 * Items of a {@link WheelView}, shown by their text.
 */
public class OptionWheelAdapter<T> {

    private final T[] items;

    public OptionWheelAdapter(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
