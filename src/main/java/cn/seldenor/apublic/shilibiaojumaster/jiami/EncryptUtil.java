/*
 * Encrypts request strings with an RSA public key when SPUtils.get for Constant.SP_CONFIG yields
 * true, and passes them through untouched otherwise. isEncrypt repeats the same check for
 * RequestJsonUtil.
 */
package cn.seldenor.apublic.shilibiaojumaster.jiami;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.utils.RSAUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;

import java.security.PublicKey;

public class EncryptUtil {

    static PublicKey publicKey;

    public static String[] encrypt(Context context, String... arg) {
        boolean isEncrypt=(boolean) SPUtils.get(context,Constant.SP_CONFIG,false);
        Log.v("调用系统配置是否加密==",isEncrypt+"");
        if (isEncrypt){
            // Results go into a new array of the same length. An element whose encryption throws
            // leaves its slot null, while the other slots are still filled.
            String[] strtmp = new String[arg.length];
            for (int i = 0; i < arg.length; i++) {
                try {
                    // 获取公钥
                    String smk = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzl1mHMgABe0dpa/HU5b8EvqofrDFRQCTdBl2ayMX0qWNlECa0Nc1QTz4dvKDTMZNHGvuvtapYpzIo2vPFeD60yT08Pun2LyLvbfIPbeF1bQOmSMTIsVduXiOvhEFbB6lfmG1AXF/W2cQEURa+2oOjDyCMOnJEN0NwEW1rcstAXwIDAQAB";
                    publicKey = RSAUtils.loadPublicKey(smk);
                    byte[] encryptByte = RSAUtils.encryptData(arg[i].getBytes("UTF-8"), publicKey);
                    // DEFAULT flags insert line breaks into long output; trim removes only the
                    // trailing one, so any inner breaks remain.
                    String afterencrypt = Base64.encodeToString(encryptByte, Base64.DEFAULT).intern().trim();
                    strtmp[i] = afterencrypt;
                    Log.v("加密后数据是======",afterencrypt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return strtmp;
        }
        return arg;
    }

    public static boolean isEncrypt(){
        // Uses the application context, so no Context argument is needed; the cast unboxes the
        // result, so a null value throws NullPointerException.
        boolean isEncrypt=(boolean) SPUtils.get(BaseApplication.getContext(),Constant.SP_CONFIG,false);
        Log.v("调用系统配置是否加密==",isEncrypt+"");
        return  isEncrypt;
    }

}
