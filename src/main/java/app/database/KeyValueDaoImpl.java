/*
 * Implements KeyValueDao on a Room database, storing each KeyValueModel as an id-value pair of
 * strings in key_value_table. Each method hands a Callable to CoroutinesRoom.execute and returns
 * its suspended-or-finished Object, with the result delivered through the continuation. Reads
 * acquire a query per call and release it in a finally block after closing the cursor. insertAll
 * reuses the insert adapter built in the constructor, running every row of a batch inside one
 * transaction.
 */
package app.database;

import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vpn.KeyValueModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class KeyValueDaoImpl extends KeyValueDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<KeyValueModel> insertAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public KeyValueDaoImpl(final RoomDatabase database) {
        this.database = database;
        // The model's key goes into the id column; OR REPLACE makes a conflicting existing row
        // give way to the new one instead of failing.
        this.insertAdapter = new EntityInsertionAdapter<KeyValueModel>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `key_value_table` (`id`,`value`) VALUES (?,?)";
            }

            public void bind(SupportSQLiteStatement statement, KeyValueModel entity) {
                // Null key or value is bound as NULL because bindString does not accept null.
                if (entity.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getKey());
                }

                if (entity.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getValue());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM key_value_table";
            }
        };
    }

    /**
     * Looks up the value stored under one key; the continuation receives null both when no row
     * matches and when the stored value is NULL.
     */
    public Object getValue(final String key, Continuation<? super String> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT value FROM key_value_table WHERE id = ?", 1);
        // A null key binds NULL, and since id = NULL is never true in SQL, that lookup always
        // finds no row and yields null.
        if (key == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, key);
        }

        final CancellationSignal cs = DBUtil.createCancellationSignal();

        return CoroutinesRoom.execute(
                database,
                false,
                cs,
                new Callable<String>() {
                    public String call() {
                        final Cursor cursor = DBUtil.query(database, sqlQuery, false, null);

                        try {
                            // Column 0 is the only selected column, value; for rows a to 1, asking
                            // for a gives 1 and asking for b gives null.
                            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                        } finally {
                            cursor.close();
                            sqlQuery.release();
                        }
                    }
                },
                continuation
        );
    }

    /**
     * Reads every row as a KeyValueModel; there is no ORDER BY, so the list order is whatever
     * SQLite returns.
     */
    public Object getAll(Continuation<? super List<KeyValueModel>> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM key_value_table", 0);
        final CancellationSignal cs = DBUtil.createCancellationSignal();

        return CoroutinesRoom.execute(
                database,
                false,
                cs,
                new Callable<List<KeyValueModel>>() {
                    public List<KeyValueModel> call() {
                        final Cursor cursor = DBUtil.query(database, sqlQuery, false, null);

                        List result;
                        try {
                            final int key = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                            final int value = CursorUtil.getColumnIndexOrThrow(cursor, "value");

                            // Presized to the row count; an empty table yields an empty list
                            // rather than null.
                            result = new ArrayList(cursor.getCount());

                            KeyValueModel item;
                            // The cursor starts before the first row, so moveToNext visits each
                            // row exactly once.
                            while (cursor.moveToNext()) {
                                final String k = cursor.isNull(key) ? null : cursor.getString(key);
                                final String v = cursor.isNull(value) ? null : cursor.getString(value);
                                item = new KeyValueModel(k, v);
                                result.add(item);
                            }
                        } finally {
                            cursor.close();
                            sqlQuery.release();
                        }

                        return result;
                    }
                },
                continuation
        );
    }

    /**
     * Inserts the whole list as one unit; an empty list commits a transaction that changes
     * nothing.
     */
    public Object insertAll(final List<KeyValueModel> keyValues, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(
                database,
                true,
                new Callable<Unit>() {
                    public Unit call() {
                        database.beginTransaction();
                        Unit result;
                        try {
                            // Rows are written in list order with replace-on-conflict, so for a
                            // list of a to 1 then a to 2 the table ends with a to 2.
                            insertAdapter.insert(keyValues);
                            database.setTransactionSuccessful();
                            result = Unit.INSTANCE;
                        } finally {
                            // If any insert throws, success was never marked and endTransaction
                            // rolls back the whole batch.
                            database.endTransaction();
                        }

                        return result;
                    }
                },
                continuation
        );
    }

    /**
     * Empty because both columns are plain strings that need no type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
