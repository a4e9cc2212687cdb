/*
 * Reads the order-receiving-mode reply: two ints under data, order_type and type, which stay 0
 * when absent. The OrderModeBean nested in UserEntry is a separate type.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of user/orderReceivingMode: {"data": {"order_type", "type"}}.
 */
public class OrderModeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int order_type;
        private int type;

        public int getOrder_type() {
            return order_type;
        }

        public int getType() {
            return type;
        }
    }
}
