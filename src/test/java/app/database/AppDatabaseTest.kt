/*
 * Round-trips rows through both DAOs of a file-backed AppDatabase: connection rows are inserted,
 * read back as latest, updated and cleared through DatabaseCleaner, then key-value rows show a
 * second insert replacing a key's value and null values being kept.
 */
package app.database

import androidx.room.Room
import app.abtest.DatabaseCleaner
import app.vpn.ConnectionData
import app.vpn.KeyValueModel
import com.melmetro.visionvpn.data.dao.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java, "database").build()

    @Test
    fun connInfoAndKeyValueRowsRoundTrip() = runBlocking(Dispatchers.IO) {
        val dao = db.connectionDao()
        val older = ConnectionData(1, 1000, 900, 1500, "Frankfurt", null, false, 60_000)
        val newer = ConnectionData(2, 2000, 1900, 2500, null, "https://flags/de.png", true, 30_000)
        dao.insert(older)
        dao.insert(newer)
        // Of the two rows, getLatest returns newer, the one with id 2 and the later times.
        assertEquals(newer, dao.getLatest())
        // update returns the number of changed rows: one.
        assertEquals(1, dao.update(newer.copy(currentTime = 2600)))
        assertEquals(2600L, dao.getLatestSuspend()!!.currentTime)
        // After the cleaner runs, no connection row remains.
        DatabaseCleaner { db }.clearDatabase()
        assertNull(dao.getLatest())

        val kv = db.keyValueDao()
        kv.insertAll(listOf(KeyValueModel("premium_disabled", "1"), KeyValueModel("flag", null)))
        // Inserting the same key again replaces its value, "1" becoming "-1" rather than a second
        // row.
        kv.insertAll(listOf(KeyValueModel("premium_disabled", "-1")))
        assertEquals("-1", kv.getValue("premium_disabled"))
        assertNull(kv.getValue("missing"))
        // The null value of "flag" is stored and read back as null.
        assertEquals(setOf(KeyValueModel("premium_disabled", "-1"), KeyValueModel("flag", null)), kv.getAll().toSet())
        db.close()
    }
}
