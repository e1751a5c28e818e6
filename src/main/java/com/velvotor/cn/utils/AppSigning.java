/*
 * Computes the SHA-1 fingerprint of the app's first signing certificate, read through
 * PackageManager, and formats it as uppercase hex pairs separated by colons.
 */
package com.velvotor.cn.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * 应用签名
 */
public class AppSigning {

    /**
     * 签名证书的 SHA1（大写十六进制，冒号分隔）；取不到时为 ""
     */
    public static String getSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // %02X pads each byte to two digits and prints it as unsigned, so byte -1 gives FF
                // and 10 gives 0A. A 20-byte digest gives 20 pairs joined by 19 colons.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
