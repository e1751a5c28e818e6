/*
 * Thin wrappers that start a Glide load into an ImageView from a URL, a resource id or a Drawable,
 * with a placeholder where one is given.
 */
package com.velvotor.cn.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 加载图片
 */
public class GlideLoadUtils {

    public static void loadResource(Context context, String url, int placeholder, ImageView imageView) {
        // 异步回调里 getActivity() 可能已为 null
        if (context == null) {
            return;
        }
        // The same placeholder serves as the loading and the error image, so a failed load still
        // shows it.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadResource(Context context, int resId, int placeholder, ImageView imageView) {
        Glide.with(context).load(resId).placeholder(placeholder).into(imageView);
    }

    public static void loadResource(Context context, Drawable drawable, ImageView imageView) {
        Glide.with(context).load(drawable).into(imageView);
    }
}
