// Stand-in for the cloud VoIP SDK: error with a code (0 = success).
package com.yuntongxun.ecsdk;

public class ECError {
    public int errorCode;
    public ECError(int code) { errorCode = code; }
}
