/*
 * Popup, built on CustomPopupWindow, that points the user to a settings page and to a guide. The
 * constructor sets the layout id, calls create(), and only then runs initView, which finds views
 * in the content view. Taps on the set button go to toSettingPage, taps on the clickable part of
 * the guide text go to showGuide, and the close button dismisses the popup.
 */
package cn.seldenor.apublic.shilibiaojumaster.widget;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.R;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;

public class TheGuideToPopupOrderWindow extends CustomPopupWindow {

    /**
     * Typed as the nested OnClickListener below, which is why the view handlers name
     * View.OnClickListener in full.
     */
    private OnClickListener mListener;

    public TheGuideToPopupOrderWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.pop_the_guide_to_order);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        contentView.findViewById(R.id.pop_to_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!= null) {
                    mListener.toSettingPage();
                }
            }
        });
        TextView pop_guide = (TextView) contentView.findViewById(R.id.pop_guide);
        // Shows the click-to-see string followed by the guide title; the title is passed again
        // with an accent color and a span that forwards taps to showGuide.
        pop_guide.setText(SpannableUtil.changePartTextClick(context, R.color.colorAccent, pop_guide, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
               if (mListener!= null) {
                    mListener.showGuide();
                }
            }
        }, context.getResources().getString(R.string.click_to_see_guide) + context.getResources().getString(R.string.the_guide_to_popup_order), context.getResources().getString(R.string.the_guide_to_popup_order)));
        contentView.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnClickListener(OnClickListener listener){
        this.mListener = listener;
    }
    public interface OnClickListener {
        void showGuide();
        void toSettingPage();
    }
}
