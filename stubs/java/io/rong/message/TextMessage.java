/*
 * Plain stand-in for RongCloud IM: a text message; only its extra data is read here.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private final String extra;

    public TextMessage(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
