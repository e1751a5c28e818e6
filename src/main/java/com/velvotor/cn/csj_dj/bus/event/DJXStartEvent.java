/*
 * Carries whether the drama SDK finished starting successfully.
 */
package com.velvotor.cn.csj_dj.bus.event;

/**
 * 短剧 SDK 启动结束
 */
public class DJXStartEvent {
    public final boolean success;

    public DJXStartEvent(boolean success) {
        this.success = success;
    }
}
