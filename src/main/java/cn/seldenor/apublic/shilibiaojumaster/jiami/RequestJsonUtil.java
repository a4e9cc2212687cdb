/*
 * Builds OkHttp JSON request bodies from a map, as plain JSON or, when EncryptUtil.isEncrypt is
 * true, as an AES envelope. For the envelope the map is serialised and encrypted under a fresh
 * random IV, then iv and ciphertext are wrapped in JSON, encoded again and placed in a
 * privDecrypts field.
 */
package cn.seldenor.apublic.shilibiaojumaster.jiami;

import android.util.Base64;

import cn.seldenor.apublic.shilibiaojumaster.utils.JsonUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;

import java.security.SecureRandom;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestJsonUtil {
    private static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String IV_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static byte[] newIv() {
        char[] chars = new char[16];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = IV_CHARS.charAt(RANDOM.nextInt(IV_CHARS.length()));
        }
        // Yields 16 bytes, the IV length AES-CBC needs, because each of the 16 characters comes
        // from a 62-symbol ASCII alphabet and encodes to one byte.
        return new String(chars).getBytes();
    }

    /**
     * 将Map 封装成请求体
     * @param maps
     * @return
     */
    public static RequestBody getRequestBody(Map<String, Object> maps){
        String requestJson;
        if(EncryptUtil.isEncrypt()){
            requestJson=getRequestJson(maps);
        }else {
            requestJson=JsonUtils.parseMapToJson(maps);
        }
        return RequestBody.create(JSON, requestJson);
    }


    /**
     * 返回加密后的请求json
     * @param maps
     * @return
     */
    public static String getRequestJson(Map<String, Object> maps) {
        // The regex strips every whitespace character, such as line breaks the encoder may insert,
        // since those cannot appear raw inside a JSON string.
        return "{\"privDecrypts\":\"" + getEncryData(maps).replaceAll("\\s*","") +"\"}";
    }


    /**
     * 返回加密拼接的json
     * @param maps
     * @return
     */
    public static String getEncryData(Map<String, Object> maps) {
        String jsonData="";
        AES aes =AES.getInstance();
        try {

            String data = JsonUtils.parseMapToJson(maps).toString();
            String mKey = "AES_KEY_16_BYTES";
            byte[] keyStr = mKey.getBytes();
            byte[] cleartextData = data.getBytes();
            byte[] ivBytes = newIv();
            String afterEncry;
            // Setting iv and encrypting under one lock keeps other callers that lock the same
            // instance from swapping in their IV between the two steps, so the envelope carries
            // the IV actually used.
            synchronized (aes) {
                aes.iv = ivBytes;
                afterEncry = aes.encrypt(cleartextData, keyStr);
            }

            LUtil.e("**加密原数据", afterEncry);

            jsonData = "{\"iv\":\"" + (new String(ivBytes,"UTF-8")).replaceAll("\\s*","") + "\",\"value\":\"" + afterEncry.replaceAll("\\s*","") +"\"}";

            byte[] dataByte = jsonData.getBytes();
            byte[] dataBase64 = AESBase64.encode(dataByte, Base64.DEFAULT);
            LUtil.e("**拼接参数2", jsonData);
            jsonData= new String(dataBase64, "UTF-8");
            LUtil.e("**拼接参数3", jsonData);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Empty string if any step above throws.
        return jsonData;
    }



}
