package com.syralor.global.common

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Creates a [CoroutineScope] whose job is renewed once it has been cancelled.
 *
 * @param context The initial [CoroutineContext].
 * @param newJob A function that returns a new [Job] instance when called. The default implementation
 *               returns a [SupervisorJob].
 * @return A [JobRenewingScope] instance with the provided context and job factory.
 */
fun createJobScope(
    context: CoroutineContext,
    newJob: () -> Job = { SupervisorJob() },
): JobRenewingScope = JobRenewingScope(context, newJob)
