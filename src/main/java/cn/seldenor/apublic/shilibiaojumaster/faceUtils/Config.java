package cn.seldenor.apublic.shilibiaojumaster.faceUtils;

/**
 * Keys of the Baidu face application (console of the AI platform), filled in per build.
 */
public class Config {

    public static String apiKey = "BAIDU_FACE_API_KEY_PLACEHOLDER";

    public static String secretKey = "BAIDU_FACE_SECRET_KEY_PLACEHOLDER";
}
