package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import java.util.List;

/**
 * Response of express/strokedetails: {"data": {"orders": [OrdersBean...]}}, the scan-code orders of one
 * stroke.
 */
public class PassengerSaoListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }
    }
}
