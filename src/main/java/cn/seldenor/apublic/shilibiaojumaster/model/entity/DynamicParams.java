package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Body of a Baidu face-API request. The image goes out under the key FaceHttpUtils.post is given;
 * every other value is a plain request field.
 */
public class DynamicParams {

    private String base64Img;
    private Map<String, String> params = new HashMap<>();

    public void setImgType(String imgType) {
        putParam("image_type", imgType);
    }

    public void setBase64Img(String base64Img) {
        this.base64Img = base64Img;
    }

    public String getBase64Img() {
        return base64Img;
    }

    public void setQualityControl(String qualityControl) {
        putParam("quality_control", qualityControl);
    }

    public void setLivenessControl(String livenessControl) {
        putParam("liveness_control", livenessControl);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
