/* Stand-in for the Tencent IM SDK's TIMCustomElem (not served by any registry): an application-defined
 * part of a message, carried as bytes. */
package com.tencent;

public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
