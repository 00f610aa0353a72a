package com.zalbelix.nbiot.esdk.logger;

/**
 * Filtering is all or nothing; there are no intermediate levels.
 */
public enum LogLevel {
    /**
     * Prints all logs
     */
    FULL,

    /**
     * No log will be printed
     */
    NONE

}
