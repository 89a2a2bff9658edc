/*
 * Subclasses supply execute. Callers invoke the use case, which runs execute on the dispatcher and
 * returns its value or failure as a Result rather than throwing.
 */
package com.syralor.global.domain.common

import com.syralor.global.domain.model.PublicApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Executes business logic synchronously or asynchronously using Coroutines.
 */
abstract class ResultUseCase<in P, out R>(private val dispatcher: CoroutineDispatcher = Dispatchers.Default) {
    /** Executes the use case asynchronously and returns the [Result] */
    suspend operator fun invoke(parameters: P): Result<R> {
        return try {
            withContext(dispatcher) {
                Result.Success(execute(parameters))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops rather than reporting
            // Result.Error.
            throw e
        } catch (e: PublicApiException) {
            // This catch must come before the Exception catch, or API errors would arrive as
            // Result.Error.
            Result.PublicApiError(e.errorCode, e.errorMessage)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    @Throws(Exception::class)
    protected abstract suspend fun execute(parameters: P): R
}
