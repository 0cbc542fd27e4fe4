package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One stored purchase preference: a key and its value. */
@Entity(tableName = "preferences")
data class PreferenceModel(@PrimaryKey val key: String, val value: String)
