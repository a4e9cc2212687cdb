/*
 * Represents one page of stroke history: BaseBean status, then data holding a list of stroke
 * summaries. Each summary has ids, an order number, both route ends, a price, a creation time and
 * three int flags, exposed through getters only.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import java.util.List;

/**
 * Response of express/strokelist: {"data": {"strokes": [...]}}, one page of the driver's strokes.
 */
public class StrokeEntity extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null if the reply has no strokes key, and empty for an empty array, so callers must
         * handle both before listing.
         */
        private List<StrokesBean> strokes;

        public List<StrokesBean> getStrokes() {
            return strokes;
        }

        public static class StrokesBean {

            private int stroke_id;
            private String order_sn;
            private String origin;
            private String destination;
            /**
             * The price is kept as text, so sums or comparisons need parsing first.
             */
            private String price;
            /**
             * Unix seconds as text.
             */
            private String created_at;
            /**
             * These three flags are ints rather than booleans, so a missing key reads as 0.
             */
            private int is_start;
            private int is_pooling;
            private int is_all_comment;

            public int getStroke_id() {
                return stroke_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getOrigin() {
                return origin;
            }

            public String getDestination() {
                return destination;
            }

            public String getPrice() {
                return price;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getIs_start() {
                return is_start;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public int getIs_all_comment() {
                return is_all_comment;
            }
        }
    }
}
