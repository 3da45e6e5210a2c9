/*
 * Holds the parsed home-page response: a result code with its note, a count, the banner list and
 * the activity list. Each activity records when its object was built and works out its remaining
 * countdown from that moment. A list that rebinds every second therefore shows a falling value
 * without a new request.
 */
package com.lx.cmg.bean;

import android.os.SystemClock;

import java.util.List;

/**
 * 首页数据(getHomeData): 蘑菇活动按倒计时排序, 第一条是头部推荐
 */
public class Home1Bean {

    /**
     * Result code as text. The callers in this document treat "0" as success for their own beans.
     */
    private String result;
    private String resultNote;
    private String number;
    private List<ImageListEntity> imageList;
    private List<DataListEntity> dataList;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getNumber() {
        return number;
    }

    public List<ImageListEntity> getImageList() {
        return imageList;
    }

    public List<DataListEntity> getDataList() {
        return dataList;
    }

    /**
     * 轮播图: type "1" 商品(url为商品id), "2" 网页
     */
    public static class ImageListEntity {
        private String image;
        private String type;
        private String url;

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 蘑菇活动: time 距开始采摘的毫秒数(负数为采摘中), time2~time5 各阶段结束的时间戳.
     * getTime 从收到回答时的 time 往下走, 列表每秒刷新时倒计时接着走
     */
    public static class DataListEntity {
        private String id;
        private String name;
        private String store;
        private String store1;
        private String type;
        private String sponsorName;
        private String cover;
        private String logo;
        private String image;
        /**
         * Milliseconds before picking starts, as sent. Read it only through getTime, which
         * subtracts the time elapsed since receipt.
         */
        private long time;
        private String time1;
        /**
         * Unlike time, time2 to time5 are returned exactly as parsed, with no local adjustment.
         */
        private long time2;
        private long time3;
        private long time4;
        private long time5;
        /** 收到回答的时刻 (Gson 调用无参构造) */
        private transient long receivedAt = SystemClock.elapsedRealtime();

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStore() {
            return store;
        }

        public String getStore1() {
            return store1;
        }

        public String getType() {
            return type;
        }

        public String getSponsorName() {
            return sponsorName;
        }

        public String getCover() {
            return cover;
        }

        public String getLogo() {
            return logo;
        }

        public String getImage() {
            return image;
        }

        /**
         * Example: a sent time of 5000 gives 3000 after 2000 ms have passed. After 6000 ms it
         * gives -1000, which falls in the negative range described above.
         */
        public long getTime() {
            return time - (SystemClock.elapsedRealtime() - receivedAt);
        }

        public String getTime1() {
            return time1;
        }

        public long getTime2() {
            return time2;
        }

        public long getTime3() {
            return time3;
        }

        public long getTime4() {
            return time4;
        }

        public long getTime5() {
            return time5;
        }
    }
}
