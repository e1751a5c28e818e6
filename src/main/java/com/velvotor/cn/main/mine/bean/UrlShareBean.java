/*
 * Gson target whose data field is the share link string itself, not an object.
 */
package com.velvotor.cn.main.mine.bean;

/**
 * 分享链接 (UrlCenter.showQrCodeImg)
 */
public class UrlShareBean {

    private String data;

    public String getData() {
        return data;
    }
}
