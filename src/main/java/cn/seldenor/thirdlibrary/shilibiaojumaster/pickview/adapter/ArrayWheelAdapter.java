package cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.adapter;

import java.util.List;

/**
 * Supplies the rows of a WheelView from a list. The list is read live, so later changes to it
 * show on the next redraw.
 */
public class ArrayWheelAdapter<T> {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * A null list counts as empty.
     */
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
