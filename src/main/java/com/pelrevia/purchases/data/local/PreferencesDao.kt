/*
 * Reads and writes key-value rows of the preferences table through a Room database using raw SQL.
 * Suspending reads and writes run on the IO dispatcher, and each list of writes runs inside one
 * transaction, so a batch is applied together. Single-item calls funnel into the list versions.
 */
package com.pelrevia.purchases.data.local

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.PreferenceModel

/**
 * Access to the preferences table (written by hand as Room would generate it). Writes run in a Room
 * transaction, so observeValue's LiveData sees them.
 */
class PreferencesDao(private val db: RoomDatabase) {

    suspend fun getValue(key: String): String? = withContext(Dispatchers.IO) { read(key) }

    suspend fun putValue(key: String, value: String) = upsert(PreferenceModel(key, value))

    suspend fun upsert(model: PreferenceModel) = upsertAll(listOf(model))

    suspend fun upsertAll(models: List<PreferenceModel>) = write(models) {
        // INSERT OR REPLACE overwrites the value of an existing key, so putValue serves both new
        // and existing keys.
        execSQL("INSERT OR REPLACE INTO preferences (`key`, value) VALUES (?, ?)", arrayOf(it.key, it.value))
    }

    suspend fun delete(key: String) = deleteAll(listOf(key))

    suspend fun deleteAll(keys: List<String>) = write(keys) {
        execSQL("DELETE FROM preferences WHERE `key` = ?", arrayOf(it))
    }

    fun observeValue(key: String): LiveData<String?> =
        db.invalidationTracker.createLiveData(arrayOf("preferences"), false) { read(key) }

    private fun read(key: String): String? =
        db.query(SimpleSQLiteQuery("SELECT value FROM preferences WHERE `key` = ?", arrayOf(key))).use {
            // A missing key gives null; if several rows match, only the first is read.
            if (it.moveToFirst()) it.getString(0) else null
        }

    private suspend fun <T> write(items: List<T>, statement: androidx.sqlite.db.SupportSQLiteDatabase.(T) -> Unit) {
        withContext(Dispatchers.IO) {
            db.runInTransaction { items.forEach { db.openHelper.writableDatabase.statement(it) } }
        }
    }
}
