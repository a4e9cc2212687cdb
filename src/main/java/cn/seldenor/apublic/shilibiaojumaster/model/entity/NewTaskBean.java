/*
 * Holds a list of task records, each with origin and destination addresses, sender and recipient
 * details, prices and times. Each record can travel between Android components as a Parcel. The
 * outer bean only wraps a List of DataBean; each DataBean is a flat set of fields with getters and
 * setters plus Parcelable support. writeToParcel flattens every field into the Parcel in one fixed
 * order. The Parcel constructor, reached through CREATOR, reads them back in that same order with
 * matching types, so any field added, removed or reordered must be changed in both places
 * together.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The outer class is not Parcelable; only its DataBean entries are. Pass the list or individual
 * entries through a Parcel, not the NewTaskBean itself.
 */
public class NewTaskBean extends BaseBean {

    /**
     * Null until setData runs, and getData returns the stored reference, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so the Parcel constructor and CREATOR can build it without an enclosing
     * NewTaskBean.
     */
    public static class DataBean implements Parcelable {

        private String city_code;
        private long claim_goods_time;
        /**
         * created_at is a String, while other times such as claim_goods_time are longs. Nothing
         * here converts between the two forms.
         */
        private String created_at;
        private long estimate_delivery_time;
        private int order_type;
        private int weight;
        private String remarks;
        private double pickup_distance;
        private String addresser_mobile;
        private String recipients_mobile;
        private String order_sn;

        private String destination_address;
        private String destination_address_info;

        private double destination_lat;
        private double destination_lon;
        private int employer;
        private int id;
        /**
         * is_verification and is_appointment are ints, so any value is stored without a range
         * check.
         */
        private int is_verification;
        private String item_type;
        private int offer_duration;
        private long take_send_time;
        private double offer_distance;
        /**
         * thank_fee is a double, but offer_price, excluding_price and item_value are Strings.
         * Combining them in arithmetic requires parsing the Strings first.
         */
        private double thank_fee;
        private String origin_address;

        private int is_appointment;
        private int order_status;

        private String origin_address_info;

        private String addresser_details;

        private long delivery_time;

        private String recipients_details;

        private String offer_price;

        private double origin_lat;
        private double origin_lon;

        /**
         * distance, pickup_distance and offer_distance are three separate doubles; none is derived
         * from the coordinates here.
         */
        private double distance;

        private String adcode;
        private long accept_time;
        private String excluding_price;
        private String item_value;
        private String price_details;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public long getEstimate_delivery_time() {
            return estimate_delivery_time;
        }

