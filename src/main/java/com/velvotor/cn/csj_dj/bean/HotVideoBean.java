/*
 * Only the nested DataBean carries fields, the name, type and image of a hot video; the outer
 * class holds none and just groups it.
 */
package com.velvotor.cn.csj_dj.bean;

/**
 * 热门视频 (UrlCenter.hotvideo)
 */
public class HotVideoBean {

    public static class DataBean {
        private String name;
        private String type;
        private String image;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getImage() {
            return image;
        }
    }
}
