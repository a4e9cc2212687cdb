/*
 * Maps the account-details reply into one data object holding the wallet totals, the bound card
 * and a list of transaction entries. Amounts arrive as strings, while timestamps and type codes
 * are numeric, and the class exposes only getters.
 */
package cn.seldenor.apublic.shilibiaojumaster.model.entity;

import java.util.List;

/**
 * Response of user/accountdetails: the wallet balance, the bound bank card and one page of
 * transactions.
 */
public class TransactionRecordBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The balance and both monthly totals are text, so any arithmetic must parse them first.
         */
        private String balance;
        private String bank_card;
        /**
         * bank_card_id stays 0 when the key is missing, while the two card strings stay null.
         */
        private int bank_card_id;
        private String bank_card_type;
        private String monthIncome;
        private String monthExpenditure;
        private List<AccountsBean> accounts;

        public String getBalance() {
            return balance;
        }

        public String getBank_card() {
            return bank_card;
        }

        public int getBank_card_id() {
            return bank_card_id;
        }

        public String getBank_card_type() {
            return bank_card_type;
        }

        public String getMonthIncome() {
            return monthIncome;
        }

        public String getMonthExpenditure() {
            return monthExpenditure;
        }

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        public static class AccountsBean {

            private String title;
            private String amount;
            /**
             * Unix seconds.
             */
            private long created_at;
            /**
             * 1, 4, 6 income; 2, 3, 5 expense.
             */
            private int type;

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            /**
             * Returns seconds, so building a Date needs the value times 1000; for example, 60
             * becomes 60000 ms.
             */
            public long getCreated_at() {
                return created_at;
            }

            public int getType() {
                return type;
            }
        }
    }
}
