// Stand-in for the drama SDK's DJXUser (com.bytedance.sdk.djx, not served here): the answer of logout; the app
// reads nothing from it.
package com.bytedance.sdk.djx.model;

public class DJXUser {
}
