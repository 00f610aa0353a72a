package com.galdarix.uhome.usdk.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an EventBus subscriber method; its single parameter type is the event it receives.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int PRIORITY_HIGHEST = Integer.MAX_VALUE;

    int PRIORITY_DEFAULT = 0;

    int priority() default PRIORITY_DEFAULT;
}
