/*
 * changeDefinition sends HD as byte 2, SD as 1 and FL as 0.
 */
package com.galdarix.uhome.video;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public enum VideoDefinition {
    @Keep HD, @Keep SD, @Keep FL
}
