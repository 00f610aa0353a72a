/*
 * Stream and text helpers: characters are pumped from a Reader to a Writer through a 4096-char
 * buffer. InputStream-to-Writer copying wraps the stream in a decoding reader, and toString
 * collects the text in a StringBuilderWriter. A null charset or charset name falls back to the
 * platform default.
 */
package com.galdarix.library.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class IOUtils {

    private static final int EOF = -1;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    public static int copy(final Reader input, final Writer output)
        throws IOException {
        final long count = copyLarge(input, output);
        // Counts above Integer.MAX_VALUE, such as three billion characters, are reported as -1
        // even though the copy has finished. copyLarge returns the real count.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static void copy(InputStream input, Writer output, Charset encoding)
        throws IOException {
        InputStreamReader in = new InputStreamReader(input, toCharset(encoding));
        copy(in, output);
    }

    public static long copyLarge(final Reader input, final Writer output)
        throws IOException {
        return copyLarge(input, output, new char[DEFAULT_BUFFER_SIZE]);
    }

    public static long copyLarge(final Reader input, final Writer output, final char[] buffer)
        throws IOException {
        long count = 0;
        int n = 0;
        // Loops until read returns -1. Neither stream is closed here, so the caller keeps
        // ownership of both.
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    private static Charset toCharset(String charsetName) {
        return charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);
    }

    private static Charset toCharset(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }

    public static String toString(InputStream input, Charset encoding) throws IOException {
        try (StringBuilderWriter sw = new StringBuilderWriter()) {
            copy(input, sw, encoding);
            return sw.toString();
        }
    }

    public static void write(String data, OutputStream output, String encoding) throws IOException {
        write(data, output, toCharset(encoding));
    }

    public static void write(String data, OutputStream output, Charset encoding) throws IOException {
        // Null data writes nothing and raises no error.
        if (data != null) {
            output.write(data.getBytes(toCharset(encoding)));
        }
    }
}
