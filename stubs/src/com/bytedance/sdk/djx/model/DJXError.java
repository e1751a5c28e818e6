// Stand-in for the drama SDK's DJXError (com.bytedance.sdk.djx, not served here): the code and message of a failed call.
package com.bytedance.sdk.djx.model;

public class DJXError {
    public final int code;
    public final String msg;

    public DJXError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DJXError{code=" + code + ", msg='" + msg + "'}";
    }
}
