/*
 * Wraps the QR-code reply, exposing status from BaseBean and one image URL string under data,
 * which is null if absent.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of errand/getQrcode: {"status", "error_desc", "data": {"qrCodeUrl"}}.
 */
public class MycodeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String qrCodeUrl;

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }
    }
}
