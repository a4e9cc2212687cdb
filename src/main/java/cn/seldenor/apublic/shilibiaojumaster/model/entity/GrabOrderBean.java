/*
 * Holds the grab-order reply: BaseBean status plus the id of the order; getData returns null if
 * the reply has no data object.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of errand/grabOrder: {"status", "error_desc", "data": {"order_id"}}.
 */
public class GrabOrderBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int order_id;

        public int getOrder_id() {
            return order_id;
        }
    }
}
