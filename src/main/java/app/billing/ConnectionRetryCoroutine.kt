/*
 * Runs onRetry after exponential backoff; the shared counter gives waits of 500, 1000, 2000, 4000,
 * 8000 ms, then later calls do nothing.
 */
package app.billing

import kotlinx.coroutines.delay
import kotlin.math.pow

suspend fun BillingRepository.connectionRetryCoroutine(onRetry: () -> Unit) {
    val attempt = BillingRepository.RetryPolicies.retryCounter.getAndIncrement()
    if (attempt < 5) {
        val delayMs = (500 * 2.0.pow(attempt)).toLong()
        delay(delayMs)
        onRetry()
    }
}
