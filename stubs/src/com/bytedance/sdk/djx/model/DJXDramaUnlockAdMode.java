// Stand-in for the drama SDK's unlock ad mode (com.bytedance.sdk.djx, not served here): the one mode the app passes.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    MODE_SPECIFIC
}
