/*
 * Version 1 with no exported schema; callers reach the preferences table only through
 * preferencesDao().
 */
package com.pelrevia.purchases.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import model.PreferenceModel

/** The purchase store's own database: one key-value table of preferences. */
@Database(entities = [PreferenceModel::class], version = 1, exportSchema = false)
abstract class PurchasesDatabase : RoomDatabase() {
    abstract fun preferencesDao(): PreferencesDao
}
