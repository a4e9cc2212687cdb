/*
 * Gathers the app's fixed values in one class with no behaviour: SP_ key names, broadcast action
 * strings, package and class names, share and update texts, a database name, a key string and
 * response status codes. Every member is a public static final literal, so each is a compile-time
 * constant that Java copies into the code using it, and a changed value takes effect in that code
 * only once it is recompiled. Where a value serves as a storage key, changing it means data saved
 * under the old value is no longer found.
 */
package cn.seldenor.apublic.shilibiaojumaster.common.constant;

public class Constant {
    /**
     * The key is Chinese text rather than an identifier; it works as any string but must match
     * exactly, character for character.
     */
    public static final String SP_FontScale = "字体大小调整";

    public static final String SP_SYSTEM_CONFIG = "system_config";
    public static final String SP_REDIS_HOST = "redis_host";
    public static final String SP_REDIS_PORT = "redis_port";
    public static final String SP_WIKERMAN_AUTH = "wokerman_host";
    public static final String SP_WIKERMAN_PORT = "wokerman_port";
    public static final String SP_UID = "uid";
    public static final String SP_TOKEN = "token";
    public static final String SP_REDIS_PERFIX = "redis_perfix";
    public static final String SP_CONFIG = "config";
    public static final String SP_TIM_CONFIG = "timconfig";
    public static final String SP_FACE_CONFIG = "faceconfig";
    /**
     * Unlike most keys here, the value repeats the Java name in upper case; lookups match the
     * value, so the name alone gives no hint of the stored key.
     */
    public static final String SP_COUNTRY = "SP_COUNTRY";
    public static final String SP_LANGUAGE = "SP_LANGUAGE";
    public static final String SP_REDIS_PASSWORD = "redis_password";
    public static final String SP_SOCKET_SEND_ORDERS_PORT = "socket_send_orders_port";
    public static final String SP_SID = "sid";
    public static final String SP_CITY_CODE = "citycode";
    public static final String SP_AD_CODE = "adcode";
    public static final String SP_CITY = "city";
    public static final String SP_LAT = "lat";
    public static final String SP_LON = "lon";
    public static final String SP_ADDRESS = "address";

    // 微信支付成功的广播Action
    public static final String ACTION_WX_PAY_SECCSESS = "cn.seldenor.shilibiaojumaster.ACTION_WX_PAY_SECCSESS";
    // 账户信息配置
    public static final String SP_ACCOUNT_CONFIG = "accountconfig";
    // 提现成功 code
    public static final String WITHDRAW_SUCCESS = "withdraw";

    public static final String SP_UNDATE_INFO = "undateinfo";
    public static final String SP_USER = "user";
    public static final String SP_ISLOGIN = "isLogin";
    public static final String SP_ISFIRSTOUTCAR = "isFirstOutCar";
    public static final String SP_ISFIRSTRUN = "isFirstRunLead";


    // 每次发送请求返回的状态
    public static final int STATUS_SUCCESS = 200;
    // 版本更新的下载id
    public static final String SP_DOWNLOAD_ID = "downloadId";


    public static final String WEBSOCKETONE = "websocketone";
    public static final String WEBSOCKETPRICE = "websocketprice";
    public static final String SP_USER_SIG = "user_sig";

    // 版本更新时apk存储的文件名
    public static final String APK_NAME = "master.apk";
    // 分享的文本
    public static final String SHARE_TEXT = "点击下载Roadly出行司机端";
    // 分享的标题
    public static final String SHARE_TITLE = "Roadly出行司机端";

    /**
     * Ends with a slash, so code that appends an invitation id needs no separator of its own.
     */
    public static final String SHARE_TARGET_URL = "http://api.roadly.example/web/share-invitation/";
    // 保存APK的文件夹
    public static final String APK_DIR = "shilibiaojumaster_cache";
    public static final String APK_UPDATE_DESC = "更新版本";


    /**
     * If used as a database name, a changed value opens a new, empty database instead of renaming
     * the existing one.
     */
    public static final String DB_NAME = "shilibiaojumaster_master";
    /**
     * Kept as one Base64 string with no header lines or line breaks, so code reading it must
     * decode the text before use.
     */
    public static final String PUCLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzl1mHMgABe0dpa/HU5b8EvqofrDFRQCTdBl2ayMX0qWNlECa0Nc1QTz4dvKDTMZNHGvuvtapYpzIo2vPFeD60yT08Pun2LyLvbfIPbeF1bQOmSMTIsVduXiOvhEFbB6lfmG1AXF/W2cQEURa+2oOjDyCMOnJEN0NwEW1rcstAXwIDAQAB";

    /**
     * Broadcast actions match only on exact string equality, so each value must differ from every
     * other action the app registers, and senders and receivers must use the same constant.
     */
    public static final String ACTION_PASSENGER_GET_ON = "cn.seldenor.shilibiaojumaster.PASSENGER_GET_ON";
    public static final String ACTION_PASSENGER_GET_OFF = "cn.seldenor.shilibiaojumaster.PASSENGER_GET_OFF";
    public static final String ACTION_EXPRESSNUS_ORDER_DETAIL = "cn.seldenor.shilibiaojumaster.EXPRESSNUS_ORDER_DETAIL";
    public static final String ACTION_EXPRESSNUS_CONTINUE = "cn.seldenor.shilibiaojumaster.EXPRESSNUS_CONTINUE";
    public static final String ACTION_EXPRESSNUS_PASSENGER_LIST_EVENT = "cn.seldenor.shilibiaojumaster.PASSENGER_LIST_EVENT";


    /**
     * Fully qualified class names held as plain strings; the compiler does not check them, so
     * moving or renaming one of these classes leaves the value stale with no build error.
     */
    public static final String TAG_APP_PACKAGE = "cn.seldenor.shilibiaojumaster";
    public static final String TAG_APP_TAXIACTIVITY = "cn.seldenor.shilibiaojumaster.ui.activity.TaxiActivity";
    public static final String TAG_APP_SUBMAINACTIVITY = "cn.seldenor.shilibiaojumaster.ui.activity.SubstituteActivity";
    public static final String TAG_APP_SPECIALACTIVITY = "cn.seldenor.shilibiaojumaster.ui.activity.SpecialActivity";
    public static final String TAG_APP_MAINACTIVITY = "cn.seldenor.shilibiaojumaster.ui.activity.MainActivity";
    public static final String TAG_APP_DIAOXIAN = "cn.seldenor.shilibiaojumaster.receiver.ForceOfflineReceiver";
    public static final String ACTION_DRIVER_ARRIVE = "cn.seldenor.shilibiaojumaster.DRIVER_ARRIVE";
    public static final String ACTION_DRIVER_CANCEL = "cn.seldenor.shilibiaojumaster.DRIVER_CANCEL";
    public static final String ACTION_NAVIGATE_INFO_UPDATE = "cn.seldenor.shilibiaojumaster.ACTION_NAVIGATE_INFO_UPDATE";
    public static final String ACTION_FORCE_OFFLINE = "cn.seldenor.shilibiaojumaster.FORCE_OFFLINE";

    // 认证失败
    public static final int STATUS_AUTH_FAILED = 16;
}
