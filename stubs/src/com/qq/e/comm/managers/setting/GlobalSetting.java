// Stand-in for the GDT ad SDK's global setting (not served here): the stand-in has no conversion optimisation to set.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
    }
}
