/*
 * Single-method mapping from a source value to a target type.
 */
package com.galdarix.library.common.util;

/**
 * 类型转换
 */
public interface Converter<S, T> {

    T transform(S source);
}
