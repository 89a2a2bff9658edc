package com.syralor.global.common

import com.syralor.global.domain.common.isTrue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * A CoroutineScope that holds a [Job] which can be renewed if it is cancelled.
 *
 * This class implements [CoroutineScope] and provides a custom [coroutineContext] getter
 * which checks whether the [Job] in the current context is cancelled. If it is,
 * it assigns a new instance of the [Job] using the provided [newJob].
 *
 * @param context The initial [CoroutineContext].
 * @param newJob A lambda function that returns a new [Job] instance when called.
 */
class JobRenewingScope(
    context: CoroutineContext,
    private val newJob: () -> Job,
) : CoroutineScope {
    private var context: CoroutineContext = context

    override val coroutineContext: CoroutineContext
        get() {
            val job: Job? = context[Job]
            // Only a cancelled Job is replaced. Other context elements are kept, and coroutines
            // started earlier stay on the old Job.
            if (job?.isCancelled.isTrue) context += newJob()
            return context
        }
}
