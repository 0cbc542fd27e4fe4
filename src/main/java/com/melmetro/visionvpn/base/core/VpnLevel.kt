/*
 * Names the connection levels and turns a broadcast integer back into a level by its position in
 * the declaration, so the order of the constants below is part of that mapping.
 */
package com.melmetro.visionvpn.base.core

/**
 * The connection level the VPN engine reports.
 */
enum class VpnLevel {
    /**
     * Position 0. The value 14 reads as LEVEL_OPENVPN_ERROR, while 15 or -1 read as UNKNOWN_LEVEL.
     */
    LEVEL_CONNECTED,
    LEVEL_VPNPAUSED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NONETWORK,
    LEVEL_NOTCONNECTED,
    LEVEL_START,
    LEVEL_AUTH_FAILED,
    LEVEL_WAITING_FOR_USER_INPUT,
    UNKNOWN_LEVEL,
    LEVEL_SERVICE_STARTED,
    LEVEL_DISCONNECTED,
    LEVEL_SERVICE_STOPPED,
    LEVEL_ERROR,
    LEVEL_OPENVPN_ERROR;

    companion object {
        // The engine broadcasts a level as its ordinal; an unknown number reads as UNKNOWN_LEVEL.
        @JvmStatic
        fun getStatusFromValue(value: Int): VpnLevel = entries.getOrElse(value) { UNKNOWN_LEVEL }
    }
}
