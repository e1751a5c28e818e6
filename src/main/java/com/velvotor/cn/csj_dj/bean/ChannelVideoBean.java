/*
 * Holds the parsed reply of the category drama list. FragmentChannelMan gives the raw JSON to Gson
 * and reads data.list. Each ListBean fills one grid cell, and the shortplayId of a tapped item
 * goes to the drama SDK for playback.
 */
package com.velvotor.cn.csj_dj.bean;

import java.util.List;

/**
 * 分类下的剧列表 (UrlCenter.dramaListInfo)
 */
public class ChannelVideoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private long shortplayId;
            private String title;
            /**
             * Gson matches these field names to the reply's keys, so renaming one leaves it empty
             * after parsing.
             */
            private String category_name;
            private String cover_image;

            public long getShortplayId() {
                return shortplayId;
            }

            public String getTitle() {
                return title;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getCover_image() {
                return cover_image;
            }
        }
    }
}
