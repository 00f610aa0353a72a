package com.galdarix.uhome.usdk.base.trace;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a callback the SDK made for its own call, so SelfCallTracer can tell it from an app's.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Self {
    /** true: the tracer skips this call entirely. */
    boolean skip() default false;
}
