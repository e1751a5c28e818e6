// Stand-in for the GDT ad SDK's global setting (not served here): keeps the conversion-optimisation map it is given.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, Boolean> convOptimizeInfo = new HashMap<>();

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        convOptimizeInfo.clear();
        convOptimizeInfo.putAll(info);
    }
}
