/*
 * Declares the Room database over the connection and key-value tables at schema version 1, with
 * one DAO for each table.
 */
package com.melmetro.visionvpn.data.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import app.database.ConnInfoDao
import app.database.KeyValueDao
import app.vpn.ConnectionData
import app.vpn.KeyValueModel

@Database(entities = [ConnectionData::class, KeyValueModel::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun connectionDao(): ConnInfoDao

    abstract fun keyValueDao(): KeyValueDao
}
