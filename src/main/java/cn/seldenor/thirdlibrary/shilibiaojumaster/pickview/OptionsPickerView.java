package cn.seldenor.thirdlibrary.shilibiaojumaster.pickview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.adapter.ArrayWheelAdapter;
import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.lib.WheelView;

/**
 * Picker with up to three wheels of options. With linkage, the second wheel shows
 * options2Items.get(first index) and the third options3Items.get(first index).get(second
 * index), refreshed whenever a wheel before them settles. Without linkage they show the lists
 * at index 0. Confirm reports the three indexes; wheels that are not used report 0.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private final WheelView wvOption3;
    private ArrayList<ArrayList<T>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        wvOption1 = addWheel();
        wvOption2 = addWheel();
        wvOption3 = addWheel();
        wvOption1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    refreshOption2();
                }
            }
        });
        wvOption2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    refreshOption3();
                }
            }
        });
    }

    /**
     * A single wheel of options.
     */
    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    /**
     * options2Items and options3Items may be null to show fewer wheels.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        this.linkage = linkage;
        wvOption1.setAdapter(new ArrayWheelAdapter<T>(options1Items));
        wvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wvOption3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        refreshOption2();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wvOption1.setCyclic(cyclic1);
        wvOption2.setCyclic(cyclic2);
        wvOption3.setCyclic(cyclic3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wvOption1.setCurrentItem(option1);
        refreshOption2();
        wvOption2.setCurrentItem(option2);
        refreshOption3();
        wvOption3.setCurrentItem(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(),
                    wvOption2.getCurrentItem(), wvOption3.getCurrentItem());
        }
    }

    private void refreshOption2() {
        if (mOptions2Items != null) {
            int index1 = linkage ? wvOption1.getCurrentItem() : 0;
            wvOption2.setAdapter(new ArrayWheelAdapter<T>(
                    index1 < mOptions2Items.size() ? mOptions2Items.get(index1) : null));
        }
        refreshOption3();
    }

    private void refreshOption3() {
        if (mOptions3Items != null) {
            int index1 = linkage ? wvOption1.getCurrentItem() : 0;
            int index2 = linkage ? wvOption2.getCurrentItem() : 0;
            ArrayList<T> items = null;
            if (index1 < mOptions3Items.size() && index2 < mOptions3Items.get(index1).size()) {
                items = mOptions3Items.get(index1).get(index2);
            }
            wvOption3.setAdapter(new ArrayWheelAdapter<T>(items));
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
