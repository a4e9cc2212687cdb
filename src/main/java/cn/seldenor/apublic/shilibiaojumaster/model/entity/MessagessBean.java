/*
 * Holds a paged list of messages as plain data. The outer bean wraps a DataBean with total, more
 * and count figures plus a list of MessagesBean entries. A message may carry a StrokeInfoBean
 * holding trip details. Every member is a field with a getter and setter; nothing computes,
 * validates or links one field to another, so total and count are not derived from the list size.
 * None of these classes implements Serializable or Parcelable.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import java.util.List;

public class MessagessBean extends BaseBean {

    /**
     * Null until setData runs. Inside it, primitives default to 0 and references to null, so an
     * unset message list reads as null, not as an empty list.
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
         * total, more and count are independent ints. Nothing ties count to messages.size(), so
         * code that relies on them has to keep them in step itself.
         */
        private int total;
        private int more;
        private int count;
        private List<MessagesBean> messages;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns the stored list reference, so edits through it change this bean directly.
         */
        public List<MessagesBean> getMessages() {
            return messages;
        }

        public void setMessages(List<MessagesBean> messages) {
            this.messages = messages;
        }

        /**
         * Static nested type, so entries can be built without any enclosing MessagessBean or
         * DataBean instance.
         */
        public static class MessagesBean {

            private int id;
            private int type;
            private String content;
            /**
             * is_readed is an int rather than a boolean, so any int is stored; nothing here limits
             * it to two values.
             */
            private int is_readed;
            private String url;
            private String imgurl;
            /**
             * A long, so values above the int limit of 2,147,483,647, such as a millisecond count,
             * fit without overflow.
             */
            private long created_at;
            /**
             * May stay null, and getStroke_info returns whatever was set, so code that reads trip
             * fields must handle a message without one.
             */
            private StrokeInfoBean stroke_info;

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public int getIs_readed() {
                return is_readed;
            }

            public void setIs_readed(int is_readed) {
                this.is_readed = is_readed;
            }

            /**
             * Declared after several methods. A Java instance field can be used by any method in
             * the class regardless of where it appears in the body, so the accessors below still
             * work.
             */
            private int  user_id;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public StrokeInfoBean getStroke_info() {
                return stroke_info;
            }

            public void setStroke_info(StrokeInfoBean stroke_info) {
                this.stroke_info = stroke_info;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Trip details attached to a message. Its ids (id, user_id, car_id, sj_stroke_id) are
             * separate ints with no cross-check between them.
             */
            public static class StrokeInfoBean {

                private int id;
                private int credit;
                private String decade;
                private int user_id;
                private int car_id;
                private int seat_num;
                /**
                 * Coordinates are doubles and distances are ints. Nothing converts between them or
                 * checks that the origin and destination values fall in valid latitude and
                 * longitude ranges.
                 */
                private double origin_lon;
                private double origin_lat;
                private String origin;
                private int origin_distance;
                private String origin_city;
                private String origin_district;
                private double destination_lon;
                private double destination_lat;
                private String destination;
                private int destination_distance;
                private String destination_city;
                private String destination_district;
                /**
                 * start_time, created_at and latest_time are independent longs. No ordering is
                 * enforced between them, so nothing here guarantees latest_time comes after
                 * start_time.
                 */
                private long start_time;
                private int service_type;
                private int is_transregional;
                private long created_at;
                private long latest_time;
                private String remark;
                /**
                 * thank_fee, price and similarity are text, so values are kept exactly as given
                 * and any arithmetic needs parsing first.
                 */
                private String thank_fee;
                private String price;
                private String similarity;
                private String mobile;
                private String nickname;
                private String avatar;
                private int gender;
                private String car_color;
                private String car_version;
                private int is_pooling;
                /**
                 * is_pooling, is_order and is_transregional are ints, so they hold any int value,
                 * not just 0 and 1.
                 */
                private int is_order;

                public int getIs_order() {
                    return is_order;
                }

                public void setIs_order(int is_order) {
                    this.is_order = is_order;
                }

                /**
                 * Reads sj_stroke_id, which is declared just below these accessors. Textual order
                 * does not matter for instance fields used inside methods.
                 */
                public int getSj_stroke_id() {
                    return sj_stroke_id;
                }

                public void setSj_stroke_id(int sj_stroke_id) {
                    this.sj_stroke_id = sj_stroke_id;
                }

                /**
                 * Defaults to 0 when never set, which reads the same as a real id of 0.
                 */
                private int sj_stroke_id;

                public String getDecade() {
                    return decade;
                }

                public void setDecade(String decade) {
                    this.decade = decade;
                }

                public int getGender() {
                    return gender;
                }

                public void setGender(int gender) {
                    this.gender = gender;
                }

                public double getOrigin_lon() {
                    return origin_lon;
                }

                public void setOrigin_lon(double origin_lon) {
                    this.origin_lon = origin_lon;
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

                public int getIs_transregional() {
                    return is_transregional;
                }

                public void setIs_transregional(int is_transregional) {
                    this.is_transregional = is_transregional;
                }

                public long getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(long created_at) {
                    this.created_at = created_at;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public String getThank_fee() {
                    return thank_fee;
                }

                public void setThank_fee(String thank_fee) {
                    this.thank_fee = thank_fee;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getSimilarity() {
                    return similarity;
                }

                public void setSimilarity(String similarity) {
                    this.similarity = similarity;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public double getDestination_lat() {
                    return destination_lat;
                }

                public void setDestination_lat(double destination_lat) {
                    this.destination_lat = destination_lat;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getCredit() {
                    return credit;
                }

                public void setCredit(int credit) {
                    this.credit = credit;
                }

                public int getCar_id() {
                    return car_id;
                }

                public void setCar_id(int car_id) {
                    this.car_id = car_id;
                }

                public int getSeat_num() {
                    return seat_num;
                }

                public void setSeat_num(int seat_num) {
                    this.seat_num = seat_num;
                }

                public String getOrigin_district() {
                    return origin_district;
                }

                public void setOrigin_district(String origin_district) {
                    this.origin_district = origin_district;
                }

                public int getDestination_distance() {
                    return destination_distance;
                }

                public void setDestination_distance(int destination_distance) {
                    this.destination_distance = destination_distance;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public String getCar_color() {
                    return car_color;
                }

                public void setCar_color(String car_color) {
                    this.car_color = car_color;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                /**
                 * Pairs with destination_lat, but setting one does not touch the other. Updating a
                 * position takes both setters, or the pair is left half-changed.
                 */
                public double getDestination_lon() {
                    return destination_lon;
                }

                public void setDestination_lon(double destination_lon) {
                    this.destination_lon = destination_lon;
                }

                public String getDestination_city() {
                    return destination_city;
                }

                public void setDestination_city(String destination_city) {
                    this.destination_city = destination_city;
                }

                public String getCar_version() {
                    return car_version;
                }

                public void setCar_version(String car_version) {
                    this.car_version = car_version;
                }

                public int getIs_pooling() {
                    return is_pooling;
                }

                public void setIs_pooling(int is_pooling) {
                    this.is_pooling = is_pooling;
                }

                public double getOrigin_lat() {
                    return origin_lat;
                }

                public void setOrigin_lat(double origin_lat) {
                    this.origin_lat = origin_lat;
                }

                public long getStart_time() {
                    return start_time;
                }

                public void setStart_time(long start_time) {
                    this.start_time = start_time;
                }

                public String getOrigin_city() {
                    return origin_city;
                }

                public void setOrigin_city(String origin_city) {
                    this.origin_city = origin_city;
                }

                /**
                 * service_type is a bare int with no mapping to named values here, so any int is
                 * accepted.
                 */
                public int getService_type() {
                    return service_type;
                }

                public void setService_type(int service_type) {
                    this.service_type = service_type;
                }

                /**
                 * Separate from MessagesBean.user_id; the two are not linked and can hold
                 * different values.
                 */
                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getDestination_district() {
                    return destination_district;
                }

                public void setDestination_district(String destination_district) {
                    this.destination_district = destination_district;
                }

                public long getLatest_time() {
                    return latest_time;
                }

                public void setLatest_time(long latest_time) {
                    this.latest_time = latest_time;
                }

                /**
                 * An int, so it holds whole numbers only; unlike the double coordinates, it cannot
                 * carry a fractional part.
                 */
                public int getOrigin_distance() {
                    return origin_distance;
                }

                public void setOrigin_distance(int origin_distance) {
                    this.origin_distance = origin_distance;
                }
            }
        }
    }
}
