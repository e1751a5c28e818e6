/*
 * Process-wide event bus. One shared instance keeps the listeners, and sendEvent posts a task to
 * the main looper. That task hands the event to every listener registered at the moment it runs,
 * not when the event was sent.
 */
package com.velvotor.cn.csj_dj.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件总线: sendEvent 可在任意线程调用，事件在主线程交给已登记的监听者
 */
public class Bus {
    public interface Listener {
        void onEvent(Object event);
    }

    private static final Bus instance = new Bus();
    /**
     * Copy-on-write, so a listener can unregister itself during delivery without breaking the
     * loop, as MyDramaDrawFragment.showDrama does.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static Bus getInstance() {
        return instance;
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void sendEvent(Object event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Listener listener : listeners) {
                listener.onEvent(event);
            }
        });
    }
}
