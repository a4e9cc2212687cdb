/*
 * Holds one intercity bus order response as plain data. The outer bean wraps a DataBean, which
 * carries two seat counts and a list of ListInfoBean rows, one row per order. Nothing here
 * computes or validates anything: each getter returns exactly what its setter last stored.
 * Primitive fields read 0 until set, and String and List fields read null. All three levels
 * implement Serializable, so the whole tree can be written with Java serialization as one object
 * graph.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import java.io.Serializable;
import java.util.List;

public class IntercityBusOrderBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called, so callers must check it before reading the seat counts or
     * listInfo.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and serialised without an enclosing
     * IntercityBusOrderBean instance.
     */
    public static class DataBean implements Serializable {

        /**
         * getOffSeatNum and getOnSeatNum are plain ints with no link to listInfo. Nothing
         * recomputes them from the rows, so they keep whatever was set even after the list
         * changes.
         */
        private int getOffSeatNum;
        private int getOnSeatNum;
        /**
         * Serialising a DataBean also serialises this list. The List stored here must therefore be
         * a Serializable implementation such as ArrayList, or writeObject throws
         * NotSerializableException.
         */
        private List<ListInfoBean> listInfo;

        public int getGetOffSeatNum() {
            return getOffSeatNum;
        }

        public void setGetOffSeatNum(int getOffSeatNum) {
            this.getOffSeatNum = getOffSeatNum;
        }

        public int getGetOnSeatNum() {
            return getOnSeatNum;
        }

        public void setGetOnSeatNum(int getOnSeatNum) {
            this.getOnSeatNum = getOnSeatNum;
        }

        /**
         * Returns the stored reference itself, not a copy, so adding or removing rows through it
         * changes this bean.
         */
        public List<ListInfoBean> getListInfo() {
            return listInfo;
        }

        public void setListInfo(List<ListInfoBean> listInfo) {
            this.listInfo = listInfo;
        }

        /**
         * One order row. Station ids and station names are separate fields, and nothing here keeps
         * them consistent with each other.
         */
        public static class ListInfoBean implements Serializable {

            private int employer;
            private int endStationId;
            /**
             * isVerify, orderStatus, orderType and serviceStatus are bare ints with no range
             * check, so any int value is stored as given.
             */
            private int isVerify;
            private String nickName;
            private String occupySeat;
            private int orderId;
            private int orderStatus;
            private int orderType;
            /**
             * price and occupySeat are kept as text, so no rounding or parsing happens here; any
             * arithmetic on them needs the caller to parse first.
             */
            private String price;
            private int seatNum;
            private int serviceStatus;
            private int startStationId;
            private String stationEndName;
            private String stationStartName;
            /**
             * Like every reference field in this row, userMobile stays null until its setter runs,
             * and getUserMobile returns that null unchanged.
             */
            private String userMobile;

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getStationStartName() {
                return stationStartName;
            }

            public void setStationStartName(String stationStartName) {
                this.stationStartName = stationStartName;
            }

            public int getIsVerify() {
                return isVerify;
            }

            public void setIsVerify(int isVerify) {
                this.isVerify = isVerify;
            }

            public int getSeatNum() {
                return seatNum;
            }

            public void setSeatNum(int seatNum) {
                this.seatNum = seatNum;
            }

            public String getStationEndName() {
                return stationEndName;
            }

            public void setStationEndName(String stationEndName) {
                this.stationEndName = stationEndName;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getServiceStatus() {
                return serviceStatus;
            }

            public void setServiceStatus(int serviceStatus) {
                this.serviceStatus = serviceStatus;
            }

            public String getUserMobile() {
                return userMobile;
            }

            public void setUserMobile(String userMobile) {
                this.userMobile = userMobile;
            }

            public int getEmployer() {
                return employer;
            }

            public void setEmployer(int employer) {
                this.employer = employer;
            }

            public int getEndStationId() {
                return endStationId;
            }

            public void setEndStationId(int endStationId) {
                this.endStationId = endStationId;
            }

            public int getStartStationId() {
                return startStationId;
            }

            public void setStartStationId(int startStationId) {
                this.startStationId = startStationId;
            }

            public String getOccupySeat() {
                return occupySeat;
            }

            public void setOccupySeat(String occupySeat) {
                this.occupySeat = occupySeat;
            }
        }
    }
}
