/*
 * Decodes a dispatch push into BaseBean status plus routing data. The method string names the
 * action, while the int ids and type codes say which order or stroke it concerns.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Message pushed on the dispatch websocket:
 * {"status", "data": {"method", "order_id", "service_type", "order_type", "stroke_id"}}.
 */
public class SendOrderBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * method is the only string field; the int ids default to 0 when a push omits them, which
         * looks the same as an id of 0.
         */
        private String method;
        private int order_id;
        private int service_type;
        private int order_type;
        private int stroke_id;

        public String getMethod() {
            return method;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getService_type() {
            return service_type;
        }

        public int getOrder_type() {
            return order_type;
        }

        public int getStroke_id() {
            return stroke_id;
        }
    }
}
