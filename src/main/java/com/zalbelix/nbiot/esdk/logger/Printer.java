package com.zalbelix.nbiot.esdk.logger;

/**
 * A Logger printer
 */
 public interface Printer {

    Printer t(String tag, int methodCount);

    /**
     * Takes a tag and returns Settings rather than a Printer.
     */
    Settings init(String tag);

    void d(String message, Object... args);

    void e(String message, Object... args);

    /**
     * Overload that takes a throwable ahead of the message and args.
     */
    void e(Throwable throwable, String message, Object... args);

    void w(String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void wtf(String message, Object... args);

    /**
     * Formats the given json content and print it
     */
    void json(String json);

    /**
     * Formats the given xml content and print it
     */
    void xml(String xml);

}
