/*
 * Shows one message that arrives through intent extras: its text, its time and an optional image
 * url. The view fields are filled by ButterKnife from the activity layout, and everything is set
 * once in onCreate. When an image url is present, the image replaces the text, loaded through
 * Glide with a circle transformation; otherwise only the text is shown.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.GlideCircleTransformer;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TimeUtil;
import cn.seldenor.shilibiaojumaster.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class MessageDetailedAty extends BaseActivity {

    TextView itemHomeMessageTvMessage;
    TextView itemHomeMessageTvTimeClose;
    ImageView ivImage;

    @Override protected int getLayoutResId() {
        return R.layout.activity_message_detailed;
    }

    @Override protected BasePresenter initPresenter() {
        return null;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the three view fields through the generated binder; the setText and setVisibility
        // calls below would throw NullPointerException if it did not run first.
        ButterKnife.bind(this);
        setTitle(R.string.message_detailed, "", false, 0, null);

        String content= getIntent().getStringExtra("content");
        // A missing "time" extra reads as 0, and 0 is shown as an empty string rather than being
        // formatted as a date.
        long time = getIntent().getLongExtra("time",0);
        String imageUrl = getIntent().getStringExtra("imageurl");
        itemHomeMessageTvMessage.setText(content);
        itemHomeMessageTvTimeClose.setText(time == 0L ? "" : TimeUtil.formatDate(time));

        // Image and text are shown one at a time: a url that StringUtils.isEmpty does not reject
        // hides the text, while any other value hides the image.
        if (!StringUtils.isEmpty(imageUrl)){
            ivImage.setVisibility(View.VISIBLE);
            itemHomeMessageTvMessage.setVisibility(View.GONE);
            Glide.with(this).load(imageUrl).transform(
                new BitmapTransformation[] {
                    new GlideCircleTransformer(this) }).into(ivImage);
        }else {
            ivImage.setVisibility(View.GONE);
            itemHomeMessageTvMessage.setVisibility(View.VISIBLE);
        }
    }
}
