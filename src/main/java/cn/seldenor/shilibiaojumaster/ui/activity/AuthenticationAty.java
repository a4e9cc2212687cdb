/*
 * Runs real-name verification as up to three steps, each a fragment in fl_content: step one scans
 * the front of an ID card with Baidu OCR, step two runs offline face liveness, and step three is
 * shown once those steps are passed. initView reads the face-recognition switch from
 * SharedPreferences, adds the steps (step two only when the switch is on) and picks the starting
 * step from the logged-in user's data. showFragment then shows one step and hides the others, and
 * the header back button walks backward through them. The camera and liveness screens return
 * through onActivityResult, which hands ID card results to step one and the face image to
 * policeVerify.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.listener.OnItemClickListener;
import cn.seldenor.apublic.shilibiaojumaster.utils.FileUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.facelicense.OfflineFaceLivenessActivity;
import cn.seldenor.shilibiaojumaster.ui.fragment.AuthenticationOneFragment;
import cn.seldenor.shilibiaojumaster.ui.fragment.AuthenticationThreeFragment;
import cn.seldenor.shilibiaojumaster.ui.fragment.AuthenticationTwoFragment;
import cn.seldenor.thirdlibrary.shilibiaojumaster.ocr_ui.ui.camera.CameraActivity;
import cn.seldenor.thirdlibrary.shilibiaojumaster.permissionlib.PermissionActivity;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;

/**
 * 注释：实名认证的界面
 */
public class AuthenticationAty extends BaseActivity implements OnItemClickListener {

    /**
     * Request code for the liveness screen; onActivityResult matches it together with
     * OfflineFaceLivenessActivity.RESULT_FACE.
     */
    public int OFFLINE_FACE_LIVENESS_REQUEST = 100;
    /**
     * Request code for the ID card camera screen, matched together with
     * CameraActivity.RESULT_CODE_PICTURE.
     */
    public int REQUEST_CODE_CAMERA = 102;
    /**
     * Header bar, assigned by the generated view binder rather than in this class.
     */
    HeadLayout mHlHead;

    private AuthenticationOneFragment mAuthenticationOne;
    private AuthenticationTwoFragment mAuthenticationTwo;
    private AuthenticationThreeFragment mAuthenticationThree;
    /**
     * Step currently shown, set by showFragment and read by the back handler to decide where back
     * goes.
     */
    private int mCurrIndex;
    /**
     * Path of the best face image from the liveness result; it stays null until such a result
     * arrives.
     */
    private String filePath;

