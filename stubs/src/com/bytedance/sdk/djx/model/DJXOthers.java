// Stand-in for the drama SDK's DJXOthers (com.bytedance.sdk.djx, not served here): the extra part of an answer;
// the app reads nothing from it.
package com.bytedance.sdk.djx.model;

public class DJXOthers {
}
