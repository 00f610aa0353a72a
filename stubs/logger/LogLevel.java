// Stand-in for the Logger library kept as the root package `logger`: whether anything is printed.
package logger;

public enum LogLevel {
    /** Prints all logs. */
    FULL,
    /** Prints nothing. */
    NONE
}
