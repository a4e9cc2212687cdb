/*
 * Styles parts of a text for a TextView. It finds each given substring in turn and puts a colour,
 * absolute-size or click span over it, then returns a SpannableStringBuilder. All convenience
 * methods except changePartTextClick end in one of two changePartText overloads. The int-size
 * overload passes the size through DensityUtils.dpTopx, while the float-size overload uses it
 * directly as pixels. Colours are resource ids read through getResources().getColor, not ARGB
 * values.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Description：SpannableString工具类
 * <p>
 */
public class SpannableUtil {
    /**
     * 改变部分字体颜色
     */
    public static final int SPAN_COLOR = 0x01;
    /**
     * 改变部分字体大小
     */
    public static final int SPAN_SIZE = 0x02;
    /**
     * 改变部分字体颜色和字体大小
     */
    public static final int SPAN_COLOR_AND_SIZE = 0x03;

    /**
     * @param context
     * @param type          {@link SPAN_COLOR}或{@link SPAN_SIZE}或{@link SPAN_COLOR_AND_SIZE}
     * @param colorOrSize   当type为{@link SPAN_COLOR},传颜色值，type为{@link SPAN_SIZE}传字体大小，
     *                      type为{@link SPAN_COLOR_AND_SIZE}传颜色值
     * @param src           原字符串
     * @param partStringArr 需要改变色素和大小的部分字符串数组
     * @return 返回SpannableStringBuilder，设置给TextView
     */
    public static SpannableStringBuilder changePartText(Context context, int type, int colorOrSize,
                                                        CharSequence src, String... partStringArr) {

        // SPAN_COLOR_AND_SIZE passes only a colour here, so it is styled as SPAN_COLOR. Any other
        // type returns null.
        if (type == SPAN_COLOR || type == SPAN_COLOR_AND_SIZE) {
            // Both colour types reach the int-size overload, because every argument here is an
            // int.
            return changePartText(context, SPAN_COLOR, colorOrSize, 0, src, partStringArr);
        }

        if (type == SPAN_SIZE) {
            // colorOrSize is an int, so the int overload runs and the size goes through
            // DensityUtils.dpTopx. By contrast, changePartTextSize with 14f uses 14 pixels as it
            // stands.
            return changePartText(context, type, 0, colorOrSize, src, partStringArr);
        }
        return null;
    }

    /**
     * @param context
     * @param size          字体大小单位为px
     * @param src           原字符串
     * @param partStringArr 需要改变字体大小的部分字符串数组
     * @return 返回SpannableStringBuilder，设置给TextView
     */
    public static SpannableStringBuilder changePartTextSize(Context context, float size,
                                                            CharSequence src, String... partStringArr) {

        // The float size selects the float overload, so size is used as pixels with no conversion.
        return changePartText(context, SPAN_SIZE, 0, size, src, partStringArr);
    }

    /**
     * @param context
     * @param color         字体颜色
     * @param src           原字符串
     * @param partStringArr 需要改变字体颜色的部分字符串数组
     * @return 返回SpannableStringBuilder，设置给TextView
     */
    public static SpannableStringBuilder changePartTextColor(Context context, int color,
                                                             CharSequence src, String... partStringArr) {

        // The literal 0 selects the int-size overload. The size is not read for SPAN_COLOR.
        return changePartText(context, SPAN_COLOR, color, 0, src, partStringArr);
    }

    /**
     * @param context
     * @param color         字体颜色
     * @param size          字体大小单位为px
     * @param src           原字符串
     * @param partStringArr 需要改变字体颜色和大小的部分字符串数组
     * @return 返回SpannableStringBuilder，设置给TextView
     */
    public static SpannableStringBuilder changePartTextColorAndSize(Context context, int color,
                                                                    float size, CharSequence src, String... partStringArr) {
        // The float size selects the float overload, so the size is applied as raw pixels.
        return changePartText(context, SPAN_COLOR_AND_SIZE, color, size, src, partStringArr);
    }

