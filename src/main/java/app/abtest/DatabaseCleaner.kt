/*
 * Calls deleteAll on the connection DAO, either in a fire-and-forget IO coroutine or by blocking
 * the calling thread until it finishes. The database is taken from its provider on each use.
 */
package app.abtest

import app.ui.AppCoroutineScopes
import com.melmetro.visionvpn.data.dao.AppDatabase
import javax.inject.Provider
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class DatabaseCleaner(private val databaseProvider: Provider<AppDatabase>) {

    private val database: AppDatabase get() = databaseProvider.get()

    fun clearDataAsync() {
        AppCoroutineScopes.ioScope.launch {
            clearDatabase()
        }
    }

    fun clearDataBlocking() {
        runBlocking { clearDatabase() }
    }

    suspend fun clearDatabase() {
        database.connectionDao().deleteAll()
    }
}
