/*
 * Carries command bytes and a plain XResponse, adding no receive handling of its own to XRequest.
 */
package com.dalrerel.ble.x.request;

public class XWriteRequest extends XRequest {
    public XWriteRequest(byte[][] hex, XResponse response) {
        super(hex, response);
    }

    public XWriteRequest(byte[] hex, XResponse response) {
        this(new byte[][]{hex}, response);
    }
}
