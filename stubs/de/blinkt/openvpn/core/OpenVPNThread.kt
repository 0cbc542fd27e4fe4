// Stand-in for the OpenVPN engine (the openvpn process that ics-openvpn's OpenVPNThread runs for a
// VpnService): it takes the plain OpenVPN profile, reports the levels it passes through
// (connecting, then connected) and, on stopProcess, disconnected. No process runs and no tunnel is
// opened.
package de.blinkt.openvpn.core

import com.melmetro.visionvpn.base.core.VpnLevel

class OpenVPNThread(private val profile: String, private val onLevel: (VpnLevel) -> Unit) : Runnable {
    @Volatile
    private var stopped = false

    override fun run() {
        // A profile without a "remote" line has no server to reach.
        if (profile.lines().none { it.trim().startsWith("remote ") }) {
            onLevel(VpnLevel.LEVEL_NOTCONNECTED)
            return
        }
        onLevel(VpnLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET)
        // Connected follows at once, while openvpn reports it only once the server handshake
        // completes.
        if (!stopped) onLevel(VpnLevel.LEVEL_CONNECTED)
    }

    fun stopProcess() {
        stopped = true
        onLevel(VpnLevel.LEVEL_DISCONNECTED)
    }
}
