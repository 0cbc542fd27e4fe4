/*
 * Maps a ping to bars: for example, 80 gives 3, 180 gives 2 and 400 gives 1.
 */
package app.ui

/** Signal bars (0 to 3) for a measured ping in milliseconds; 0 or less means not measured. */
object SignalLevel {
    fun level(ping: Float): Int = when {
        ping <= 0f -> 0
        ping < 100f -> 3
        ping < 250f -> 2
        else -> 1
    }
}
