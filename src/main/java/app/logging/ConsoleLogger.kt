package app.logging

import com.amplitude.common.Logger

/**
 * Shared instance from getInstance(); the level starts at INFO and is set through logMode.
 */
class ConsoleLogger : Logger {
    companion object {
        private val INSTANCE = ConsoleLogger()

        @JvmStatic
        fun getInstance(): ConsoleLogger {
            return INSTANCE
        }
    }

    override var logMode: Logger.LogMode = Logger.LogMode.INFO

    private fun printIfEnabled(targetLevel: Logger.LogMode, message: String) {
        // Prints when targetLevel is at or after the configured level in LogMode's declaration
        // order.
        val diff = this.logMode.compareTo(targetLevel)
        if (diff <= 0) {
            println(message)
        }
    }

    override fun debug(message: String) {
        printIfEnabled(Logger.LogMode.DEBUG, message)
    }

    override fun error(message: String) {
        printIfEnabled(Logger.LogMode.ERROR, message)
    }

    override fun info(message: String) {
        printIfEnabled(Logger.LogMode.INFO, message)
    }

    override fun warn(message: String) {
        printIfEnabled(Logger.LogMode.WARN, message)
    }
}
