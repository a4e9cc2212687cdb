/*
 * Reports whether the driver has an order in progress and which one: an int flag plus order,
 * stroke and service ids under data.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of errand/OrderInProgress: {"data": {"is_underway", "order_id", "stroke_id", "service_type"}}.
 */
public class UnderwayStrokeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * All four are ints, so an absent key reads as 0, and a caller cannot tell a missing id
         * from zero.
         */
        private int is_underway;
        private int order_id;
        private int stroke_id;
        private int service_type;

        public int getIs_underway() {
            return is_underway;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getStroke_id() {
            return stroke_id;
        }

        public int getService_type() {
            return service_type;
        }
    }
}
