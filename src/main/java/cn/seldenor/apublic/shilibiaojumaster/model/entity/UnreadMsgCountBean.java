/*
 * Holds the unread-message count as an int under data, which is 0 when the key is missing; getData
 * is null if data is absent.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Response of message/unreadcount: {"data": {"unread"}}.
 */
public class UnreadMsgCountBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int unread;

        public int getUnread() {
            return unread;
        }
    }
}
