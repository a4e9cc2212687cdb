/*
 * Chart marker for MPAndroidChart that shows a two-line label in the tvContent TextView of the
 * given layout and is drawn centered above the highlighted point.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MyMarkerView extends MarkerView {

  private TextView tvContent;

  public MyMarkerView (Context context, int layoutResource) {
    super(context, layoutResource);

    tvContent = (TextView) findViewById(R.id.tvContent);
  }

  /**
   * Sets arbitrary text and requests a redraw, outside the chart's own refreshContent callback.
   */
  public void  refreshData(String content){
    tvContent.setText(content);
    invalidate();
  }
  // callbacks everytime the MarkerView is redrawn, can be used to update the
  // content (user-interface)
  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    LUtil.e(e.toString());
    // Shows the entry's attached data object as the date line and its y value as the data line.
    tvContent.setText("日期："+e.getData() + "\n数据：" + e.getY());

    super.refreshContent(e, highlight);
  }

  @Override
  public MPPointF getOffset() {
    // Shifts the marker left by half its width and up by its full height, so a 200x80 marker is
    // drawn at offset (-100, -80), centered over the point.
    return new MPPointF(-(getWidth() / 2), -getHeight());
  }
}
