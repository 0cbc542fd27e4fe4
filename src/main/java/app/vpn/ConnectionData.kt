package app.vpn

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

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
)
