/*
 * Performs AES in CBC mode with PKCS7 padding through the BouncyCastle provider, returning
 * ciphertext as AESBase64 text and reading back an encoded JSON envelope with iv and value fields.
 * Every encrypt or decrypt call first runs init, which rebuilds the key and cipher fields. It then
 * sets up the cipher with an IV: the public iv field when encrypting, or the envelope's iv when
 * decrypting. One instance is shared through getInstance, so callers that change iv must keep that
 * change and the call together.
 */
package cn.seldenor.apublic.shilibiaojumaster.jiami;

import android.text.TextUtils;
import android.util.Base64;

import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class AES {
    final String KEY_ALGORITHM = "AES";
    final String algorithmStr = "AES/CBC/PKCS7Padding";
    private Key key;
    private Cipher cipher;
    boolean isInited = false;
    public byte iv[] = "1234567891234567".getBytes();
    private static AES aes;
    public AES(){

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AES getInstance(){
        if(aes==null){
            synchronized (AES.class){
                if(aes==null){
                    aes=new AES();
                }
            }
        }
        return aes;
    }

    public void init(byte[] keyByte){
        //密钥长度不是16的倍数时，用0补齐到16的倍数
        if ((keyByte.length % 16) != 0)
        {
            //paddedLength代表最终数据长度
            int paddedLength = (keyByte.length / 16 + (keyByte.length % 16 != 0 ? 1 : 0)) * 16;
            //paddedKey代表最终数据
            byte[] paddedKey = new byte[paddedLength];
            //填充byte数组
            Arrays.fill(paddedKey, (byte) 0x00);
            // The key is copied to the front, so the zero bytes follow it; for example, a 20-byte
            // key becomes 32 bytes, (1 + 1) * 16, with bytes 20 to 31 left zero.
            System.arraycopy(keyByte, 0, paddedKey, 0, keyByte.length);
            keyByte = paddedKey;
        }
        //将java.security.Provider Provider的密钥提供程序(BouncyCastleProvider)添加为安全提供程序
        Security.addProvider(new BouncyCastleProvider());
        key = new SecretKeySpec(keyByte, KEY_ALGORITHM);
        try {
            // If the lookup fails, the exception is only printed and cipher keeps its earlier
            // value, which is null on a first call. The following cipher.init in encrypt or
            // decrypt then throws, and those methods return their failure value.
            cipher = Cipher.getInstance(algorithmStr,"BC");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加密
     * @param cleartextData
     */
    public String encrypt(byte[] cleartextData){
        String ciphertext = "";
        String mKeyfrist = "AES_KEY_16_BYTES";
        byte[] keyStr =mKeyfrist.getBytes();
        init(keyStr);
        try{
            IvParameterSpec ivps = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivps);
            byte[] secdata = cipher.doFinal(cleartextData);
            byte[] encode = AESBase64.encode(secdata, Base64.DEFAULT);
            ciphertext = new String(encode, "UTF-8");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return ciphertext;
    }

    /**
     * 加密
     * @param cleartextData
     */
    public String encrypt(byte[] cleartextData, byte[] keyStr){
        String ciphertext = "";
        init(keyStr);
        LUtil.e("iv",new String(iv));
        try{
            IvParameterSpec ivps = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivps);
            byte[] secdata = cipher.doFinal(cleartextData); //加密结果
            byte[] encode = AESBase64.encode(secdata, Base64.DEFAULT);//Base64编码
            ciphertext = new String(encode, "UTF-8");
            LUtil.e("encrypt",ciphertext);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return ciphertext;
    }

    /**
     * 解密
     * @param sourceString
     * @param decryptkey
     */
    public String decrypt(String sourceString, byte[] decryptkey ){

        byte[] decryptFrom = null;
        try {
            //解码
            byte[] decodeStr =AESBase64.decode(sourceString, Base64.DEFAULT);
            String retStr = new String(decodeStr, "UTF-8");
            // The decoded text is expected to be JSON shaped like the envelope RequestJsonUtil
            // builds; value is itself encoded ciphertext and is decoded once more before
            // decryption.
            String keyValue=getFieldValue(retStr,"value");
            byte[] decodekeyStr = AESBase64.decode(keyValue, Base64.DEFAULT);

            init(decryptkey);
            String ivStr = getFieldValue(retStr,"iv");
            // The IV is the raw bytes of the iv string, so it must be 16 bytes long. An empty or
            // missing field makes cipher.init throw, and the method then returns null.
            IvParameterSpec ivps = new IvParameterSpec(ivStr.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, ivps);
            decryptFrom = cipher.doFinal(decodekeyStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptFrom == null ? null : new String(decryptFrom);
    }

    /**
     * 获取相应字段的值
     * @param retStr
     * @param fieldName
     * @return
     */
    public String getFieldValue(String retStr,String fieldName){
        String fieldValue = null;
        if (TextUtils.isEmpty(retStr))
            return null;
        // contains is a plain substring test over the whole text, so a name appearing anywhere
        // goes on to parsing. A parse error or an absent key leaves null, while no match at all
        // returns an empty string.
        if (retStr.contains(fieldName)) {
            try {
                JSONObject jsonObject = new JSONObject(retStr);
                fieldValue = jsonObject.getString(fieldName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            return "";
        }
        return fieldValue;
    }

}
