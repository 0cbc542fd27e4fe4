/*
 * Room maps each session to a conn_info row, with connectionId in the id column and times in
 * milliseconds as OpenVPNService writes them. empty is an all-zero row with null names.
 * toRemoteServer puts empty strings in place of a null name or flag, sets isFree to false, and
 * carries no server data or IP address.
 */
package app.vpn

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melmetro.visionvpn.data.model.RemoteServer

/**
 * One VPN session in conn_info. The id is set by the writer, not generated.
 */
@Entity(tableName = "conn_info")
data class ConnectionData(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val connectionId: Long,
    val startTime: Long,
    val freeStartTime: Long,
    val currentTime: Long,
    val serverName: String?,
    val flagUrl: String?,
    val isBestLocation: Boolean,
    val remainingTime: Long,
) {
    companion object {
        /** No session stored yet. */
        val empty = ConnectionData(0, 0, 0, 0, null, null, false, 0)
    }
}

/** The session's server as the home screen shows it (name, flag, best location). */
fun ConnectionData.toRemoteServer() = RemoteServer(
    serverName = serverName.orEmpty(), flagUrl = flagUrl.orEmpty(), isFree = false,
    encryptedServerData = "", ipAddress = "", isBestLocation = isBestLocation,
)
