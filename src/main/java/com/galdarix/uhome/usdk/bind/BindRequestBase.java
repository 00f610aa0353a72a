/*
 * Holds the trace node and timeout that every bind request carries, plus a generic builder. A
 * builder starts with a 60 timeout and no trace node, or copies both from an existing request,
 * which is what rebuild relies on to turn a request back into an editable builder.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.trace.api.TraceNode;

public abstract class BindRequestBase<B extends BindRequestBase.Builder> {
    private TraceNode mCsNode;

    private int mTimeout;

    protected BindRequestBase(TraceNode node, int timeout) {
        mCsNode = node;
        mTimeout = timeout;
    }

    protected TraceNode getAppCsNode() {
        return mCsNode;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public abstract B rebuild();

    protected static abstract class Builder<B, I extends BindRequestBase> {
        /**
         * Default used only by the no-argument constructor; the copying constructor overwrites it
         * with the source request's timeout.
         */
        int mTimeout = 60;
        TraceNode mCsNode = null;

        protected Builder() {
        }

        /**
         * Copies both shared fields from an existing request, so a subclass builder can start from
         * a built request and change only what it needs.
         */
        protected Builder(I bindRequest) {
            mTimeout = bindRequest.getTimeout();
            mCsNode = bindRequest.getAppCsNode();
        }

        public abstract I build();

        public B timeout(int timeout) {
            mTimeout = timeout;
            // Unchecked cast so chained setters return the concrete builder type; it holds only
            // when a subclass declares itself as B.
            return (B) this;
        }

        public B csNode(TraceNode node) {
            mCsNode = node;
            return (B) this;
        }

    }

}
