/*
 * In-memory Writer that appends all text to one StringBuilder. flush and close do nothing, so the
 * writer can still be written to and read after close.
 */
package com.galdarix.library.common.util;

import java.io.Writer;

/**
 * 写入 StringBuilder 的 Writer，toString 返回已写入的文本
 */
public class StringBuilderWriter extends Writer {

    private final StringBuilder builder = new StringBuilder();

    @Override
    public Writer append(char value) {
        builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value) {
        builder.append(value);
        return this;
    }

    @Override
    public void write(String value) {
        // A null string is ignored here, whereas append(CharSequence) passes null to
        // StringBuilder, which appends the text "null".
        if (value != null) {
            builder.append(value);
        }
    }

    @Override
    public void write(char[] value, int offset, int length) {
        // Writer's inherited write(char[]) and write(int) funnel into this method or into
        // write(String), so the same null skip covers them.
        if (value != null) {
            builder.append(value, offset, length);
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
