/*
 * Wraps the app's backend requests as calls on one shared object, and also runs a separate
 * face-versus-ID-card check. Most methods put the server's field names and values into an
 * ArrayMap, turn the map into a request body with RequestJsonUtil.getRequestBody, and return the
 * rx Observable that the matching method on getService() produces. Nothing is sent until the
 * caller subscribes. realnameAuthentication and getUpdatepresonnal build multipart forms instead.
 * When EncryptUtil.isEncrypt() is true, they pack their text fields into one encrypted part. The
 * face check runs in a set order: initAccessTokenWithAkSk delivers a token to its listener, the
 * caller stores it with setAccessToken, and policeVerify then reads it to build the verify URL.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.api;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseModel;
import cn.seldenor.apublic.shilibiaojumaster.faceUtils.AccessToken;
import cn.seldenor.apublic.shilibiaojumaster.faceUtils.FaceException;
import cn.seldenor.apublic.shilibiaojumaster.faceUtils.FaceHttpUtils;
import cn.seldenor.apublic.shilibiaojumaster.faceUtils.OnResultListener;
import cn.seldenor.apublic.shilibiaojumaster.faceUtils.PoliceCheckResultParser;
import cn.seldenor.apublic.shilibiaojumaster.jiami.EncryptUtil;
import cn.seldenor.apublic.shilibiaojumaster.jiami.RequestJsonUtil;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.AcceptorderBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.AccreditBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.AuthinfoBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BankBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BaseBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.ConfigBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.ConfigEntity;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.DynamicParams;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.EvaluatingBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.GrabOrderBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.LivenessVsIdcardResult;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.MessagessBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.MycodeBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrderLocationBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrderModeBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerSaoListBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PayBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.QuxiaoBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.RecommendBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.StrokeEntity;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.TransactionRecordBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UnderwayStrokeBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UnreadMsgCountBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UpdateInfoBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrdersModeBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class ApiModel extends BaseModel<ApiService, ApiModel> {

    /**
     * Marked volatile so the double-checked locking in getInstance works: another thread can never
     * see a reference to an ApiModel whose construction has not finished.
     */
    private static volatile ApiModel apiModel;
    /**
     * The private constructor leaves getInstance as the only way to get an instance, so the
     * accessToken field below is shared by every caller.
     */
    private ApiModel() {}
    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building their own instance.
     */
    public static ApiModel getInstance(){
        if (apiModel==null){
            synchronized (ApiModel.class){
                if (apiModel==null){
                    apiModel = new ApiModel();
                }
            }
        }
        return apiModel;
    }
    /**
     * Prepares the shared FaceHttpUtils instance that initAccessTokenWithAkSk and policeVerify
     * both go through.
     */
    public void init(Context context) {
        FaceHttpUtils.getInstance().init();
    }
    @Override
    protected Class<ApiService> getServiceClass() {
        return ApiService.class;
    }

    /**
     * 通过序列号方式获取acccess token
     */
    private static final String ACCESS_TOEKN_URL = "https://aip.baidubce.com/oauth/2.0/token?";
    /**
     * The face-verification endpoint that policeVerify posts to. It has no query string of its
     * own, which urlAppendCommonParams relies on when it adds "?access_token=".
     */
    private static final String LIVENESS_VS_IDCARD_URL ="https://aip.baidubce.com/rest/2.0/face/v3/person/verify";
    /**
     * Stays null until setAccessToken is called. If policeVerify runs first, StringBuilder.append
     * turns the null into the text "null" in the query, so the token must be stored before any
     * verify call.
     */
    private String accessToken;

    /**
     * Callers normally pass the token that arrived at the initAccessTokenWithAkSk listener.
     * Nothing else in this class writes the field.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Asks for a token with a client-credentials grant. The keys are joined into the query exactly
     * as given, without escaping; ak "A" and sk "B" give
     * "client_id=A&client_secret=B&grant_type=client_credentials". The token goes only to the
     * listener and is not stored here, so the caller has to hand it to setAccessToken before
     * calling policeVerify.
     */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, String ak, String sk){
        FaceHttpUtils.getInstance().getAccessToken(listener,ApiDefine.url(ACCESS_TOEKN_URL),"client_id="+ak+"&client_secret="+sk+"&grant_type=client_credentials");
    }
    /**
     * Reads the photo file, Base64-encodes it, and fills a DynamicParams with the image, name and
     * ID number plus fixed control levels. It then posts that to the verify endpoint with the
     * stored token. PoliceCheckResultParser turns the reply into the LivenessVsIdcardResult that
     * reaches the listener. All results, including the early read failure, come back through the
     * listener rather than a return value.
     */
    public void policeVerify(final String name, String cardNo, String photoPath, OnResultListener<LivenessVsIdcardResult> listener){
        final DynamicParams dp = new DynamicParams();
        String imgBase64 = "";
        // If reading or encoding the photo throws, the listener gets that error and no request
        // goes out.
        try {
            // Loads the whole image into memory. A file over the int limit, a missing file or a
            // short read all throw and land in the catch below.
            byte[] bytes = readFile(photoPath);
            // NO_WRAP keeps the encoded text on one line. Android's default flags insert line
            // breaks every 76 characters, which would end up inside the JSON-style field value.
            imgBase64 = new String(Base64.encode(bytes, Base64.NO_WRAP));
        }catch (Exception e){
            e.printStackTrace();
            listener.onError(new FaceException("Read photo failed", e));
            return;
        }
        // Declares that the image field holds inline Base64 data, matching how imgBase64 was built
        // above.
        dp.setImgType("BASE64");
        dp.setBase64Img(imgBase64);
        dp.putParam("name",name);
        dp.putParam("id_card_number",cardNo);
        // Quality control is switched off and liveness control set to the normal level. Together
        // these decide how strictly the service screens the photo before comparing it with the ID
        // record.
        dp.setQualityControl("NONE");
        dp.setLivenessControl("NORMAL");
        PoliceCheckResultParser policeCheckResultParser = new PoliceCheckResultParser();
        // The URL gets the access token as its query. The parser and listener are passed along so
        // FaceHttpUtils can decode the reply and report the outcome.
        FaceHttpUtils.getInstance().post( urlAppendCommonParams(ApiDefine.url(LIVENESS_VS_IDCARD_URL)),
                "image",dp,policeCheckResultParser, listener );
    }
    /**
     * Convenience overload that wraps the path in a File. A relative path resolves against the
     * process's working directory.
     */
    public static byte[] readFile (String filename) throws IOException {
        return readFile(new File(filename));
    }

    /**
     * Reads the entire file into one array sized from its length. A file shorter than that length
     * at read time makes readFully throw EOFException instead of returning a partly filled array.
     * The finally block closes the file on both success and failure.
     */
    public static byte[] readFile (File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            long size_l = raf.length();
            // Narrowing to int wraps large sizes. For example, 2147483648 bytes (2^31) becomes
            // -2147483648, so the comparison below catches it before an array allocation could
            // fail.
            int size_i = (int) size_l;
            // Any size that does not survive the int round-trip is rejected with an IOException,
            // which policeVerify reports as a failed photo read.
            if (size_i != size_l)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[size_i];
            raf.readFully(data);
            return data;
        }finally {
            raf.close();
        }
    }

    private String urlAppendCommonParams(String url) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?access_token=").append(accessToken);
        return sb.toString();
    }

    /**
     * 查询行程下扫码乘客列表
     * @param uid
     * @param token
     * @param strokeId
     * @return
     */
    public Observable<PassengerSaoListBean> getPassengerSaoList(int uid, String token, int strokeId) {
        // Short form that sends position 0, 0. The five-argument version always includes lat and
        // lon, so the server receives 0.0 for both instead of missing keys.
        return getPassengerSaoList(uid, token, strokeId, 0, 0);
    }
    /**
     * 查询行程下扫码乘客列表
     * @param uid
     * @param token
     * @param strokeId
     * @param lat
     * @param lon
     * @return
     */
    public Observable<PassengerSaoListBean> getPassengerSaoList(int uid, String token, int strokeId, double lat, double lon) {
        // The map keys are the server's field names, and getRequestBody serialises the map as it
        // stands. Each key appears once, so a repeated put would replace the earlier value.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("stroke_id", strokeId);
        map.put("lat", lat);
        map.put("lon", lon);
        return getService().getPassengerSaoList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 开始行程
     * @param uid
     * @param token
     * @param orderId
     * @return
     */
    public Observable<BaseBean> tourStart(int uid, String token, int orderId) {
        // Sends only the three identifying fields. The order is named by order_id in snake case,
        // unlike getPassengerList and grabOrder below.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        return getService().tourStart(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 到达目的地
     * @param uid
     * @param token
     * @param orderId
     * @param lat
     * @param lon
     * @param address
     * @return
     */
    public Observable<BaseBean> arriveDestination(int uid, String token, int orderId, double lat, double lon, String address) {
        // Coordinates go as doubles alongside the free-text address. Nothing here checks whether
        // the address and coordinates match.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("address", address);
        return getService().arriveDestination(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 叫车：代驾订单中的乘客列表
     * @param uid		用户的ID
     * @param token		用户登录后服务器返回的token
     * @param orderId	订单号
     * @return
     */
    public Observable<PassengerListBean> getPassengerList(int uid, String token, int orderId) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // This endpoint expects the camel-case key "orderId" while most others use "order_id". The
        // key must match the server, so it cannot be renamed to fit the others.
        map.put("orderId", orderId);
        return getService().getPassengerList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Optional fields are left out rather than sent empty. The note goes only when it is
     * non-empty, and is_responsible goes only when the value is exactly 1. With 0 or any other
     * number the key is absent from the body.
     */
    public Observable<QuxiaoBean> getCancelorder(int uid, String token, int orderId, int is_driver, String note, int isResponsible) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("is_driver", is_driver);
        if (!TextUtils.isEmpty(note)) {
            map.put("note", note);
        }
        if (isResponsible == 1) {
            map.put("is_responsible", isResponsible);//	1 ：责 任方，0：没有责任
        }
        return getService().cancelorder(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Builds one body and picks the endpoint from cancelType. 2 goes to specialcancelorder, 3 to
     * designatedDrivercancelorder, and every other value, including 0 or 1, falls through to
     * taxicancelorder.
     */
    public Observable<BaseBean> getspecialCancelorder(int uid, String token, int orderId, int is_driver, String note, int cancelType) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("is_driver", is_driver);
        if (!TextUtils.isEmpty(note)) {
            map.put("note", note);
        }
        if (cancelType == 2) {//代驾订单
            return getService().specialcancelorder(RequestJsonUtil.getRequestBody(map));
        } else if (cancelType == 3) {//代叫车订单
            return getService().designatedDrivercancelorder(RequestJsonUtil.getRequestBody(map));
        } else { //出租车订单
            return getService().taxicancelorder(RequestJsonUtil.getRequestBody(map));
        }
    }
    /**
     * 个人信息-司机
     *
     * @param uid
     * @param token
     * @return
     */
    public Observable<UserEntry> getpersonalinformation(int uid, String token) {
        // The fixed service_type 2 and is_driver 1 ask for the driver's view of the profile.
        // Callers cannot change them.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("service_type", 2);
        map.put("is_driver", 1);
        return getService().personalinformation(RequestJsonUtil.getRequestBody(map));
    }
    public Observable<ConfigBean> config() {
        // Sends an empty map, so the server still receives a body, just one with no fields.
        ArrayMap<String,Object> map = new ArrayMap<>();
        return getService().config(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 检测更新
     * @param clientType 客户端类型
     * @param appType 应用类型
     * @param versionCode 当前客户端的版本号
     */
    public Observable<UpdateInfoBean> checkUpdateInfo(int clientType, int appType, int versionCode) {
        // All three values are ints. versionCode is the client's current build number, which the
        // server compares against its latest release.
        ArrayMap<String,Object> map = new ArrayMap<>();
        map.put("client_type", clientType);
        map.put("app_type", appType);
        map.put("version_code", versionCode);
        return getService().checkUpdateInfo(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取系统配置
     */
    public Observable<ConfigEntity> getSystemConfig(){
        // Same empty-body pattern as config, but the reply is parsed as ConfigEntity rather than
        // ConfigBean.
        ArrayMap<String,Object> map = new ArrayMap<>();
        return getService().getSystemConfig(RequestJsonUtil.getRequestBody(map));
    }
    /**
     * 获取验证码
     * @param mobilePhone
     * @param verifyType
     * @return
     */
    public Observable<BaseBean> ObtainCode(String mobilePhone, int verifyType){
        // Uses the key "mobile_phone". VerificationCode below sends the same kind of number under
        // "mobile", so the two keys are not interchangeable.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone",mobilePhone);
        map.put("verify_type",verifyType);
        return getService().ObtainCode(RequestJsonUtil.getRequestBody(map));
    }
    /**
     * 个人信息-发送短信验证码
     */
    public Observable<BaseBean> sendverifycodebyuid(int uid, String token, String mobilePhone, int type) {
        // Unlike ObtainCode, this request is tied to a signed-in user through uid and token. The
        // verify_type value comes straight from the type argument.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("mobile_phone", mobilePhone);
        map.put("verify_type", type);
        return getService().sendverifycodebyuid(RequestJsonUtil.getRequestBody(map));
    }
    /**
     * 短信验证登录
     *
     * @param map
     * @return
     */
    public Observable<UserEntry> phoneLogin(Map<String, Object> map) {
        // Passes the caller's map through untouched. The caller chooses every key, and nothing
        // here checks for missing fields.
        return getService().phoneLogin(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 验证当前密码是否正确
     */
    public Observable<BaseBean> checkPsw(int uid, String token, String password) {
        // The password is sent as given, and the reply says only whether it matched, as a
        // BaseBean.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("password", password);
        return getService().checkPsw(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 个人信息-修改手机号
     *
     * @param newPhone
     * @param verifyCode
     */
    public Observable<BaseBean> modifyPhoneNumber(int uid, String token, String newPhone, String verifyCode) {
        // The new number goes under "new_mobile" with the code that was sent to it, typically
        // through sendverifycodebyuid.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("new_mobile", newPhone);
        map.put("verify_code", verifyCode);
        return getService().modifyPhoneNumber(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Both the verification code and the new password are required keys here. Confirmation
     * matching, if any, happens before this call.
     */
    public Observable<BaseBean> changeLoginPassword(int uid, String token, String verifycode, String pwd) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("verify_code", verifycode);
        map.put("new_password", pwd);
        return getService().changeLoginPassword(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 校验验证码是否正确
     * @param mobilePhone
     * @param code
     * @param verifyType
     * @return
     */
    public Observable<BaseBean> VerificationCode(String mobilePhone,String code,int verifyType){
        // The keys "mobile" and "verify_code" plus verify_type must match what the code was
        // requested for, or the server check fails.
        ArrayMap<String,Object> map = new ArrayMap<>();
        map.put("mobile",mobilePhone);
        map.put("verify_code",code);
        map.put("verify_type",verifyType);
        return getService().Verificationisright(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 登入
     */

    public Observable<UserEntry> Login(String mobilePhone, String password,String lat,String lon,String deviceId,String hardware_id,String signin_imsi,String signin_imei,String cityCode,String adcode) {
        // Location fields go only when both lat and lon are non-empty. city_code and adcode share
        // that condition, so they are dropped whenever lat or lon is missing, even if given. The
        // platform tag and device identifiers are always added, after the optional block.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobilePhone);
        map.put("password", password);
        if (!StringUtils.isEmpty(lat)&&!StringUtils.isEmpty(lon)){
            map.put("lat", lat);
            map.put("lon", lon);
            map.put("city_code", cityCode);
            map.put("adcode", adcode);
        }
        map.put("platform","android");
        map.put("device_id",deviceId);
        map.put("signin_hardware_id", hardware_id);
        map.put("signin_imsi",signin_imsi);
        map.put("signin_imei", signin_imei);
        return getService().Login(RequestJsonUtil.getRequestBody(map));
    }

    /**
     *  忘记密码
     */
    public Observable<UserEntry> ForgetPassword(String moblephone, String mobilecode, String pwd,String confim,String lat,String lon,String deviceId,String hardware_id,String signin_imsi,String signin_imei,String cityCode,String adcode) {
        // Same shape as Login, with the reset code, new password and confirmation added. The two
        // passwords are sent separately, and this method does not compare them.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", moblephone);
        map.put("verify_code", mobilecode);
        map.put("new_password", pwd);
        map.put("confirm_password", confim);
        if (!StringUtils.isEmpty(lat)&&!StringUtils.isEmpty(lon)){
            map.put("lat", lat);
            map.put("lon", lon);
            map.put("city_code", cityCode);
            map.put("adcode", adcode);
        }
        map.put("platform","android");
        map.put("device_id",deviceId);
        map.put("signin_hardware_id", hardware_id);
        map.put("signin_imsi",signin_imsi);
        map.put("signin_imei", signin_imei);
        return getService().Forgetpassword(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 设置密码
     */
    public Observable<UserEntry> SetPassword(String mobilephone, String mobilecode, String pwd, String lat,String lon,String deviceId,String hardware_id,String signin_imsi,String signin_imei,String cityCode,String adcode) {
        // The one password is sent as both password and confirm_password, so the confirmation
        // always matches here. The phone goes under "mobile", not the "mobile_phone" that Login
        // uses.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobilephone);
        map.put("verify_code", mobilecode);
        map.put("password", pwd);
        map.put("confirm_password", pwd);
        if (!StringUtils.isEmpty(lat)&&!StringUtils.isEmpty(lon)){
            map.put("lat", lat);
            map.put("lon", lon);
            map.put("city_code", cityCode);
            map.put("adcode", adcode);
        }
        map.put("platform","android");
        map.put("device_id",deviceId);
        map.put("signin_hardware_id", hardware_id);
        map.put("signin_imsi",signin_imsi);
        map.put("signin_imei", signin_imei);
        return getService().setPsw(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 校验用户是否已通过手机号注册
     *
     * @param mobilePhone
     */
    public Observable<BaseBean> VerificationIsRight(String mobilePhone) {
        // Sends only the number under "mobile" to the Verificationisreg service method.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobilePhone);
        return getService().Verificationisreg(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 拍照后进行定损
     * @param path
     * @return
     */
    public Observable<BaseBean> valuationStatic(String path,String cityCode,String adcode){
        // file_name carries the path string, not the file's bytes. Any upload of the photo has to
        // happen elsewhere.
        ArrayMap<String,Object> map = new ArrayMap<>();
        map.put("file_name",path);
        map.put("city_code",cityCode);
        map.put("adcode",adcode);
        return getService().valuationStatic(RequestJsonUtil.getRequestBody(map));
    }
    public Observable<BaseBean> realnameAuthentication(int uid, String token, String realname, String idcard,
                                                       String img_path, int rlContact, String workExperience, String vehicle) {
        // Text fields go one of two ways. With encryption on, they go into a map that
        // RequestJsonUtil.getEncryData turns into a single "privDecrypts" part. Otherwise each
        // becomes its own form part. Optional fields are skipped when empty in both branches,
        // while faceRecognition is always sent. The ID-card photo is added afterwards as an
        // unencrypted file part in either case.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        ArrayMap<String, Object> map;
        if (EncryptUtil.isEncrypt()) {
            map = new ArrayMap<>();
            map.put("uid", uid);
            map.put("token", token);
            if (!StringUtils.isEmpty(realname)) {
                map.put("real_name", realname);
            }
            if (!StringUtils.isEmpty(idcard)) {
                map.put("identityCard", idcard);
            }
            map.put("faceRecognition",rlContact);
            if (!StringUtils.isEmpty(workExperience)) {
                map.put("workExperience", workExperience);
            }
            if (!StringUtils.isEmpty(vehicle)) {
                map.put("vehicle", vehicle);
            }
            builder.addFormDataPart("privDecrypts", RequestJsonUtil.getEncryData(map));
        } else {
            // Form parts take strings, so ints are turned into text by concatenation. For example,
            // uid 42 becomes "42".
            builder.addFormDataPart("uid", "" + uid);
            builder.addFormDataPart("token", token);

            if (!StringUtils.isEmpty(realname)) {
                builder.addFormDataPart("real_name", realname);
            }
            if (!StringUtils.isEmpty(idcard)) {
                builder.addFormDataPart("identityCard", idcard);
            }
            builder.addFormDataPart("faceRecognition", rlContact+"");
            if (!StringUtils.isEmpty(workExperience)) {
                builder.addFormDataPart("workExperience", workExperience);
            }
            if (!StringUtils.isEmpty(vehicle)) {
                builder.addFormDataPart("vehicle", vehicle);
            }
        }

        if (!StringUtils.isEmpty(img_path)) {
            // okhttp reads the File when the request body is written, not at this line, so the
            // file must still exist when the call is subscribed. The part's filename is the path's
            // last segment, as returned by getName.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(img_path));
            builder.addFormDataPart("identityCardImg", new File(img_path).getName(), requestBody);
        }
        return getService().certifications(builder.build());
    }

    /**
     * 获取所有的新任务
     *
     * @param uid
     * @param token
     * @param lat
     * @param lon
     * @param page
     * @return
     */
    public Observable<NewTaskBean> NewTask(int uid, String token, String lat, String lon, int page) {
        // lat and lon are strings here, unlike the doubles used by the stroke and address calls.
        // page selects which slice of the task list comes back.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("lat", lat);
        map.put("lon", lon);
        map.put("page", page);
        return getService().newtask(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取未读消息数目
     */
    public Observable<UnreadMsgCountBean> getUnreadMsgCount(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // Fixed to the driver's count with is_driver 1.
        map.put("is_driver", 1);
        return getService().getUnreadMsgCount(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 完成or未完成
     * @param uid
     * @param token
     * @param car_status
     * @param service_type
     * @return
     */
    public Observable<AcceptorderBean> Accportorder(int uid, String token, int car_status, int service_type,String remark) {
        // Sends the driver's car_status and service_type.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("car_status", car_status);
        map.put("service_type",service_type);
        return getService().getAccportorder(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * 分钟时间接口
     * @param uid
     * @param token
     * @return
     */
    public Observable<OrderModeBean> getOrderMode(int uid ,String token,int service_type){
        // service_type picks which service's order-mode settings are returned.
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("service_type",service_type);
        return getService().getOrderMode(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 设置后台接受订单信息
     * @param uid
     * @param token
     * @param service_type
     * @param order_type
     * @param type
     * @param start_time
     * @param end_time
     * @return
     */
    public Observable<OrdersModeBean> setCommit(int uid, String token, int service_type, int order_type, int type,long start_time,long end_time){
        // Times go only when order_type is 1 and type is not 1. order_type 1 with type 2 sends
        // start_time and end_time. order_type 1 with type 1, or any other order_type, leaves both
        // keys out. The long values go as given, and the unit is whatever the caller passes.
        ArrayMap<String,Object> map = new ArrayMap<String, Object>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("service_type",service_type);
        map.put("order_type",order_type);
        map.put("type",type);
        if (order_type == 1 && type != 1){
            map.put("start_time",start_time);
            map.put("end_time",end_time);
        }
        return getService().setCommit(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 自定义接单订单
     * @param uid
     * @param token
     * @return
     */
    public Observable<OrderLocationBean> getSendOrderLocation(int uid, String token, int serviceType){
        // Fetches the driver's saved pickup locations for one service type.
        // deleteSendOrderLocation and setSendOrderLocation below act on the same list.
        ArrayMap<String,Object> map = new ArrayMap<String, Object>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("service_type",serviceType);
        return getService().getSendOrderLocation(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 删除位置信息
     * @param uid
     * @param token
     * @param id
     * @return
     */
    public Observable<BaseBean> deleteSendOrderLocation(int uid,String token,int id){
        // id is the saved location's id taken from the getSendOrderLocation reply.
        ArrayMap<String,Object> map = new ArrayMap<String, Object>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("id",id);
        return getService().deleteSendOrderLocation(RequestJsonUtil.getRequestBody(map));
    }
    /**
     *
     * @param uid
     * @param token
     * @param address
     * @param lon
     * @param lat
     * @param city
     * @param cityCode
     * @param adcode
     * @param addressCode
     * @return
     */
    public Observable<BaseBean> setCommonAddress(int uid,String token,String address,double lon,double lat,String city,String cityCode,String adcode,String district,int addressCode){
        // Coordinates are doubles and administrative codes are strings. addressCode is an int
        // chosen by the caller to pick which saved slot this address fills.
        ArrayMap<String,Object> map = new ArrayMap<String, Object>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("address",address);
        map.put("lon",lon);
        map.put("lat",lat);
        map.put("city",city);
        map.put("city_code",cityCode);
        map.put("adcode",adcode);
        map.put("district",district);
        map.put("address_code",addressCode);
        return getService().setCommonAddress(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> setSendOrderLocation(int uid,String token,int serviceType,String address,double lon,double lat){
        // Adds a location for one service type. Unlike setCommonAddress, it carries no city or
        // region codes.
        ArrayMap<String,Object> map = new ArrayMap<String, Object>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("service_type",serviceType);
        map.put("address",address);
        map.put("lon",lon);
        map.put("lat",lat);
        return getService().setSendOrderLocation(RequestJsonUtil.getRequestBody(map));
    }
    public Observable<GrabOrderBean> grabOrder(int uid, String token, int orderId) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // Like getPassengerList, this endpoint takes the camel-case key "orderId".
        map.put("orderId", orderId);
        return getService().grabOrder(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * 查询订单列表
     */
    public Observable<NewTaskBean> orderList(int uid, String token, int order_status, int page) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // Fixed to the driver's view. order_status filters the list, and page walks through it.
        map.put("is_driver", 1);
        map.put("page", page);
        map.put("order_status", order_status);
        return getService().orderList(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取行程详情
     */
    public Observable<StrokeEntity> getRoutelist(int uid, String token, int by_no) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // The key is by_no, and its value is passed straight through from the by_no argument.
        map.put("by_no", by_no);
        return getService().getroutelist(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> orderOperation(int uid,String token,int orderId,int orderOperation,String code){
        ArrayMap<String,Object>map = new ArrayMap<>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("order_id",orderId);
        // The operation code goes under the mixed-style key "orderOperation". verification_code is
        // added only when a code is given, so operations that need no code can pass null or an
        // empty string.
        map.put("orderOperation",orderOperation);
        if (!StringUtils.isEmpty(code)){
            map.put("verification_code",code);
        }
        return getService().orderOperation(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 获取代驾搭车的验证码
     * @param uid
     * @param token
     * @param orderId
     * @return
     */
    public Observable<BaseBean> receivingValidationCode(int uid,String token,int orderId){
        ArrayMap<String,Object>map = new ArrayMap<>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("order_id",orderId);
        // Only identifies the order. The code itself comes back in the BaseBean reply.
        return getService().receivingValidationCode(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 司机端评价
     * @param uid
     * @param token
     * @param order_id
     * @param is_driver
     * @param rank
     * @param content
     * @param Lable
     * @param type  Order  单量评价   其他 扫码评价
     * @return
     */
    public Observable<BaseBean> setEvaluate(int uid, String token, int order_id,
                                            int is_driver, int rank, String content, String Lable,String type) {
        // An exact, case-sensitive match of type against "Order" decides both the key style and
        // the endpoint. "Order" sends camel-case orderId and isDriver to setEvaluate. Any other
        // value, including null (since "Order".equals(null) is false), sends snake-case keys to
        // setSaoEvaluate. rank is always sent, while content and label are added only when
        // non-empty.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("rank",rank);
        if ("Order".equals(type)){
            map.put("orderId",order_id);
            map.put("isDriver",is_driver);

        }else {
            map.put("order_id", order_id);
            map.put("is_driver", is_driver);
        }
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        if (!TextUtils.isEmpty(Lable)){
            map.put("label",Lable);
        }

        if ("Order".equals(type)){
          return getService().setEvaluate(RequestJsonUtil.getRequestBody(map));
        }else {
            return getService().setSaoEvaluate(RequestJsonUtil.getRequestBody(map));

        }
    }

    /**
     * 行程进行中的订单列表-司机
     */
    public Observable<UnderwayStrokeBean> getUnderwayStroke(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // Fixed to the driver's side with is_driver 1, so only the driver's in-progress strokes
        // come back.
        map.put("is_driver", 1);
        return getService().underwayStroke(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<EvaluatingBean> commentInfo(int uid, String token, int orderId) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        // Fetches the evaluation for one order from the driver's side.
        map.put("is_driver", 1);
        return getService().commentInfo(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> clientCancelOrders(int uid, String token, int orderId, String reasonCode) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        map.put("is_driver", 1);
        // Unlike getCancelorder, the note key is always present and carries reasonCode as given,
        // empty or not.
        map.put("note",reasonCode);
        return getService().clientCancelOrders(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 退出登录
     */
    public Observable<BaseBean> signOut(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("is_driver", 1);
        return getService().signout(RequestJsonUtil.getRequestBody(map));
    }

    /**
     *修改个人信息
     * @param uid
     * @param token
     * @param nickname
     * @param avatarFileName
     * @return
     */
    public Observable<UserEntry> getUpdatepresonnal(int uid, String token, String nickname, String avatarFileName) {
        // Follows the same two-way packing as realnameAuthentication. With encryption on, uid,
        // token, is_driver and an optional nickname go into one "privDecrypts" part. Otherwise
        // they are separate form parts, with is_driver as the text "1". The avatar file is added
        // only when a path is given and is never encrypted.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        ArrayMap<String, Object> map;
        if (EncryptUtil.isEncrypt()) {
            map = new ArrayMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("is_driver", 1);
            if (!StringUtils.isEmpty(nickname)) {
                map.put("nickname", nickname);
            }
            builder.addFormDataPart("privDecrypts", RequestJsonUtil.getEncryData(map));
        } else {
            builder.addFormDataPart("uid", "" + uid);
            builder.addFormDataPart("token",token);
            builder.addFormDataPart("is_driver","1");

            if (!StringUtils.isEmpty(nickname)) {
                builder.addFormDataPart("nickname", nickname);
            }
        }

        if (!TextUtils.isEmpty(avatarFileName)) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(avatarFileName));
            // As with the ID photo, the avatar is read when the request is written. The server
            // sees only the file's own name, not its directory.
            builder.addFormDataPart("avatar", new File(avatarFileName).getName(), requestBody);
        }
        return getService().UpdatePersonnal(builder.build());
    }

    /**
     * 添加用户反馈
     *
     * @param uid
     * @param token
     * @param content
     * @return
     */
    public Observable<BaseBean> feedback(int uid, String token, String content) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // The content is sent as given; empty-text checks, if any, happen before this call.
        map.put("content",content);
        return getService().feedback(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 查询司机交易记录
     * @return
     */
    public Observable<TransactionRecordBean> gettransactionrecordlist(int uid, String token, int page, int code, String month){
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // The page number is sent under by_no, and month goes as a year_month string. service_type
        // 2 and is_driver 1 are fixed, so only the driver's records for that service come back.
        map.put("by_no", page);
        map.put("code", code);
        map.put("year_month", month);
        map.put("service_type", 2);
        map.put("is_driver", 1);
        return getService().gettransactionrecordlist(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 首页推荐司机列表信息查询
     * @return
     */
    public Observable<RecommendBean> recommend() {
        // This is the only request in the class that takes no arguments and builds no body.
        return getService().getrecommend();
    }

    /**
     * 申请提现:代驾
     * @param uid
     * @param token
     * @param amount
     * @param card_id
     * @return
     */
    public Observable<BaseBean> getWithdraw(int uid, String token, double amount, String card_id) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // The amount goes as a double. card_id names one of the cards listed by mycard.
        map.put("amount", amount);
        map.put("card_id", card_id);
        map.put("service_type", 2);
        map.put("is_driver", 1);
        return getService().withdraw(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 申请提现，微信
     * @param uid
     * @param token
     * @param price
     * @param openid
     * @return
     */
    public Observable<PayBean> getWithdrawWX(int uid, String token, double price, String openid) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // This endpoint takes the amount under "price" rather than "amount", plus the account's
        // openid.
        map.put("price", price);
        map.put("openid", openid);
        map.put("is_driver", 1);
        return getService().withdrawWX(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 申请提现：支付宝
     * @param uid
     * @param token
     * @param amount
     * @param card_id
     * @return
     */
    public Observable<PayBean> getWithdrawAlipay(int uid, String token, double amount, String card_id) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("amount", amount);
        // The card_id argument goes under the key "user_id", the account identifier this endpoint
        // expects.
        map.put("user_id", card_id);
        map.put("is_driver", 1);
        return getService().withdrawAli(RequestJsonUtil.getRequestBody(map));
    }


    /**
     * 描述：获取授权信息
     */
    public Observable<AuthinfoBean> getAuthInfo(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // Returns which third-party accounts are bound. bindAccount and delbindAccount change that
        // state.
        return getService().getAuthinfo(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 描述：绑定账号
     *
     * @param uid
     * @param token
     * @param type         账号类型
     * @param account      账号
     * @param access_token 令牌
     */
    public Observable<AccreditBean> bindAccount(int uid, String token, String type, String account, String access_token) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("type", type);
        map.put("account", account);
        map.put("access_token", access_token);
        // type picks the account kind. The account and access_token come from that provider's
        // sign-in and are passed through unchanged.
        return getService().bindAccount(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 描述：解绑账号
     */
    public Observable<BaseBean> delbindAccount(int uid, String token, String type) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("type", type);
        // Only the account type is needed, so one call removes the binding of that type.
        return getService().unbindAccount(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 描述：绑定账户信息：代驾
     *
     * @param uid
     * @param token
     * @param name           用户姓名
     * @param bank_card      银行卡号码
     * @param bank_card_type 银行卡类型
     * @param verify_code    验证码
     * @param mobile         手机号
     * @param city           城市
     * @param line_number    联行号
     */
    public Observable<BaseBean> bindbank(int uid, String token, String name, String bank_card, String bank_card_type, String verify_code, String mobile, String city, String line_number) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("name", name);
        map.put("bank_card", bank_card);
        map.put("bank_card_type", bank_card_type);
        map.put("verify_code", verify_code);
        map.put("mobile", mobile);
        map.put("city", city);
        map.put("line_number", line_number);
        // Every field is sent, even empty ones, so the caller has to supply them all, including
        // the code sent to the given mobile.
        return getService().bindbank(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 描述：司机银行卡列表
     */
    public Observable<BankBean> mycard(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // The ids in this list are what deleteCard and the withdraw call take as card_id.
        return getService().mycard(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 删除银行卡
     */
    public Observable<BaseBean> deleteCard(int uid, String token, int cardid) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // The int cardid is sent under card_id, the same key the bank withdraw call uses.
        map.put("card_id", cardid);
        return getService().deletecard(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 消息列表查询
     * @param uid
     * @param token
     * @param page 页码
     * @return
     */
    public Observable<MessagessBean> Message(int uid, String token, int page) {

        // Paged list fixed to the driver's messages with is_driver 1. The page number comes from
        // the caller.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("page", page);
        map.put("is_driver", 1);
        return getService().Message(RequestJsonUtil.getRequestBody(map));
    }

    /**
     *  消息已读
     * @param uid
     * @param token
     * @param id
     * @return
     */
    public Observable<BaseBean> readmessage(int uid, String token, int id) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // The id goes under message_id. deleteMessage below uses the same key for the same kind of
        // id.
        map.put("message_id", id);
        return getService().readmessage(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * 删除消息
     * @param uid
     * @param token
     * @param id
     * @return
     */
    public Observable<BaseBean> deleteMessage(int uid, String token, int id) {
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // Removes one message by the id taken from the Message list.
        map.put("message_id", id);
        return getService().deleteMessage(RequestJsonUtil.getRequestBody(map));
    }
    public Observable<MycodeBean> getcode(int uid, String token){
        ArrayMap<String, Object> map = new ArrayMap<String, Object>();
        map.put("uid", uid);
        map.put("token", token);
        // Needs only the signed-in user's uid and token, and the reply is parsed as MycodeBean.
        return getService().getcode(RequestJsonUtil.getRequestBody(map));
    }

}
