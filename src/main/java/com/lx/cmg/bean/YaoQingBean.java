/*
 * Holds the invitation list response: a result code with its note and one entry per invited user.
 * Flag and status are string codes that callers compare as text.
 */
package com.lx.cmg.bean;

import java.util.List;

/**
 * 我的邀请列表(getInvitationList)
 */
public class YaoQingBean {

    private String result;
    private String resultNote;
    private List<DataListEntity> dataList;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    /**
     * One invited user with avatar, nickname and invite time, plus the two codes below.
     */
    public static class DataListEntity {
        private String id;
        private String icon;
        private String nickName;
        private String time;
        /** 1扫码下载, 2邀请码 */
        private String flag;
        /** 1已领取奖励, 2可领取 */
        private String status;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickName() {
            return nickName;
        }

        public String getTime() {
            return time;
        }

        public String getFlag() {
            return flag;
        }

        /**
         * Callers compare this with "1" or "2" as strings, not numbers.
         */
        public String getStatus() {
            return status;
        }
    }
}