    /**
     * @param context
     * @param type          {@link SPAN_COLOR}或{@link SPAN_SIZE}或{@link SPAN_COLOR_AND_SIZE}
     * @param color         字体颜色
     * @param size          字体大小
     * @param src           原字符串
     * @param partStringArr 需要改变字体颜色和大小的部分字符串数组
     * @return 返回SpannableStringBuilder，设置给TextView
     */
    public static SpannableStringBuilder changePartText(Context context, int type, int color,
                                                        int size, CharSequence src, String... partStringArr) {

        // A src that is not Spanned is cast to String. A Spanned src is cast to
        // SpannableStringBuilder, styled in place and returned as the same object.
        SpannableStringBuilder builder = null;
        String str = null;
        if (!(src instanceof Spanned)) {
            builder = new SpannableStringBuilder(src);
            str = (String) src;
        } else {
            builder = (SpannableStringBuilder) src;
            str = builder.toString();
        }
        int colorIndex;
        int start = 0;
        for (int i = 0; i < partStringArr.length; i++) {
            // The search starts where the last part ended, so parts must appear in src in the
            // order given, and repeated text matches its next occurrence. With src "a1b1" and
            // parts "1", "1", the spans cover [1,2) and [3,4).
            start = str.indexOf(partStringArr[i], start);
            colorIndex = start + partStringArr[i].length();
            if (type == SPAN_COLOR) {
                // color is looked up as a resource id through the application context.
                builder.setSpan(new ForegroundColorSpan(context.getApplicationContext().getResources()
                        .getColor(color)), start, colorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == SPAN_SIZE) {
                // The int size is passed through DensityUtils.dpTopx before AbsoluteSizeSpan uses
                // it.
                builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dpTopx(context.getApplicationContext(), size)), start,
                        colorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == SPAN_COLOR_AND_SIZE) {
                builder.setSpan(new ForegroundColorSpan(context.getApplicationContext().getResources()
                        .getColor(color)), start, colorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dpTopx(context.getApplicationContext(), size)), start,
                        colorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The next search starts after this part, so overlapping parts are never matched.
            start = colorIndex;
        }
        return builder;
    }

    /**
     * @param context
     * @param type          {@link SPAN_COLOR}或{@link SPAN_SIZE}或{@link SPAN_COLOR_AND_SIZE}
     * @param color         字体颜色
     * @param size          字体大小单位为px
     * @param src           原字符串
     * @param partStringArr 需要改变字体颜色和大小的部分字符串数组
     * @return 返回SpannableStringBuilder，设置给TextView
     */
    public static SpannableStringBuilder changePartText(Context context, int type, int color,
                                                        float size, CharSequence src, String... partStringArr) {
        SpannableStringBuilder builder = null;
        String str = null;
        // Same src rules as the int overload: a plain src must be a String, and a Spanned one must
        // be a SpannableStringBuilder.
        if (!(src instanceof Spanned)) {
            builder = new SpannableStringBuilder(src);
            str = (String) src;
        } else {
            builder = (SpannableStringBuilder) src;
            str = builder.toString();
        }
        int colorIndex = 0;
        int start = 0;
        for (int i = 0; i < partStringArr.length; i++) {
            // The same ordered search as the int overload: each part is looked for only after the
            // end of the previous one.
            start = str.indexOf(partStringArr[i], start);
            colorIndex = start + partStringArr[i].length();
            if (type == SPAN_COLOR) {
                builder.setSpan(new ForegroundColorSpan(context.getApplicationContext().getResources()
                        .getColor(color)), start, colorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == SPAN_SIZE) {
                // The size is cast to int and used as pixels, the AbsoluteSizeSpan(int) default,
                // so 14.9f becomes 14 px.
                builder.setSpan(new AbsoluteSizeSpan((int) size), start,
                        colorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type == SPAN_COLOR_AND_SIZE) {
                builder.setSpan(new ForegroundColorSpan(context.getApplicationContext().getResources()
                        .getColor(color)), start, colorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan((int) size), start,
                        colorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = colorIndex;
        }
        return builder;
    }

    /**
     * @param context   上下文
     * @param linkColor 点击的颜色
     * @param view      TextView
     * @param onclick   点击的事件
     * @param src       原字符串
     * @return 返回SpannableStringBuilder，设置给TextView
     */
    public static SpannableStringBuilder changePartTextClick(final Context context, final int linkColor, TextView view,
                                                             ClickableSpan onclick, CharSequence src, String... partStringArr) {
        WeakReference<TextView> weakTextView = new WeakReference<TextView>(view);
        SpannableStringBuilder builder = null;
        String str = null;
        // Same src rules as changePartText, and the builder returned is the one the caller sets on
        // the view.
        if (!(src instanceof Spanned)) {
            builder = new SpannableStringBuilder(src);
            str = (String) src;
        } else {
            builder = (SpannableStringBuilder) src;
            str = builder.toString();
        }
        int colorIndex;
        int start = 0;
        for (int i = 0; i < partStringArr.length; i++) {
            // As in changePartText, the parts must occur in this order within src.
            start = str.indexOf(partStringArr[i], start);
            colorIndex = start + partStringArr[i].length();
            // A span object marks one range only, so each further part gets its own span that
            // passes the click on.
            builder.setSpan(i == 0 ? onclick : new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onclick.onClick(widget);
                }
            }, start, colorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Despite its type, this span only sets the text colour to the linkColor resource and
            // turns underlining off.
            builder.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getApplicationContext().getResources()
                            .getColor(linkColor));
                    ds.setUnderlineText(false);
                }
            }, start,
                    colorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = colorIndex;
        }
        // LinkMovementMethod lets the TextView pass taps to its ClickableSpans. Without it,
        // onClick is never called.
        weakTextView.get().setMovementMethod(LinkMovementMethod.getInstance());

        return builder;
    }

}
