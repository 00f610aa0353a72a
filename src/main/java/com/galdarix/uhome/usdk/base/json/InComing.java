/*
 * Base for parsed inbound messages; each subclass dispatches itself in handle().
 */
package com.galdarix.uhome.usdk.base.json;

public abstract class InComing {

    private int mTo;

    public int getTo() {
        return mTo;
    }

    public abstract void handle();

    public void setTo(int to) {
        this.mTo = to;
    }
}
