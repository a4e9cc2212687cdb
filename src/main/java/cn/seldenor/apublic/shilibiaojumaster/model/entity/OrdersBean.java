/*
 * Holds one order's full record in a single Serializable object: person fields, route endpoints
 * with coordinates, prices, status codes, a nested comment, a nested price breakdown and trip
 * times. Unlike the list beans it is not Parcelable and moves through Java serialization. That
 * serialization writes every non-transient field, including the two nested beans, which is why
 * both nested classes implement Serializable as well. There is no logic beyond getters and
 * setters, so unset fields stay at 0, 0.0 or null.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * retyping members changes it and earlier serialized forms no longer read back.
 */
public class OrdersBean implements java.io.Serializable {

    private int user_id;    //司机Id

    private String avatar;  //司机头像
    private int gender;     //司机性别
    private String nickname;    //司机姓名
    private String mobile;      //司机电话
    /**
     * The change_ fields are separate from nickname and mobile, and no setter here updates
     * is_change, so keeping these values consistent is up to the caller.
     */
    private String change_nickname;
    private String change_mobile;
    private String axb_mobile;
    private int order_id;           //订单id
    private int service_type;       //订单类型
    private int order_type;
    private int is_pooling;         //是否拼车
    private int is_appointment;     //是否预约
    private String origin;          //出发地
    /**
     * Origin coordinates are doubles while the destination ones are strings, so the two ends
     * cannot be compared until the destination values are converted.
     */
    private double origin_lon;      //出发地经度
    private double origin_lat;      //出发地纬度
    private String destination;     //目的地
    private String destination_lon; //目的地经度
    private String destination_lat; //目的地纬度
    /**
     * Prices are doubles here but strings in the list beans, so values moved between them need
     * converting.
     */
    private double offer_price;     //报价
    private double transaction_price; //成交价
    /**
     * Independent of price_details.thank_fee; setting one leaves the other untouched, so both must
     * be set when they should agree.
     */
    private double thank_fee;       //佣金
    private double offer_distance;
    private double offer_duration;
    private int order_status;       //订单状态
    private int stroke_status;      //行程状态
    private int is_service;         //是否点了司导

    private int seat_num;           //拼车座位数
    private int is_change;
    private double comment_goodrate;
    /**
     * A nested type must be Serializable too, or serializing an order with a non-null value throws
     * NotSerializableException.
     */
    private MyCommentBean my_comment;
    private PriceDetailsBean price_details;
    private String appointment_time;    //预约时间
    private String distance;            //距离


    //行程时间
    private String start_time;
    /**
     * Start and end times are kept as text, and nothing here checks that end_time comes after
     * start_time.
     */
    private String end_time;
    private int is_friendshake;


    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getChange_nickname() {
        return change_nickname;
    }

    public void setChange_nickname(String change_nickname) {
        this.change_nickname = change_nickname;
    }

    public String getChange_mobile() {
        return change_mobile;
    }

    public void setChange_mobile(String change_mobile) {
        this.change_mobile = change_mobile;
    }

    public String getAxb_mobile() {
        return axb_mobile;
    }

    public void setAxb_mobile(String axb_mobile) {
        this.axb_mobile = axb_mobile;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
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

    public double getOrigin_lon() {
        return origin_lon;
    }

    public void setOrigin_lon(double origin_lon) {
        this.origin_lon = origin_lon;
    }

    public double getOrigin_lat() {
        return origin_lat;
    }

    public void setOrigin_lat(double origin_lat) {
        this.origin_lat = origin_lat;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestination_lon() {
        return destination_lon;
    }

    public void setDestination_lon(String destination_lon) {
        this.destination_lon = destination_lon;
    }

    public String getDestination_lat() {
        return destination_lat;
    }

    public void setDestination_lat(String destination_lat) {
        this.destination_lat = destination_lat;
    }

    public double getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(double offer_price) {
        this.offer_price = offer_price;
    }

    public double getTransaction_price() {
        return transaction_price;
    }

    public void setTransaction_price(double transaction_price) {
        this.transaction_price = transaction_price;
    }

    public double getThank_fee() {
        return thank_fee;
    }

    public void setThank_fee(double thank_fee) {
        this.thank_fee = thank_fee;
    }

    public double getOffer_distance() {
        return offer_distance;
    }

    public void setOffer_distance(double offer_distance) {
        this.offer_distance = offer_distance;
    }

    public double getOffer_duration() {
        return offer_duration;
    }

    public void setOffer_duration(double offer_duration) {
        this.offer_duration = offer_duration;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getStroke_status() {
        return stroke_status;
    }

    public void setStroke_status(int stroke_status) {
        this.stroke_status = stroke_status;
    }

    public int getIs_service() {
        return is_service;
    }

    public void setIs_service(int is_service) {
        this.is_service = is_service;
    }

    public int getSeat_num() {
        return seat_num;
    }

    public void setSeat_num(int seat_num) {
        this.seat_num = seat_num;
    }

    public int getIs_change() {
        return is_change;
    }

    public void setIs_change(int is_change) {
        this.is_change = is_change;
    }

    public double getComment_goodrate() {
        return comment_goodrate;
    }

    public void setComment_goodrate(double comment_goodrate) {
        this.comment_goodrate = comment_goodrate;
    }

    public MyCommentBean getMy_comment() {
        return my_comment;
    }

    public void setMy_comment(MyCommentBean my_comment) {
        this.my_comment = my_comment;
    }


    /**
     * Serializable for the same reason as the outer class; the setter accepts any int for rank
     * without a range check.
     */
    public static class MyCommentBean implements Serializable {

        private String content;
        private String label;
        private int rank;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Keeps each fee as a separate double and computes no total. A caller that sums them adds the
     * fields itself, and double arithmetic can leave small errors: 0.1 plus 0.2 gives
     * 0.30000000000000004, not 0.3.
     */
    public static class PriceDetailsBean implements Serializable {

        private double base_price;
        private double parking_fee;
        private double thank_fee;
        private double toll_fee;
        private double luqiao_fee;

        public double getLuqiao_fee() {
            return luqiao_fee;
        }

        public void setLuqiao_fee(double luqiao_fee) {
            this.luqiao_fee = luqiao_fee;
        }

        public double getToll_fee() {
            return toll_fee;
        }

        public void setToll_fee(double toll_fee) {
            this.toll_fee = toll_fee;
        }

        public double getBase_price() {
            return base_price;
        }

        public void setBase_price(double base_price) {
            this.base_price = base_price;
        }

        public double getParking_fee() {
            return parking_fee;
        }

        public void setParking_fee(double parking_fee) {
            this.parking_fee = parking_fee;
        }

        public double getThank_fee() {
            return thank_fee;
        }

        public void setThank_fee(double thank_fee) {
            this.thank_fee = thank_fee;
        }
    }

    public PriceDetailsBean getPrice_details() {
        return price_details;
    }

    /**
     * Replaces the whole breakdown object, and null is accepted, so callers of getPrice_details
     * must handle a missing breakdown.
     */
    public void setPrice_details(PriceDetailsBean price_details) {
        this.price_details = price_details;
    }

    public int getIs_friendshake() {
        return is_friendshake;
    }

    public void setIs_friendshake(int is_friendshake) {
        this.is_friendshake = is_friendshake;
    }
}
