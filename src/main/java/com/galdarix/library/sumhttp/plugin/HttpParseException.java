/*
 * Checked exception for a reply body that cannot be parsed or that carries a code other than
 * success.
 */
package com.galdarix.library.sumhttp.plugin;

/**
 * 返回体无法解析，或返回码不是成功
 */
public class HttpParseException extends Exception {

    public HttpParseException(String message) {
        super(message);
    }
}
