/*
 * Parsed reply of the hot search request. Here data is the JSON array itself rather than an object
 * wrapping a list, and each DataBean describes one drama.
 */
package com.velvotor.cn.csj_dj.bean;

import java.util.List;

/**
 * 热门搜索 (UrlCenter.hotSearch)
 */
public class HotListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long shortplayId;
        private String title;
        private int total;
        private int channel;
        private String categoryName;
        private String desc;
        private String coverImage;
        /**
         * Gson leaves this 0 when the reply has no pri_id key, so a rank has to be written with
         * setPri_id after parsing.
         */
        private int pri_id;//排名，本地设置

        public long getShortplayId() {
            return shortplayId;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal() {
            return total;
        }

        public int getChannel() {
            return channel;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getDesc() {
            return desc;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public int getPri_id() {
            return pri_id;
        }

        public void setPri_id(int pri_id) {
            this.pri_id = pri_id;
        }
    }
}
