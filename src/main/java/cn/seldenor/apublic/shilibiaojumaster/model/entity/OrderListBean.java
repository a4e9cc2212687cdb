/*
 * Holds a list of orders wrapped in a data object on top of BaseBean. Only the per-order entry is
 * Parcelable, so single orders can travel through a Parcel while the outer bean and DataBean stay
 * plain holders with direct getters and setters. Each order's writeToParcel and its Parcel
 * constructor handle the same ten fields in one fixed order. CREATOR is the hook the platform uses
 * to rebuild an order from that stream.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderListBean extends BaseBean {
    /**
     * Null until setData is called; getData returns this same DataBean instance, so changes made
     * through it show in this bean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * getOrders returns the very list passed to setOrders, or null if none was set.
         */
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        /**
         * Only this class is Parcelable; DataBean and OrderListBean are not, so a whole list
         * response cannot go into a Parcel as it is, only its entries.
         */
        public static class OrdersBean implements Parcelable {

            private int order_id;
            private int is_pooling;  //  是否拼车
            private int is_appointment; //是否预约
            private String origin;
            private String destination;
            private String distance;
            private String appointment_time;
            private String offer_price;
            private String offer_distance;
            private float thank_fee;

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public void setIs_pooling(int is_pooling) {
                this.is_pooling = is_pooling;
            }

            public int getIs_appointment() {
                return is_appointment;
            }

            public void setIs_appointment(int is_appointment) {
                this.is_appointment = is_appointment;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getAppointment_time() {
                return appointment_time;
            }

            public void setAppointment_time(String appointment_time) {
                this.appointment_time = appointment_time;
            }

            public String getOffer_price() {
                return offer_price;
            }

            public void setOffer_price(String offer_price) {
                this.offer_price = offer_price;
            }

            public String getOffer_distance() {
                return offer_distance;
            }

            public void setOffer_distance(String offer_distance) {
                this.offer_distance = offer_distance;
            }

            public float getThank_fee() {
                return thank_fee;
            }

            public void setThank_fee(float thank_fee) {
                this.thank_fee = thank_fee;
            }

            public OrdersBean() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order is the wire format: three ints, then six strings, then the
                // float, and the Parcel constructor must read in exactly this sequence. For
                // example order_id 7, is_pooling 1 and is_appointment 0 go out as 7, 1, 0 and come
                // back in that order; swapping two int reads would silently exchange the two flags
                // with no error raised.
                dest.writeInt(this.order_id);
                dest.writeInt(this.is_pooling);
                dest.writeInt(this.is_appointment);
                // Null strings survive the round trip, since Parcel writes a null marker and
                // readString returns null for it.
                dest.writeString(this.origin);
                dest.writeString(this.destination);
                dest.writeString(this.distance);
                dest.writeString(this.appointment_time);
                dest.writeString(this.offer_price);
                dest.writeString(this.offer_distance);
                dest.writeFloat(this.thank_fee);
            }

            protected OrdersBean(Parcel in) {
                this.order_id = in.readInt();
                this.is_pooling = in.readInt();
                this.is_appointment = in.readInt();
                this.origin = in.readString();
                this.destination = in.readString();
                this.distance = in.readString();
                this.appointment_time = in.readString();
                this.offer_price = in.readString();
                this.offer_distance = in.readString();
                this.thank_fee = in.readFloat();
            }

            /**
             * The platform looks up this public static field by the name CREATOR to rebuild
             * instances, so its name and modifiers must stay as they are.
             */
            public static final Creator<OrdersBean> CREATOR = new Creator<OrdersBean>() {
                @Override
                public OrdersBean createFromParcel(Parcel source) {
                    return new OrdersBean(source);
                }

                @Override
                public OrdersBean[] newArray(int size) {
                    // Returns an array of the requested length filled with nulls; for example,
                    // size 3 yields three empty slots for the Parcel code to fill.
                    return new OrdersBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Zero states that the parcel holds no file descriptors, which matches the ints,
                // strings and float written above.
                return 0;
            }
        }
    }
}
