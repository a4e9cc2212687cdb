/*
 * Has the same order-list shape as the plain list bean, but each order carries its origin and
 * destination as nested Parcelable objects holding an address, plus a transaction price. Writing
 * an order puts the three ints in the Parcel, then each nested bean through writeParcelable, then
 * the strings and the float. Reading rebuilds the nested beans through their own CREATOR fields,
 * found with the class loader passed in. The order and its two nested beans must stay Parcelable
 * together, and all three pairs of write and read methods must keep matching orders.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderListTwoBean extends BaseBean {

    /**
     * Null until setData is called; the getter returns this same instance.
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
         * The same list instance goes in and comes out; it stays null until setOrders runs.
         */
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        public static class OrdersBean implements Parcelable {

            private int order_id;
            private int is_pooling;
            private int is_appointment;
            /**
             * Unlike the plain list bean, origin is an object here, so getOrigin().getAddress()
             * throws a NullPointerException when no origin was set.
             */
            private OriginBean origin;
            private DestinationBean destination;
            private String distance;
            private String appointment_time;
            private String transaction_price;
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

            public OriginBean getOrigin() {
                return origin;
            }

            public void setOrigin(OriginBean origin) {
                this.origin = origin;
            }

            public DestinationBean getDestination() {
                return destination;
            }

            public void setDestination(DestinationBean destination) {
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

            public String getTransaction_price() {
                return transaction_price;
            }

            public void setTransaction_price(String transaction_price) {
                this.transaction_price = transaction_price;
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

            /**
             * Holds a single address string, and its Parcel form is just that string, so
             * writeToParcel and the Parcel constructor each touch only address.
             */
            public static class OriginBean implements Parcelable {

                private String address;

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.address);
                }

                public OriginBean() {
                }

                protected OriginBean(Parcel in) {
                    // Reads back the one string written by writeToParcel, null included.
                    this.address = in.readString();
                }

                public static final Creator<OriginBean> CREATOR = new Creator<OriginBean>() {
                    @Override
                    public OriginBean createFromParcel(Parcel source) {
                        return new OriginBean(source);
                    }

                    @Override
                    public OriginBean[] newArray(int size) {
                        return new OriginBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }
            }

            /**
             * Built the same way as OriginBean but kept as its own type, so readParcelable needs
             * this class and its CREATOR to restore a destination.
             */
            public static class DestinationBean implements Parcelable {

                private String address;

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.address);
                }

                public DestinationBean() {
                }

                protected DestinationBean(Parcel in) {
                    this.address = in.readString();
                }

                public static final Creator<DestinationBean> CREATOR = new Creator<DestinationBean>() {
                    @Override
                    public DestinationBean createFromParcel(Parcel source) {
                        return new DestinationBean(source);
                    }

                    @Override
                    public DestinationBean[] newArray(int size) {
                        return new DestinationBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }
            }

            public OrdersBean() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.order_id);
                dest.writeInt(this.is_pooling);
                dest.writeInt(this.is_appointment);
                // writeParcelable records the nested object's class name before its contents; a
                // null origin is written as a null marker and reads back as null.
                dest.writeParcelable(this.origin, flags);
                dest.writeParcelable(this.destination, flags);
                dest.writeString(this.distance);
                dest.writeString(this.appointment_time);
                dest.writeString(this.transaction_price);
                dest.writeString(this.offer_price);
                dest.writeString(this.offer_distance);
                dest.writeFloat(this.thank_fee);
            }

            /**
             * Reads mirror the writes one for one; a new field has to go in at the same position
             * on both sides, or every later value shifts.
             */
            protected OrdersBean(Parcel in) {
                this.order_id = in.readInt();
                this.is_pooling = in.readInt();
                this.is_appointment = in.readInt();
                // The class loader lets readParcelable resolve the recorded class name to
                // OriginBean and reach its CREATOR.
                this.origin = in.readParcelable(OriginBean.class.getClassLoader());
                this.destination = in.readParcelable(DestinationBean.class.getClassLoader());
                this.distance = in.readString();
                this.appointment_time = in.readString();
                // transaction_price sits between appointment_time and offer_price on both sides;
                // if only one side moved it, values such as "12" and "15" would land in each
                // other's fields.
                this.transaction_price = in.readString();
                this.offer_price = in.readString();
                this.offer_distance = in.readString();
                this.thank_fee = in.readFloat();
            }

            public static final Creator<OrdersBean> CREATOR = new Creator<OrdersBean>() {
                @Override
                public OrdersBean createFromParcel(Parcel source) {
                    return new OrdersBean(source);
                }

                @Override
                public OrdersBean[] newArray(int size) {
                    // Returns an array of the given size holding only nulls, for the Parcel code
                    // to fill.
                    return new OrdersBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Zero covers the order and both nested beans, none of which write file
                // descriptors.
                return 0;
            }
        }
    }
}
