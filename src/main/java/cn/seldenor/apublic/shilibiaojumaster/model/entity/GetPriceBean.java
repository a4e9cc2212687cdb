/*
 * Builds an outgoing socket message. The caller fills the top-level routing fields and a content
 * object through setters, and then the whole tree is serialized. Only method and content have
 * getters, so the other fields are written from code and reach the wire only through
 * serialization.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import java.io.Serializable;

/**
 * Message the app sends on a websocket, serialised with Gson:
 * {"method", "type", "deviceno", "uid", "content": {...}}. It travels in Intents, hence Serializable.
 */
public class GetPriceBean implements Serializable {

    private String method;
    private String type;
    private String deviceno;
    private int uid;
    private ContentBean content;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {

        /**
         * uid appears both here and on the outer message; each has its own setter, and nothing
         * here keeps the two equal.
         */
        private int uid;
        private String token;
        private int order_id;
        private double lat;
        private double lon;
        /**
         * distance is an int, so the caller must round or truncate a fractional distance before
         * setting it.
         */
        private int distance;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }
    }
}
