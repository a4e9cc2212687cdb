/*
 * Shows the signed-in user's avatar, name, phone and car version, and lets the user change the
 * avatar or submit the profile through PersonalInfoPresenter. onCreate binds the views with
 * ButterKnife and fills them from App.getUser_2(). onClick opens the avatar popup, the
 * phone-change screen or the QR-code screen, or it submits. A new photo from onActivityResult is
 * shrunk, saved back over its file, shown at once and uploaded with code 0, while the commit
 * button sends code 1 with the name and the last stored path. onGetpersonalinformationSuccess then
 * stores the returned credentials and either closes the screen or reloads the avatar.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.GlideCircleTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.ui.TackPictureActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.FileUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.PictureUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.AvatarPopupWindow;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.PersonalInfoPresenter;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;

public class PersonalInfoActivity extends BaseActivity<PersonalInfoActivity, PersonalInfoPresenter> {

    CircleImageView mPersonalInfoIvHeadImg;
    TextView mPersonalInfoTvTel;
    RelativeLayout mPersonalInfoGroupTel;
    TextView mPersonalInfoTvCartType;
    TextView mPersonalCommit;
    TextView mPersonalInfoTvName;
    /**
     * Path of the last avatar image handled in onActivityResult. It stays null until a photo is
     * taken or chosen, and is sent as is on commit.
     */
    String Licencepath;
    /**
     * Request codes compared in onActivityResult to tell a camera result from an album pick.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int SELECT_FROM_ALBUM = 2;
    LinearLayout mLlFd;
    private AvatarPopupWindow mLicenceWindow;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected PersonalInfoPresenter initPresenter() {
        return new PersonalInfoPresenter();
    }



    /**
     * Hides the keyboard, then builds the popup on first use, anchored to mLlFd, and reuses it
     * afterwards. The file name is set again on every show.
     */
    private void showAvatorWindow() {
        WindowUtil.hideSoftInput(this);
        if (mLicenceWindow == null) {
            mLicenceWindow = new AvatarPopupWindow(this);
            mLicenceWindow.setPopContainer(mLlFd)
                    .setPopLayoutId(R.layout.popup_personal_avatar)
                    .create();
        }
        mLicenceWindow.setFileName("avator.jpg");
        mLicenceWindow.show();
    }

    /**
     * code matches the value passed to getPersonalinformation: 1 after commit closes the screen,
     * and 0 after an avatar upload keeps it open and reloads the avatar into the round image view.
     * Both cases first store the returned uid and token, replace the App user and broadcast the
     * "undateinfo" action. Any other code does only that common part.
     */
    public void onGetpersonalinformationSuccess(int code, UserEntry.DataBean dataBean) {
        ToastSingleUtil.showShort(PersonalInfoActivity.this, R.string.modify_success);
        SPUtils.put(PersonalInfoActivity.this, Constant.SP_UID, dataBean.getUser().getId());
        SPUtils.put(PersonalInfoActivity.this, Constant.SP_TOKEN, dataBean.getToken());
        App.setUser(dataBean.getUser());
        sendBroadcast(new Intent("undateinfo"));
        if (code == 1) {
            PersonalInfoActivity.this.finish();
        } else if (code == 0) {
            LUtil.e("avatar = " + dataBean.getUser().getAvatar());
            Glide.with(PersonalInfoActivity.this)
                    .load(dataBean.getUser().getAvatar())   // 加载地址
                    .transform(new GlideCircleTransformer(PersonalInfoActivity.this))  // 格式化图片
                    .into(mPersonalInfoIvHeadImg);                                   // 显示图片容器
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // user and its car info are read directly, so both must be present before this screen
        // opens.
        UserEntry.DataBean.UserBean user = App.getUser_2();
        Glide.with(PersonalInfoActivity.this)
                .load(user.getAvatar())   // 加载地址
                .placeholder(R.mipmap.userheadimg) // 占位符
                .transform(new GlideCircleTransformer(PersonalInfoActivity.this))  // 格式化图片
                .into(mPersonalInfoIvHeadImg);                                   // 显示图片容器
        mPersonalInfoTvName.setText(user.getReal_name());
        mPersonalInfoTvTel.setText(user.getMobile_phone());
        mPersonalInfoTvCartType.setText(user.getCar_info().getCar_version());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_info_iv_head_img:
                showAvatorWindow();
                break;
            case R.id.personal_info_group_tel:
                toActivity(ModifyPhoneActivity.class);
                break;
            case R.id.personal_commit:
                // Code 1 marks a full submit. Licencepath may still be null if no new avatar was
                // chosen while this screen was open.
                mPresenter.getPersonalinformation(1, mPersonalInfoTvName.getText().toString(), Licencepath);
                break;
            case R.id.personal_info_group_qrcode:
                toActivity(MyRqcode.class);
            default:
        }
    }

    /**
     * 处理选择之后返回的结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        我们需要的图片的路径
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //返回结果
            case TAKE_PHOTO:
                // Only the camera screen's own result code is accepted, and the path comes in the
                // "filePath" extra. The bitmap from getSmallBitmap with 200 by 200 is re-encoded
                // as JPEG with the value 70 over the same path, so the upload sends the smaller
                // file.
                if (resultCode == TackPictureActivity.RESULT_PICTURE) {
                    String imagePath = data.getStringExtra("filePath");
                    LUtil.e(imagePath);
                    Bitmap bm = PictureUtil.getSmallBitmap(imagePath, 200, 200);
                    PictureUtil.saveBitmap(bm, 70, imagePath, Bitmap.CompressFormat.JPEG);
                    Licencepath = imagePath;
                    mPersonalInfoIvHeadImg.setImageBitmap(bm);
                    // Code 0 uploads only the avatar; the name argument is left empty on this
                    // path.
                    mPresenter.getPersonalinformation(0, "", Licencepath);
                }
                break;
            case SELECT_FROM_ALBUM:
                //返回结果
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String imagePath = null;
                    try {
                        imagePath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), "avator.jpg", getContentResolver().openInputStream(uri));

                        Bitmap bm = PictureUtil.getSmallBitmap(imagePath, 200, 200);
                        PictureUtil.saveBitmap(bm, 70, imagePath, Bitmap.CompressFormat.JPEG);
                        Licencepath = imagePath;
                        mPersonalInfoIvHeadImg.setImageBitmap(bm);
                        mPresenter.getPersonalinformation(0, "", Licencepath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

}
