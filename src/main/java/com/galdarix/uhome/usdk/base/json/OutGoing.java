/*
 * Base for outbound messages: subclasses render their JSON text through buildJson(), and an
 * attached INativeSender stays out of it.
 */
package com.galdarix.uhome.usdk.base.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.thread.INativeSender;

public abstract class OutGoing {

    @JSONField(serialize = false)
    private INativeSender nativeSender;

    public abstract String buildJson();

    public INativeSender getNativeSender() {
        return nativeSender;
    }

    public void setNativeSender(INativeSender nativeSender) {
        this.nativeSender = nativeSender;
    }
}
