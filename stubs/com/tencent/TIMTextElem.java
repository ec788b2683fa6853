/* Stand-in for the Tencent IM SDK's TIMTextElem (not served by any registry): a text part of a message. */
package com.tencent;

public class TIMTextElem extends TIMElem {

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
