/*
 * Two verification choices, each carrying a fixed id, 0 or 1, that getMethodId returns regardless
 * of declaration order.
 */
package com.galdarix.uhome.usdk.scanner;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public enum NewDirectLinkVerificationMethod {
    VERIFICATION_CODE(0), MANUAL_CONFIRM(1);

    int methodId;

    public int getMethodId() {
        return methodId;
    }

    NewDirectLinkVerificationMethod(int methodId) {
        this.methodId = methodId;
    }
}
