/*
 * Holds one order record under a data object on top of BaseBean. Its fields cover both endpoints
 * by name, address and extra info, coordinates, phone fields, item details, prices, several time
 * values and status codes. DataBean is a plain holder with getters and setters and implements
 * neither Parcelable nor Serializable. Unset numbers stay 0 or 0.0 and unset references stay null.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

public class PassengerListBean extends BaseBean {

    /**
     * Holds a single DataBean rather than a collection; it is null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements neither Parcelable nor Serializable, so it cannot be put into a Bundle or Intent
     * extra as it is.
     */
    public static class DataBean {

        private String avatar;
        private int id;
        private String adcode;
        private String origin_name;
        private String destination_name;
        private String origin_address;
        private String destination_address;
        /**
         * Kept as plain text, unlike the nested price breakdown in OrdersBean, so no single fee
         * can be read from it without parsing.
         */
        private String price_details;
        private String city_code;
        private int is_appointment;
        private int take_send_time;
        /**
         * offer_price is a String while thank_fee and offer_duration are doubles and
         * offer_distance is an int, so arithmetic across them needs conversion first.
         */
        private String offer_price;
        private double offer_duration;
        private double thank_fee;
        /**
         * An int, so a distance such as 2.5 cannot be stored as it is; the caller has to round or
         * truncate it first.
         */
        private int offer_distance;
        private String excluding_price;
        private String recipients_mobile;
        private String addresser_mobile;
        private String remarks;
        private int delivery_time;
        private String item_type;
        private int weight;
        private String item_value;
        private int employer;
        private int employee;
        private int is_verification;
        private int order_status;
        private String order_sn;
        /**
         * As in OrdersBean, origin coordinates are doubles and destination coordinates are
         * strings.
         */
        private double origin_lon;
        private double origin_lat;
        private String destination_lon;
        private String destination_lat;
        private String origin_address_info;
        private String destination_address_info;
        private double pickup_distance;
        /**
         * The only long field; the other time fields are ints, which stop at 2,147,483,647, so
         * only this one can hold larger values.
         */
        private long estimate_delivery_time;
        private int order_type;
        private int pay_status;
        private int accept_time;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getEstimate_delivery_time() {
            return estimate_delivery_time;
        }

        public void setEstimate_delivery_time(long estimate_delivery_time) {
            this.estimate_delivery_time = estimate_delivery_time;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        public String getOrigin_name() {
            return origin_name;
        }

        public void setOrigin_name(String origin_name) {
            this.origin_name = origin_name;
        }

        public String getDestination_name() {
            return destination_name;
        }

        public void setDestination_name(String destination_name) {
            this.destination_name = destination_name;
        }

        /**
         * Declared among the methods rather than with the other fields; Java treats it like the
         * rest, and it defaults to 0 until set.
         */
        private int claim_goods_time;

        public int getClaim_goods_time() {
            return claim_goods_time;
        }

        public void setClaim_goods_time(int claim_goods_time) {
            this.claim_goods_time = claim_goods_time;
        }

        public double getOrigin_lon() {
            return origin_lon;
        }

        public void setOrigin_lon(double origin_lon) {
            this.origin_lon = origin_lon;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public String getPrice_details() {
            return price_details;
        }

        public void setPrice_details(String price_details) {
            this.price_details = price_details;
        }

        public String getAddresser_mobile() {
            return addresser_mobile;
        }

        public void setAddresser_mobile(String addresser_mobile) {
            this.addresser_mobile = addresser_mobile;
        }

        public double getPickup_distance() {
            return pickup_distance;
        }

        /**
         * Stores the double as given; negative or NaN values pass through without a check.
         */
        public void setPickup_distance(double pickup_distance) {
            this.pickup_distance = pickup_distance;
        }

        public String getOrigin_address() {
            return origin_address;
        }

        public void setOrigin_address(String origin_address) {
            this.origin_address = origin_address;
        }

        public String getCity_code() {
            return city_code;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public int getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(int delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getOrigin_address_info() {
            return origin_address_info;
        }

        public void setOrigin_address_info(String origin_address_info) {
            this.origin_address_info = origin_address_info;
        }

        public int getEmployee() {
            return employee;
        }

        public void setEmployee(int employee) {
            this.employee = employee;
        }

        public String getItem_value() {
            return item_value;
        }

        public void setItem_value(String item_value) {
            this.item_value = item_value;
        }

        public double getThank_fee() {
            return thank_fee;
        }

        public void setThank_fee(double thank_fee) {
            this.thank_fee = thank_fee;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public int getTake_send_time() {
            return take_send_time;
        }

        public void setTake_send_time(int take_send_time) {
            this.take_send_time = take_send_time;
        }

        public int getOffer_distance() {
            return offer_distance;
        }

        public void setOffer_distance(int offer_distance) {
            this.offer_distance = offer_distance;
        }

        public int getIs_verification() {
            return is_verification;
        }

        /**
         * Accepts any int, so a flag-like field can hold values other than 0 and 1.
         */
        public void setIs_verification(int is_verification) {
            this.is_verification = is_verification;
        }

        public String getDestination_lat() {
            return destination_lat;
        }

        public void setDestination_lat(String destination_lat) {
            this.destination_lat = destination_lat;
        }

        public String getRecipients_mobile() {
            return recipients_mobile;
        }

        public void setRecipients_mobile(String recipients_mobile) {
            this.recipients_mobile = recipients_mobile;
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

        public int getAccept_time() {
            return accept_time;
        }

        /**
         * Like the other int time fields, this is capped at the int range; larger times need the
         * long used by estimate_delivery_time.
         */
        public void setAccept_time(int accept_time) {
            this.accept_time = accept_time;
        }

        public int getIs_appointment() {
            return is_appointment;
        }

        public void setIs_appointment(int is_appointment) {
            this.is_appointment = is_appointment;
        }

        public String getDestination_address() {
            return destination_address;
        }

        public void setDestination_address(String destination_address) {
            this.destination_address = destination_address;
        }

        public String getAdcode() {
            return adcode;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public double getOffer_duration() {
            return offer_duration;
        }

        public void setOffer_duration(double offer_duration) {
            this.offer_duration = offer_duration;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getExcluding_price() {
            return excluding_price;
        }

        public void setExcluding_price(String excluding_price) {
            this.excluding_price = excluding_price;
        }

        public String getDestination_lon() {
            return destination_lon;
        }

        public void setDestination_lon(String destination_lon) {
            this.destination_lon = destination_lon;
        }

        public String getDestination_address_info() {
            return destination_address_info;
        }

        public void setDestination_address_info(String destination_address_info) {
            this.destination_address_info = destination_address_info;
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

        public String getRemarks() {
            return remarks;
        }

        /**
         * Like every setter here, it stores the argument unchanged, so null or empty remarks pass
         * straight through to getRemarks.
         */
        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
