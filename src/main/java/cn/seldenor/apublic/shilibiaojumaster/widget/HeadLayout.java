/*
 * Builds a title bar from a bundled layout: a back image on the left, a title, and an optional
 * image and text on the right. The constructor reads the custom XML attributes into fields, then
 * initView inflates the layout, finds the four views, wires their clicks and passes the stored
 * values through the public setters. The click handlers read the listener fields at click time, so
 * listeners can be set at any point after construction. With no back listener set, a back click
 * finishes the hosting Activity.
 */
package cn.seldenor.apublic.shilibiaojumaster.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.R;

public class HeadLayout extends FrameLayout {


    /**
     * Kept for inflation, resource lookups and the default back action, which finishes it only
     * when it is an Activity.
     */
    private Context mContext;
    private ImageView ivBack;
    private ImageView ivRight;
    private TextView tvRight;
    private TextView tvTitle;
    /**
     * Values read from the XML attributes; each is null when its attribute is absent, and the
     * setters then leave the inflated view as it is.
     */
    private Drawable mLeftImg,mRightImg;
    private String mTitle,mRightText;
    private OnBackClickListener leftImgListener;
    private OnRightImgClickListener rightImglistener;
    private OnRightTextClickListener rightTextlistener;
    /**
     * Colors read with a default of 0, and initView treats 0 as unset, so an attribute of fully
     * transparent black also keeps the layout's own color.
     */
    private int mBgColor,mTitleColor,mRightTextColor;
    public HeadLayout(Context context) {
        this(context,null);
    }


    public HeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeadLayout);
        try {
            mLeftImg = typedArray.getDrawable(R.styleable.HeadLayout_head_left_img);
            mRightImg = typedArray.getDrawable(R.styleable.HeadLayout_head_right_img);
            mTitle = typedArray.getString(R.styleable.HeadLayout_head_title);
            mRightText = typedArray.getString(R.styleable.HeadLayout_head_right_text);
            mBgColor = typedArray.getInt(R.styleable.HeadLayout_head_bg_color,0);
            mTitleColor = typedArray.getInt(R.styleable.HeadLayout_head_title_color,0);
            mRightTextColor = typedArray.getInt(R.styleable.HeadLayout_head_right_text_color,0);
        }finally {
            // Recycled in finally so the TypedArray is returned even if a read throws; every value
            // has already been copied into a field.
            typedArray.recycle();
        }

        initView();
    }

    private void initView() {
        // With this view as the root, the layout is attached here and the returned view is this
        // HeadLayout, so the lookups search its new children.
        View inflate = View.inflate(mContext, R.layout.layout_head, this);

        FrameLayout fl = (FrameLayout) inflate.findViewById(R.id.fl_head);

        ivBack = (ImageView) inflate.findViewById(R.id.iv_back);
        ivRight = (ImageView) inflate.findViewById(R.id.iv_right);
        tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        tvRight = (TextView) inflate.findViewById(R.id.tv_right);

        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftImgListener != null) {
                    leftImgListener.onBackClick();
                } else {
                    // Fallback when no back listener is set: the screen closes only if the context
                    // is an Activity; otherwise the click does nothing.
                    if (mContext instanceof Activity) {
                        ((Activity)mContext).finish();
                    }
                }
            }
        });

        ivRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightImglistener!= null) {
                    rightImglistener.onRightImgClick();
                }
            }
        });

        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightTextlistener!= null) {
                    rightTextlistener.onRightTextClick();
                }
            }
        });

        if(mBgColor!=0){
            fl.setBackgroundColor(mBgColor);
        }
        if(mTitleColor!=0){
            tvTitle.setTextColor(mTitleColor);
        }
        if(mRightTextColor!=0){
            tvRight.setTextColor(mRightTextColor);
        }
        // Runs after the views are bound, because the setters dereference them.
        setLeftImg(mLeftImg);
        setRightImg(mRightImg);
        setTitle(mTitle);
        setRightText(mRightText);
    }

    public void setLeftImg(Drawable drawable){
        if (drawable!=null) {
            ivBack.setImageDrawable(drawable);
        }
    }

    /**
     * Besides setting the image, this makes the right image visible; a null drawable changes
     * neither.
     */
    public void setRightImg(Drawable drawable){
        if (drawable!=null) {
            ivRight.setImageDrawable(drawable);
            ivRight.setVisibility(VISIBLE);
        }
    }

    public void setBackImg(Context context, int id){
        setLeftImg(context.getResources().getDrawable(id));
    }

    public void setRightImg(Context context, int id){
        setRightImg(context.getResources().getDrawable(id));
    }
    public void setTitle(String text){
        if (text!=null) {
            tvTitle.setText(text);
        }
    }
    /**
     * A non-null text also makes the right text visible; passing null leaves text and visibility
     * unchanged, so it does not clear the text.
     */
    public void setRightText(String text){
        if (text!=null) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(text);
        }
    }
    /**
     * GONE rather than INVISIBLE, so a hidden view frees its space in the bar.
     */
    public void setBackVisibility(boolean visibility){
        ivBack.setVisibility(visibility?VISIBLE:GONE);
    }
    public void setRightTextVisibility(boolean visibility){
        tvRight.setVisibility(visibility?VISIBLE:GONE);
    }
    /**
     * Exposes the right text view for changes the setters do not cover.
     */
    public TextView getRightTextView(){
        return tvRight;
    }

    public void setBackClickListener(OnBackClickListener listener){
        this.leftImgListener = listener;
    }

    public void setOnRightImgClickListener(OnRightImgClickListener listener){
        this.rightImglistener = listener;
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener){
        this.rightTextlistener = listener;
    }

    public interface OnBackClickListener {
         void onBackClick();
    }
    public interface OnRightImgClickListener {
         void onRightImgClick();
    }
    public interface OnRightTextClickListener {
         void onRightTextClick();
    }
}
