/*
 * Runtime method annotation assigning group public methods an execution order level, default 1;
 * VALUE_ONE to VALUE_FOUR name the levels 1 to 4.
 */
package com.galdarix.uhome.usdk.api.group;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * group public methods 执行的顺序
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodFlag {

    /**
     * 方法的执行顺序
     *
     * @return 默认为 1
     */
    int level() default 1;

    int VALUE_ONE = 1;
    int VALUE_TWO = 2;
    int VALUE_THREE = 3;
    int VALUE_FOUR = 4;

}
