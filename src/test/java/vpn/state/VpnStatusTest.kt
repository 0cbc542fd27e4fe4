/*
 * Checks under Robolectric, which supplies an Application so string resources resolve, that every
 * VpnStatus state reports a fixed mix of five boolean flags, and that getStatusText takes an
 * error's own text first, then a format resource filled with its arguments, then the state's plain
 * resource.
 */
package vpn.state

import app.ui.UiText
import com.melmetro.visionvpn.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VpnStatusTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Collects the flags in the order named inside eachStateKeepsItsFlags, so each expected list
     * below reads loading, connected, connecting, disconnecting, error. Reordering this list
     * breaks every assertion there.
     */
    private fun flags(s: VpnStatus) = listOf(s.isLoading, s.isConnected, s.isConnecting, s.isDisconnecting, s.hasErrorMessage)

    @Test
    fun eachStateKeepsItsFlags() {
        // loading, connected, connecting, disconnecting, error
        assertEquals(listOf(false, false, false, false, false), flags(VpnStatus.Initializing))
        assertEquals(listOf(false, true, true, false, false), flags(VpnStatus.Preparing))
        assertEquals(listOf(false, true, false, false, false), flags(VpnStatus.Loaded))
        assertEquals(listOf(true, false, false, false, false), flags(VpnStatus.Loading()))
        assertEquals(listOf(false, true, false, true, false), flags(VpnStatus.Connected()))
        assertEquals(listOf(false, true, false, false, false), flags(VpnStatus.NotConnected()))
        assertEquals(listOf(false, false, true, false, false), flags(VpnStatus.Connecting()))
        assertEquals(listOf(false, false, true, false, false), flags(VpnStatus.Disconnecting()))
        assertEquals(listOf(false, false, false, false, true),
            flags(VpnStatus.Error(UiText.TextValue("x"), VpnStatus.ErrorType.CONNECT)))
    }

    @Test
    fun statusTextPrefersErrorThenArgs() {
        val error = VpnStatus.Error(UiText.TextValue("Failed"), VpnStatus.ErrorType.FETCH)
        assertEquals("Failed", error.getStatusText(context))
        assertEquals(VpnStatus.ErrorType.FETCH, error.getErrorType())
        // This passes only if duration_format_double, filled with "a" and "b", reads exactly "a
        // and b". That checks both the format resource and the order in which the arguments are
        // applied.
        assertEquals("a and b",
            VpnStatus.Loading(R.string.duration_format_double, arrayOf("a", "b")).getStatusText(context))
        // Connected built with no arguments falls back to the text of the state_connected
        // resource.
        assertEquals(context.getString(R.string.state_connected), VpnStatus.Connected().getStatusText(context))
    }
}
