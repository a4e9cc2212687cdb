/*
 * Models the comment-info reply as three parts under data: the driver's comment, the order's start
 * and end addresses with its distance, and the customer's avatar and phone. The comment reuses
 * OrdersBean.MyCommentBean, so any change to that type also changes how this reply is read.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of errand/commentInfo: the order being rated, the customer and the driver's comment
 * (null until the driver has rated).
 */
public class EvaluatingBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Same shape as the comment of a scan order: {content, label, rank}.
         */
        private OrdersBean.MyCommentBean comment;
        /**
         * Origin and destination are each split into a short address and a separate details
         * string.
         */
        private OrderInfoBean order_info;
        private UserInfoBean user_info;

        public OrdersBean.MyCommentBean getComment() {
            return comment;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public static class OrderInfoBean {

            private String origin_address;
            private String origin_address_details;
            private String destination_address;
            private String destination_address_details;
            /**
             * The only numeric field of the order part, held as a double; a missing key leaves it
             * at 0.0 rather than null.
             */
            private double offer_distance;

            public String getOrigin_address() {
                return origin_address;
            }

            public String getOrigin_address_details() {
                return origin_address_details;
            }

            public String getDestination_address() {
                return destination_address;
            }

            public String getDestination_address_details() {
                return destination_address_details;
            }

            public double getOffer_distance() {
                return offer_distance;
            }
        }

        public static class UserInfoBean {

            private String avatar;
            private String mobile;

            public String getAvatar() {
                return avatar;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