        public void setEstimate_delivery_time(long estimate_delivery_time) {
            this.estimate_delivery_time = estimate_delivery_time;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getAddresser_mobile() {
            return addresser_mobile;
        }

        public void setAddresser_mobile(String addresser_mobile) {
            this.addresser_mobile = addresser_mobile;
        }

        public String getRecipients_mobile() {
            return recipients_mobile;
        }

        public void setRecipients_mobile(String recipients_mobile) {
            this.recipients_mobile = recipients_mobile;
        }

        public double getPickup_distance() {
            return pickup_distance;
        }

        public void setPickup_distance(double pickup_distance) {
            this.pickup_distance = pickup_distance;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getCity_code() {
            return city_code;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public long getClaim_goods_time() {
            return claim_goods_time;
        }

        public void setClaim_goods_time(long claim_goods_time) {
            this.claim_goods_time = claim_goods_time;
        }

        public String getDestination_address() {
            return destination_address;
        }

        public void setDestination_address(String destination_address) {
            this.destination_address = destination_address;
        }

        public String getDestination_address_info() {
            return destination_address_info;
        }

        public void setDestination_address_info(String destination_address_info) {
            this.destination_address_info = destination_address_info;
        }

        public double getDestination_lat() {
            return destination_lat;
        }

        public void setDestination_lat(double destination_lat) {
            this.destination_lat = destination_lat;
        }

        public double getDestination_lon() {
            return destination_lon;
        }

        public void setDestination_lon(double destination_lon) {
            this.destination_lon = destination_lon;
        }

        public int getEmployer() {
            return employer;
        }

        public void setEmployer(int employer) {
            this.employer = employer;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_verification() {
            return is_verification;
        }

        public void setIs_verification(int is_verification) {
            this.is_verification = is_verification;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public int getOffer_duration() {
            return offer_duration;
        }

        public void setOffer_duration(int offer_duration) {
            this.offer_duration = offer_duration;
        }

        public long getTake_send_time() {
            return take_send_time;
        }

        public void setTake_send_time(long take_send_time) {
            this.take_send_time = take_send_time;
        }

        public double getOffer_distance() {
            return offer_distance;
        }

        public void setOffer_distance(double offer_distance) {
            this.offer_distance = offer_distance;
        }

        public double getThank_fee() {
            return thank_fee;
        }

        public void setThank_fee(double thank_fee) {
            this.thank_fee = thank_fee;
        }

        public String getOrigin_address() {
            return origin_address;
        }

        public void setOrigin_address(String origin_address) {
            this.origin_address = origin_address;
        }

        public int getIs_appointment() {
            return is_appointment;
        }

        public void setIs_appointment(int is_appointment) {
            this.is_appointment = is_appointment;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getOrigin_address_info() {
            return origin_address_info;
        }

        public void setOrigin_address_info(String origin_address_info) {
            this.origin_address_info = origin_address_info;
        }

        public String getAddresser_details() {
            return addresser_details;
        }

        public void setAddresser_details(String addresser_details) {
            this.addresser_details = addresser_details;
        }

        public long getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(long delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getRecipients_details() {
            return recipients_details;
        }

        public void setRecipients_details(String recipients_details) {
            this.recipients_details = recipients_details;
        }

        public String getOffer_price() {
            return offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        public double getOrigin_lat() {
            return origin_lat;
        }

        public void setOrigin_lat(double origin_lat) {
            this.origin_lat = origin_lat;
        }

        public double getOrigin_lon() {
            return origin_lon;
        }

        public void setOrigin_lon(double origin_lon) {
            this.origin_lon = origin_lon;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public String getAdcode() {
            return adcode;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public long getAccept_time() {
            return accept_time;
        }

        public void setAccept_time(long accept_time) {
            this.accept_time = accept_time;
        }

        public String getExcluding_price() {
            return excluding_price;
        }

        public void setExcluding_price(String excluding_price) {
            this.excluding_price = excluding_price;
        }

        public String getItem_value() {
            return item_value;
        }

        public void setItem_value(String item_value) {
            this.item_value = item_value;
        }

        public String getPrice_details() {
            return price_details;
        }

        public void setPrice_details(String price_details) {
            this.price_details = price_details;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no special objects such as file descriptors, which matches
            // the fields written: every one is a primitive or a String.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is the wire format, because the Parcel carries no field names.
            // DataBean(Parcel) must read the same 39 values, with the same types, in this exact
            // sequence. For example, the first value is an int order_type and the second a long
            // claim_goods_time; reading them swapped would misread the bytes.
            dest.writeInt(this.order_type);
            dest.writeLong(this.claim_goods_time);
            // writeString accepts null, and readString later returns null for it, so unset String
            // fields survive the round trip as null.
            dest.writeString(this.addresser_details);
            dest.writeDouble(this.origin_lon);
            dest.writeDouble(this.pickup_distance);
            dest.writeString(this.item_type);
            dest.writeString(this.remarks);
            dest.writeString(this.price_details);
            dest.writeString(this.origin_address);
            dest.writeString(this.origin_address_info);
            dest.writeString(this.city_code);
            dest.writeLong(this.delivery_time);
            dest.writeString(this.recipients_details);
            dest.writeString(this.item_value);
            // thank_fee goes out as a double and must come back with readDouble at the same
            // position. Reading it with readString would desynchronise every later field.
            dest.writeDouble(this.thank_fee);
            dest.writeInt(this.order_status);
            dest.writeLong(this.take_send_time);
            dest.writeDouble(this.offer_distance);
            dest.writeInt(this.is_verification);
            dest.writeDouble(this.destination_lat);
            dest.writeInt(this.employer);
            dest.writeInt(this.id);
            dest.writeLong(this.accept_time);
            dest.writeInt(this.is_appointment);
            dest.writeString(this.destination_address);
            dest.writeString(this.destination_address_info);
            dest.writeString(this.adcode);
            dest.writeInt(this.offer_duration);
            dest.writeInt(this.weight);
            dest.writeString(this.excluding_price);
            dest.writeDouble(this.destination_lon);
            dest.writeString(this.offer_price);
            dest.writeDouble(this.origin_lat);
            dest.writeString(this.order_sn);
            dest.writeString(this.addresser_mobile);
            dest.writeString(this.recipients_mobile);
            dest.writeString(this.created_at);
            dest.writeLong(this.estimate_delivery_time);
            // distance is the last value written, so any new field appended here must also be read
            // after distance in the constructor.
            dest.writeDouble(this.distance);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one
         * keeps new DataBean() available to other code.
         */
        public DataBean(){}

        /**
         * Reads fields in exactly the order writeToParcel wrote them. Each read consumes the next
         * value, so one mismatch shifts every later field.
         */
        public DataBean(Parcel in) {
            this.order_type = in.readInt();
            this.claim_goods_time = in.readLong();
            this.addresser_details = in.readString();
            this.origin_lon = in.readDouble();
            this.pickup_distance = in.readDouble();
            this.item_type = in.readString();
            this.remarks = in.readString();
            this.price_details = in.readString();
            this.origin_address = in.readString();
            this.origin_address_info = in.readString();
            this.city_code = in.readString();
            this.delivery_time = in.readLong();
            this.recipients_details = in.readString();
            this.item_value = in.readString();
            this.thank_fee = in.readDouble();
            this.order_status = in.readInt();
            this.take_send_time = in.readLong();
            this.offer_distance = in.readDouble();
            this.is_verification = in.readInt();
            this.destination_lat = in.readDouble();
            this.employer = in.readInt();
            this.id = in.readInt();
            this.accept_time = in.readLong();
            this.is_appointment = in.readInt();
            this.destination_address = in.readString();
            this.destination_address_info = in.readString();
            this.adcode = in.readString();
            this.offer_duration = in.readInt();
            this.weight = in.readInt();
            this.excluding_price = in.readString();
            this.destination_lon = in.readDouble();
            this.offer_price = in.readString();
            this.origin_lat = in.readDouble();
            this.order_sn = in.readString();
            this.addresser_mobile = in.readString();
            this.recipients_mobile = in.readString();
            this.created_at = in.readString();
            this.estimate_delivery_time = in.readLong();
            // Matches the final write of distance; after this read the Parcel position sits just
            // past this bean's data.
            this.distance = in.readDouble();
        }

        /**
         * Android looks up a public static final field named CREATOR on a Parcelable class to
         * rebuild instances; without it, unparceling this type fails.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, so that constructor's ordering rules apply
                // here.
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, which the framework fills when
                // unparceling arrays of DataBean.
                return new DataBean[size];
            }
        };
    }
}
