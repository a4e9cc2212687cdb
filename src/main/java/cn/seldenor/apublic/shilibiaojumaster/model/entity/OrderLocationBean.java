/*
 * Maps the send-order-location reply into a list of id and address pairs under data, readable only
 * through getters.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import java.util.List;

/**
 * Response of express/getSendOrderLocation: {"data": {"send_order_location": [{id, address}]}}.
 */
public class OrderLocationBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the key is absent; an entry's int id stays 0 if the server leaves it out.
         */
        private List<SendOrderLocationBean> send_order_location;

        public List<SendOrderLocationBean> getSend_order_location() {
            return send_order_location;
        }

        public static class SendOrderLocationBean {

            private int id;
            private String address;

            public int getId() {
                return id;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
