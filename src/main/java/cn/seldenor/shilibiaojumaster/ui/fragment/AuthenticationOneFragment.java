/*
 * Runs the first step of real-name authentication: the user scans the front of an ID card, the
 * recognition result fills the name and ID number fields, and the commit button validates both
 * before handing them, with the saved photo path, to the presenter. The host activity opens the
 * picture picker and later delivers the recognition result to callbackFunction; the presenter
 * reports success through OneSuccess. A face-recognition flag read from preferences in initData
 * shows or hides the step-two marker, and it also decides whether success moves to step two or
 * straight to step three.
 */
package cn.seldenor.shilibiaojumaster.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.utils.FileUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.IsIdCard;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.PictureUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.AuthenticationOnePresenter;
import cn.seldenor.shilibiaojumaster.ui.activity.AuthenticationAty;

import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.regex.Pattern;

/**
 * 实名认证第一步Fragment
 */
public class AuthenticationOneFragment extends BaseFragment<AuthenticationOneFragment, AuthenticationOnePresenter, AuthenticationAty> {

    ImageView mAuthenticationIdentityCardZm;
    TextView mAuthenticationCommit;
    //真实姓名
    EditText mDriverAuthRelaname;
    //身份证号
    EditText mDriverAuthIdcard;
    RelativeLayout mRlIdentityInformation;
    TextView mTvFace;
    ImageView mIvStepTwo;

    /**
     * Path of the compressed cache copy of the scanned card; it is null until callbackFunction has
     * saved a scan, and it is passed on commit as it stands.
     */
    private String mIDFrontPath;
    /**
     * Read once in initData; OneSuccess uses the same value to pick the next step, so the markers
     * shown and the navigation agree.
     */
    boolean faceRecognitionOn;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_identity_authentication_one;
    }

    @Override
    protected AuthenticationOnePresenter initPresenter() {
        return new AuthenticationOnePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        faceRecognitionOn = (boolean) SPUtils.get(getActivity(), Constant.SP_FACE_CONFIG, false);
        if (faceRecognitionOn) {
            mTvFace.setVisibility(View.VISIBLE);
            mIvStepTwo.setVisibility(View.VISIBLE);
        } else {
            mTvFace.setVisibility(View.GONE);
            mIvStepTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // Must run after the superclass has inflated the view, because the binder looks up every
        // field by id in that view.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * On commit the checks run in this order: empty name, empty ID number, name pattern, then ID
     * validity. The first failure shows a toast and returns without calling the presenter.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.authentication_identity_card_zm://身份证正面
                mActivity.showPictureSelectWindow();
                break;
            case R.id.authentication_commit://提交
                if (TextUtils.isEmpty(mDriverAuthRelaname.getText().toString())) {//真实姓名 为空
                    Toast.makeText(getActivity(), getString(R.string.user_not_empty), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(mDriverAuthIdcard.getText().toString())) {//身份证号 为空
                    Toast.makeText(getActivity(), getString(R.string.idcard_not_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断是否是汉字
                if (!isName(mDriverAuthRelaname.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (IsIdCard.isIdCard(mDriverAuthIdcard.getText().toString()) == false) {//身份证号码有误
                    Toast.makeText(getActivity(), R.string.idcard_no_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                mPresenter.AuthenticationOne(mDriverAuthRelaname.getText().toString(),//真实姓名
                        mDriverAuthIdcard.getText().toString(),//身份证号
                        mIDFrontPath,//身份证正面
                        0, "", "");
                break;
        }
    }

    public boolean isName(String name) {

        // The whole string must match: one or more characters from the CJK range, optionally
        // followed by groups of a middle dot and more such characters. Two such characters joined
        // by a dot pass, while a trailing dot, a space or any Latin letter fails.
        String reg = "[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*";
        Pattern pattern = Pattern.compile(reg);

        return pattern.matcher(name).matches();

    };

    //识别成功回调，在此获取身份证
    public void callbackFunction(IDCardResult result, File file) {
        mRlIdentityInformation.setVisibility(View.VISIBLE);
        LUtil.e("" + result.toString());
        if (result.getName() != null) {//真实姓名
            if (!"".equals(result.getName().getWords())) {
                // If the recognized words are null, the equals test above passes and isEmpty turns
                // them into an empty text, which clears the field. An empty string is skipped
                // instead, leaving whatever the user typed.
                mDriverAuthRelaname.setText(TextUtils.isEmpty(result.getName().getWords()) ? "" : result.getName().getWords());
            }
        }
        //身份证号
        if (result.getIdNumber() != null) {
            if (!"".equals(result.getIdNumber().getWords())) {
                mDriverAuthIdcard.setText(TextUtils.isEmpty(result.getIdNumber().getWords()) ? "" : result.getIdNumber().getWords());
            }
        }

        try {
            FileInputStream fis = new FileInputStream(file);
            // Copies the recognized image into the default cache directory, named by the current
            // time in milliseconds plus .jpg. If the file cannot be opened, the stack trace is
            // printed and the preview and saved path stay unchanged.
            String filePath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), fis);
            compressAndSetValue(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void compressAndSetValue(String filePath) {
        // Scales the image down to bounds of 1280 by 480, per the inline note; clearing the
        // background first removes the placeholder behind the preview.
        Bitmap smallBitmap = PictureUtil.getSmallBitmap(filePath, 1280, 480);//路径，宽，高
        mAuthenticationIdentityCardZm.setBackground(null);
        mAuthenticationIdentityCardZm.setImageBitmap(smallBitmap);
        mIDFrontPath = filePath;
    }

    /**
     * Called after the presenter accepts step one. The name and ID number go into the shared user
     * object because step three reads them back from there when it submits.
     */
    public void OneSuccess() {
        BaseApplication.getUser_2().setReal_name(mDriverAuthRelaname.getText().toString());//真实姓名
        BaseApplication.getUser_2().setIdentity_card(mDriverAuthIdcard.getText().toString());//身份证号
        if (faceRecognitionOn) {
            mActivity.showFragment(2);//到第二步
        } else {
            mActivity.showFragment(3);//到第三步
        }

    }

}
