package cn.seldenor.apublic.shilibiaojumaster.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.seldenor.apublic.shilibiaojumaster.R;
import cn.seldenor.apublic.shilibiaojumaster.ui.TackPictureActivity;

/**
 * Choice of a new picture: take one with the camera (request 1, answered with result 100 and the
 * "filePath" extra) or pick one from the gallery (request 2, answered with the picked uri).
 */
public class AvatarPopupWindow extends CustomPopupWindow {
    public static final int TAKE_PHOTO = 1;
    public static final int SELECT_FROM_ALBUM = 2;

    private LinearLayout mPopContainer;
    private String mFileName;

    public AvatarPopupWindow(Activity activity) {
        super(activity);
    }

    /**
     * The layout the popup is shown over.
     */
    public AvatarPopupWindow setPopContainer(LinearLayout container) {
        this.mPopContainer = container;
        return this;
    }

    /**
     * Name of the file the camera picture is saved to.
     */
    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    @Override
    public CustomPopupWindow create() {
        super.create();
        View contentView = getContentView();
        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(context, TackPictureActivity.class);
                intent.putExtra(TackPictureActivity.EXTRA_FILE_NAME, mFileName);
                context.startActivityForResult(intent, TAKE_PHOTO);
            }
        });
        contentView.findViewById(R.id.tv_select_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                context.startActivityForResult(intent, SELECT_FROM_ALBUM);
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    @Override
    protected View getAnchor() {
        return mPopContainer != null ? mPopContainer : super.getAnchor();
    }
}
