package cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.model;

/**
 * An item of a picker wheel that supplies its own label. Items that do not implement it are
 * shown with toString().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
