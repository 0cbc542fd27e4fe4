/*
 * Pings one host once with the system ping command, averages the reply times read from its output,
 * and then reports the overall search progress to the controller. Calls running side by side share
 * completed, so each call's increment adds to one progress figure out of total. Cancellation of
 * scope is checked on every output line and before and after the process wait.
 */
package app.abtest

import android.util.Log
import com.melmetro.visionvpn.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import vpn.state.VpnStatus

private val logTag = "PingCoroutine"

/**
 * Returns the mean of the reply times ping printed, or -1 when no time was read.
 */
internal fun pingToServer(
    scope: CoroutineScope,
    target: String,
    completed: AtomicInteger,
    total: Int,
    controller: VpnConnectionController,
): Float {
    var totalPing = 0f
    var pingAttempts = 0
    var replied = false

    // Sends a single echo request with a three-second deadline.
    val process = Runtime.getRuntime().exec("ping -c 1 -w 3 $target")

    // use closes the reader even when ensureActive throws CancellationException in the middle of
    // reading.
    BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
        reader.forEachLine { line ->
            scope.ensureActive()

            val targetIndex = line.indexOf(target)
            val timeIndex = line.indexOf("time=")

            // Only reply lines that contain both the target and "time=" are parsed.
            if (targetIndex < 0 || timeIndex < 0) {
                return@forEachLine
            }

            // The length check requires at least one character after "time="; otherwise the line
            // is skipped as blank.
            val pingText = if (line.length > timeIndex + 5) {
                line.substring(timeIndex + "time=".length)
            } else {
                ""
            }

            if (pingText.isBlank()) {
                return@forEachLine
            }

            // Each match counts as one attempt, so a line that holds two numbers counts twice in
            // the average.
            val numberMatcher = controller.numberPattern.matcher(pingText)
            // Every number after "time=" is added to the sum. For example, "time=23.4 ms" adds
            // 23.4.
            while (numberMatcher.find()) {
                totalPing += numberMatcher.group().toFloat()
                pingAttempts++
                replied = true
            }
        }
    }

    if (!replied && pingAttempts > 0) {
        Log.w(logTag, "pingToServer: Ping timeout for IP $target, but at least 1 ping was successful.")
        totalPing += 3.0f * 1000f
        pingAttempts++
    }

    scope.ensureActive()

    // waitFor blocks the thread until ping exits, which -w 3 bounds to about three seconds.
    process.waitFor()

    scope.ensureActive()

    // Overall progress as a percentage. For example, 3 of 12 done gives 25.
    val progress = (
        completed.incrementAndGet().toFloat() / total.toFloat() * 100.0f
        ).toInt()
    // Progress is posted after every ping, replied or not, so failed hosts still move it forward.
    controller.connectionStateValue.postValue(
        VpnStatus.Loading(
            R.string.finding_best_location,
            arrayOf(progress.toString()),
        ),
    )

    if (!replied) {
        Log.w(logTag, "pingToServer: Pinging to server $target failed. Index: 0.")
    }

    // -1 means no reply time was read.
    return if (pingAttempts == 0) {
        -1f
    } else {
        // For example, one reply of 23.4 gives 23.4, and the numbers 20 and 30 give 25.
        totalPing / pingAttempts
    }
}
