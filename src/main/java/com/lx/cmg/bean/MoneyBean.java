/*
 * Holds one page of balance records: a result code with its note, the total page count and the
 * records. Each record keeps its type code, name, order number, amount and time as text.
 */
package com.lx.cmg.bean;

import java.util.List;

/**
 * 余额明细(getBalanceDetailsList)
 */
public class MoneyBean {

    private String result;
    private String resultNote;
    /**
     * Total pages for paging. It is an int, so a missing value parses as 0.
     */
    private int totalPage;
    private List<DataListEntity> dataList;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    /**
     * type: 1消费 2收益 3提现 4自提点佣金 5退款
     */
    public static class DataListEntity {
        private String type;
        private String name;
        private String orderNum;
        /**
         * The amount is kept as text exactly as sent, with no sign or number conversion here.
         */
        private String money;
        private String time;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }
}
