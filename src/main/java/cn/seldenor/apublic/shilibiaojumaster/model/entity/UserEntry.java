/*
 * Maps the login and personal-information replies: BaseBean status, then data with a session
 * token, a signature string and the driver profile. The profile nests car status, a withdrawal
 * window, an order mode, car info and saved addresses. Setters exist only for identity fields,
 * Alipay and WeChat binding fields, saved addresses and car status, so these are the only parts
 * that code can change on a held copy. The rest is read-only.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the login calls and of user/personalinformation: {"data": {"token", "user_sig", "user"}}.
 */
public class UserEntry extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean is not Serializable; only UserBean and the types it holds are, so what gets
     * persisted has to be the user object, not the whole DataBean.
     */
    public static class DataBean {

        /**
         * token and user_sig lie outside the user object, so storing UserBean does not keep them.
         */
        private String token;
        private String user_sig;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public String getUser_sig() {
            return user_sig;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * The logged-in driver. It is stored whole with SPUtils.putBean, so it and every type it
         * holds must stay Serializable.
         */
        public static class UserBean implements Serializable {

            /**
             * The int id defaults to 0 when absent, so 0 cannot be told apart from a missing user.
             */
            private int id;
            private String nickname;
            private String mobile_phone;
            private String avatar;
            /**
             * A raw int code; this class attaches no meaning to its values.
             */
            private int gender;
            /**
             * 0 ordinary, 1 good, 2 elite driver.
             */
            private int grade;
            /**
             * 1 certified, 3 certification not finished.
             */
            private int certify_errand;
            /**
             * An int here, while ConfigBean's switch of the same name is a string, so the two must
             * be checked differently.
             */
            private int face_recognition;
            private String real_name;
            private String identity_card;
            /**
             * Text that must be parsed before any arithmetic.
             */
            private String put_balance;
            /**
             * The Alipay and WeChat binding fields have setters so a held copy can be changed in
             * place; null or empty values are stored as they are given.
             */
            private String ali_userid;
            private String ali_name;
            private String wx_openid;
            private String wx_name;
            /**
             * Each nested object is null when its key is absent, so callers must test car_status,
             * withdrawal_time and the others before calling their getters.
             */
            private CarStatusBean car_status;
            private WithdrawalTimeBean withdrawal_time;
            private OrderModeBean order_mode;
            private CarInfoBean car_info;
            /**
             * May be null. setCommon_address replaces the reference rather than merging, so
             * whatever list is passed becomes the stored one.
             */
            private List<CommonAddressBean> common_address;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public int getGrade() {
                return grade;
            }

            public int getCertify_errand() {
                return certify_errand;
            }

            public int getFace_recognition() {
                return face_recognition;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getIdentity_card() {
                return identity_card;
            }

            public void setIdentity_card(String identity_card) {
                this.identity_card = identity_card;
            }

            public String getPut_balance() {
                return put_balance;
            }

            public String getAli_userid() {
                return ali_userid;
            }

            public void setAli_userid(String ali_userid) {
                this.ali_userid = ali_userid;
            }

            public String getAli_name() {
                return ali_name;
            }

            public void setAli_name(String ali_name) {
                this.ali_name = ali_name;
            }

            public String getWx_openid() {
                return wx_openid;
            }

            public void setWx_openid(String wx_openid) {
                this.wx_openid = wx_openid;
            }

            public String getWx_name() {
                return wx_name;
            }

            public void setWx_name(String wx_name) {
                this.wx_name = wx_name;
            }

            public CarStatusBean getCar_status() {
                return car_status;
            }

            public WithdrawalTimeBean getWithdrawal_time() {
                return withdrawal_time;
            }

            public OrderModeBean getOrder_mode() {
                return order_mode;
            }

            public CarInfoBean getCar_info() {
                return car_info;
            }

            public List<CommonAddressBean> getCommon_address() {
                return common_address;
            }

            public void setCommon_address(List<CommonAddressBean> common_address) {
                this.common_address = common_address;
            }

            /**
             * The only nested type with setters, so the on-duty state, service type and underway
             * flag can be changed on a held copy.
             */
            public static class CarStatusBean implements Serializable {

                /**
                 * 0 off duty, 1 on duty (the key is spelled so by the server).
                 */
                private int stasus;
                /**
                 * 2 express, 3 special, 4 substitute, 7 scan, 12 taxi, 16 intercity, 17 errand.
                 */
                private int service_type;
                /**
                 * An int flag separate from the one in UnderwayStrokeBean; nothing here keeps the
                 * two in step.
                 */
                private int is_underway;

                public int getStasus() {
                    return stasus;
                }

                public void setStasus(int stasus) {
                    this.stasus = stasus;
                }

                public int getService_type() {
                    return service_type;
                }

                public void setService_type(int service_type) {
                    this.service_type = service_type;
                }

                public int getIs_underway() {
                    return is_underway;
                }

                public void setIs_underway(int is_underway) {
                    this.is_underway = is_underway;
                }
            }

            /**
             * The weekday (0 = Sunday) and the hours in which withdrawals are allowed.
             */
            public static class WithdrawalTimeBean implements Serializable {

                private int week;
                /**
                 * Plain ints with no range check; an absent window reads as 0 to 0.
                 */
                private int start_time;
                private int end_time;

                public int getWeek() {
                    return week;
                }

                public int getStart_time() {
                    return start_time;
                }

                public int getEnd_time() {
                    return end_time;
                }
            }

            /**
             * Separate from the top-level model.entity.OrderModeBean, and holds only order_type.
             */
            public static class OrderModeBean implements Serializable {

                private int order_type;

                public int getOrder_type() {
                    return order_type;
                }
            }

            /**
             * car_version is the only car field kept, and it stays null when absent.
             */
            public static class CarInfoBean implements Serializable {

                private String car_version;

                public String getCar_version() {
                    return car_version;
                }
            }
        }
    }
}