    private FragmentManager mManager;
    /**
     * Face-recognition switch read in initView; when false, neither initView nor the back handler
     * ever picks step two.
     */
    boolean faceRecognitionOn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAccessToken();//调用百度自带的AccessToken
        // filePath has not been set yet at this point, so the base class method receives null for
        // it.
        initAccessToken2(AuthenticationAty.this, BaseApplication.getUser_2().getReal_name(),
                BaseApplication.getUser_2().getIdentity_card(), filePath);   //--用来判断用户
        // Hands this activity to the base class setter; as an OnItemClickListener it supplies
        // onItemClick below.
        setOnClickListener(this);
    }

    /**
     * 用户使用OCR功能，必须初始化AccessToken。
     * 调用百度自带的AccessToken
     */
    private void initAccessToken() {
        // The token request is asynchronous, and the result arrives later in one of the two
        // callbacks.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                Log.e("accessToken", "success");
            }

            // Neither callback retries; on error the shared OCR instance is given a locally built
            // AccessToken instead of one from the service.
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                AccessToken t = new AccessToken();
                t.setAccessToken("1");
                OCR.getInstance().setAccessToken(t);
                Log.e("accessToken", "error");
            }
        }, getApplicationContext());


    }

    @Override
    protected void initView() {
        super.initView();
        //判断是否开启人脸识别步骤
        faceRecognitionOn = (boolean) SPUtils.get(this, Constant.SP_FACE_CONFIG, false);
        //实际使用时，用户判断有没有实名认证。并显示Fragment的界面。
        mAuthenticationOne = new AuthenticationOneFragment();
        // All three instances are created on every call, so mAuthenticationTwo stays non-null even
        // when step two is never added.
        mAuthenticationTwo = new AuthenticationTwoFragment();
        mAuthenticationThree = new AuthenticationThreeFragment();
        mManager = getSupportFragmentManager();
        // With face recognition on, all three steps are added. Otherwise only steps one and three
        // are added, and step two is created but not attached. After a recreation the restored
        // steps are taken back instead of adding new ones.
        if (mManager.findFragmentByTag("1") != null) {
            mAuthenticationOne = (AuthenticationOneFragment) mManager.findFragmentByTag("1");
            // Tag "2" exists only when step two was added before the recreation; otherwise the
            // fresh, unattached instance from above is kept.
            if (mManager.findFragmentByTag("2") != null) {
                mAuthenticationTwo = (AuthenticationTwoFragment) mManager.findFragmentByTag("2");
            }
            mAuthenticationThree = (AuthenticationThreeFragment) mManager.findFragmentByTag("3");
        } else if (faceRecognitionOn) {
            // All adds go in one transaction, so the steps are attached together.
            mManager.beginTransaction()
                    .add(R.id.fl_content, mAuthenticationOne, "1")
                    .add(R.id.fl_content, mAuthenticationTwo, "2")
                    .add(R.id.fl_content, mAuthenticationThree, "3")
                    .commit();
        } else {
            mManager.beginTransaction()
                    .add(R.id.fl_content, mAuthenticationOne, "1")
                    .add(R.id.fl_content, mAuthenticationThree, "3")
                    .commit();
        }
//        判断是否认证成功，否显示第几个fragment。
        if (StringUtils.isEmpty(BaseApplication.getUser_2().getReal_name())) {
            showFragment(1);
        } else {
            if (faceRecognitionOn) {
                if (BaseApplication.getUser_2().getFace_recognition() == 1) {
                    showFragment(3);
                } else {
                    showFragment(2);
                }
            } else {
                showFragment(3);
            }
        }

        // Back on step 1 closes the activity; on any other step it shows the step numbered one
        // lower, skipping step two when it was not added.
        mHlHead.setBackClickListener(() -> {
            if (mCurrIndex == 1) {
                finish();
            } else {
                // Example: with the switch off, back on step 3 gives step 1; with the switch on,
                // back on step 3 gives step 2, and back on step 2 gives step 1.
                showFragment(mCurrIndex == 3 && !faceRecognitionOn ? 1 : mCurrIndex -1);
            }
        });
    }


    /**
     * Fragment的切换
     *
     * @param index 要显示的步骤（1-3）
     */
    public void showFragment(int index) {
        // mCurrIndex is updated even for an index outside 1 to 3; the transaction then only sets
        // the transition.
        this.mCurrIndex = index;
        FragmentTransaction transaction = mManager.beginTransaction();
        // Each branch shows one step and hides the other two.
        if (index == 1) {
            transaction.show(mAuthenticationOne)
                    .hide(mAuthenticationTwo)
                    .hide(mAuthenticationThree);

        } else if (index == 2) {
            transaction.show(mAuthenticationTwo)
                    .hide(mAuthenticationOne)
                    .hide(mAuthenticationThree);

        } else if (index == 3 ) {
            transaction.show(mAuthenticationThree)
                    .hide(mAuthenticationTwo)
                    .hide(mAuthenticationOne);
        }
        /**
         * 设置在这个事务中允许使用的转换类型。必须是在FragmentTransaction类中定义的常数之一。
         * FragmentTransaction.TRANSIT_FRAGMENT_FADE为淡化的转换。
         */
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // such a change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 调用OCR的扫描身份证的界面，认证成功后完善个人信息。
     */
    public void showPictureSelectWindow() {
        if (mAuthenticationOne != null) {
            // The camera screen writes its picture to the path from FileUtil.getSaveFile, and
            // recIDCard later reads the file from that same call, so both must resolve to the same
            // file.
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("outputFilePath",
                    FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());
            //正面还是反面的判断
            intent.putExtra("contentType", "IDCardFront");
            // The picture result returns to onActivityResult under REQUEST_CODE_CAMERA.
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * 调用人脸识别的界面。
     */
    public void Permission() {
        if (mAuthenticationTwo != null) {
            // The camera permission is checked through the base class. The liveness screen starts
            // only from superPermission, and its result returns under
            // OFFLINE_FACE_LIVENESS_REQUEST.
            checkPermission(new PermissionActivity.CheckPermListener() {
                @Override
                public void superPermission() {
                    Intent intent = new Intent(getBaseContext(), OfflineFaceLivenessActivity.class);
                    startActivityForResult(intent, OFFLINE_FACE_LIVENESS_REQUEST);
                }
            }, R.string.permission_camera, Manifest.permission.CAMERA);

        }
    }

    /**
     * 调用人脸识别接口的流程，第一确保人脸识别成功，然后调用民警核验接口。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two request blocks are checked independently; any other request code or result code
        // is ignored here.
        if (requestCode == OFFLINE_FACE_LIVENESS_REQUEST && resultCode == OfflineFaceLivenessActivity.RESULT_FACE) {
            filePath = data.getStringExtra("bestimage_path");
            // An empty or missing path means there is no usable face image, so the user is asked
            // to retry and no verification runs.
            if (TextUtils.isEmpty(filePath)) {
                Toast.makeText(this, getString(R.string.please_retest), Toast.LENGTH_SHORT).show();
                return;
            }
            // policeVerify, from the base class, receives the stored user's name and ID card
            // number along with the new face image path.
            policeVerify(AuthenticationAty.this, BaseApplication.getUser_2().getReal_name(),
                    BaseApplication.getUser_2().getIdentity_card(), filePath);
        }

        // 识别成功回调，身份证识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == CameraActivity.RESULT_CODE_PICTURE) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                File file = FileUtil.getSaveFile(getApplicationContext());
                // Only the front side is recognised; any other contentType is ignored.
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                    // The image is read from the save file rather than from the returned intent.
                    recIDCard("front",file);
                    }
                }
            }
        }
    }


    /**
     * Sends the saved picture to Baidu OCR as an ID card of the given side and, on success, hands
     * the parsed result and the source file to step one.
     */
    private void recIDCard(String idCardSide, File file) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(file.getAbsolutePath()));
        param.setIdCardSide(idCardSide);
        // Asks OCR to detect the image orientation.
        param.setDetectDirection(true);
        param.setImageQuality(50);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            // The callback arrives asynchronously; a null result, or a null step one fragment,
            // drops the result without any message.
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    if (mAuthenticationOne != null) {
                        mAuthenticationOne.callbackFunction(result,file);
                    }
                }
            }

            // Recognition errors lead to no action here.
            @Override
            public void onError(OCRError error) {
            }
        });

    }

    @Override
    public void onItemClick(int position) {
        // Only position 1 is handled, by forwarding to step two's receipt(); other positions do
        // nothing.
        if (position == 1) {
            mAuthenticationTwo.receipt();
        }
    }
}
