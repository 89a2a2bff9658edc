/*
 * Prints log messages to standard output through one shared instance, with error, info and warn
 * each handing their own level to one filter.
 */
package app.logging

import log.Logger

class ConsoleLogger : Logger {
    companion object {
        private val INSTANCE = ConsoleLogger()

        @JvmStatic
        fun getInstance(): ConsoleLogger {
            return INSTANCE
        }
    }

    val level: Logger.LogLevel = Logger.LogLevel.INFO

    private fun printIfEnabled(targetLevel: Logger.LogLevel, message: String) {
        // Uses the declared order of LogLevel; a message prints when its level is not below the
        // fixed INFO level.
        if (this.level <= targetLevel) {
            println(message)
        }
    }

    override fun error(message: String) {
        printIfEnabled(Logger.LogLevel.ERROR, message)
    }

    override fun info(message: String) {
        printIfEnabled(Logger.LogLevel.INFO, message)
    }

    override fun warn(message: String) {
        printIfEnabled(Logger.LogLevel.WARN, message)
    }
}
