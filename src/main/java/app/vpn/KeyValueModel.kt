package app.vpn

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One entry of key_value_table; the key is stored in the `id` column.
 */
@Entity(tableName = "key_value_table")
data class KeyValueModel(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val key: String,
    val value: String?,
)
