/*
 * Gson target for the app version list; each DataBean carries a download url, version text, a
 * state flag and release text.
 */
package com.velvotor.cn.utils.update;

import java.util.List;

/**
 * 版本信息 (UrlCenter.getAppUpdate)
 */
public class AppUpdateNewBean {

    /**
     * A list, so callers pick the entry themselves; Gson leaves it null when data is absent.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String version;
        private int state;//0 可选更新
        private String text;

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public int getState() {
            return state;
        }

        public String getText() {
            return text;
        }
    }
}
