/*
 * Holds the cancel-order reply: an int responsibility flag and the damages amount under data.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of express/cancelorder: {"data": {"is_responsible", "liquidated_damages"}}.
 */
public class QuxiaoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * is_responsible stays 0 if missing, and liquidated_damages is text that must be parsed
         * before any arithmetic.
         */
        private int is_responsible;
        private String liquidated_damages;

        public int getIs_responsible() {
            return is_responsible;
        }

        public String getLiquidated_damages() {
            return liquidated_damages;
        }
    }
}
