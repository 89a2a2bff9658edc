package app.logging

import log.Logger2

/**
 * Shared instance from getInstance(); the level is fixed at INFO, so no instance can log at
 * another level.
 */
class ConsoleLogger : Logger2 {
    companion object {
        private val INSTANCE = ConsoleLogger()

        @JvmStatic
        fun getInstance(): ConsoleLogger {
            return INSTANCE
        }
    }

    val level: Logger2.LogLevel = Logger2.LogLevel.INFO

    private fun printIfEnabled(targetLevel: Logger2.LogLevel, message: String) {
        // Prints when targetLevel is at or after the configured level in LogLevel's declaration
        // order.
        if (this.level <= targetLevel) {
            println(message)
        }
    }

    override fun error(message: String) {
        printIfEnabled(Logger2.LogLevel.ERROR, message)
    }

    override fun info(message: String) {
        printIfEnabled(Logger2.LogLevel.INFO, message)
    }

    override fun warn(message: String) {
        printIfEnabled(Logger2.LogLevel.WARN, message)
    }
}
