// Stand-in for MPAndroidChart (JitPack-only, not served here): a highlighted value of a chart,
// only passed along to MarkerView.refreshContent.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
