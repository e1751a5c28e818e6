/*
 * Draws a share link as a 400×400 QR code in an ImageView. ZXing's QRCodeWriter builds a bit
 * matrix, each set module becomes a black pixel and each clear one a white pixel, and the pixel
 * array becomes an ARGB_8888 bitmap. An empty or null link shows a toast and leaves the view
 * unchanged.
 */
package com.velvotor.cn.main.mine.setting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velvotor.cn.utils.ToastUtil;

//分享二维码
public class ReqCodeUtil {
    /**
     * Serves as the width and height of both the matrix and the bitmap, so the pixel array holds
     * SIZE * SIZE = 160000 entries.
     */
    private static final int SIZE = 400;

    /**
     * Draws the QR code of the share link into the ImageView. Without a link (not loaded yet) the
     * view keeps its placeholder.
     */
    public static void getCustomerList(Context context, ImageView imageView, String shareUrl) {
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtil.showShort(context, "分享链接获取失败,请稍后重试");
            return;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(shareUrl, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Row-major index: pixel (x, y) sits at y * SIZE + x, so (5, 2) lands at 805.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
