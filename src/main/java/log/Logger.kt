/*
 * A leveled console logging contract; implementations decide where the messages print.
 */
package log

/** A console-style logger with error, warn and info levels, in order of LogLevel. */
interface Logger {
    enum class LogLevel { DEBUG, INFO, WARN, ERROR }

    fun error(message: String)

    fun info(message: String)

    fun warn(message: String)
}
