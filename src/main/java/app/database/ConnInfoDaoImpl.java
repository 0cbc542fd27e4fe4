/*
 * Implements ConnInfoDao on a Room database, mapping each ConnectionData to the eight columns of
 * the conn_info table. The constructor only builds the adapters and the shared delete statement
 * that the write methods reuse. insert and update run their own transaction on the caller's
 * thread, while deleteAll and getLatestSuspend pass a Callable to CoroutinesRoom.execute and
 * return its suspended-or-finished Object. All three reads run the same query for the row with the
 * largest startTime, map it with the same column code and yield null on an empty table. The
 * LiveData read keeps one acquired query for all its refreshes, whereas each one-shot read
 * releases its query once its cursor is closed.
 */
package app.database;

import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vpn.ConnectionData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class ConnInfoDaoImpl extends ConnInfoDao {
    /**
     * Every adapter, statement, transaction and invalidation observer below goes through this
     * database.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ConnectionData> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<ConnectionData> deleteAdapter;
    /**
     * Binds the same columns as the insert adapter plus the id again for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<ConnectionData> updateAdapter;
    /**
     * Compiled statement handed out by acquire and returned by release, so repeated deleteAll
     * calls can reuse it.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only wires the adapters to the database; no SQL runs during construction.
     */
    public ConnInfoDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ConnectionData>(database) {
            public String createQuery() {
                // OR REPLACE makes SQLite settle any uniqueness conflict by deleting the
                // conflicting row before inserting, instead of failing the insert.
                return "INSERT OR REPLACE INTO `conn_info` (`id`,`startTime`,`freeStartTime`,`currentTime`,`serverName`,`flagUrl`,`isBestLocation`,`remainingTime`) VALUES (?,?,?,?,?,?,?,?)";
            }

            // Bind positions 1 to 8 follow the column list in createQuery one for one, so a column
            // added or reordered there must be matched here.
            public void bind(SupportSQLiteStatement statement, ConnectionData entity) {
                statement.bindLong(1, entity.getConnectionId());
                statement.bindLong(2, entity.getStartTime());
                statement.bindLong(3, entity.getFreeStartTime());
                statement.bindLong(4, entity.getCurrentTime());
                // The nullable strings take an explicit NULL because bindString does not accept a
                // null value; readers turn a NULL back into null.
                if (entity.getServerName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getServerName());
                }

                if (entity.getFlagUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getFlagUrl());
                }

                // The boolean is stored as 1 or 0, and the readers treat any nonzero value as
                // true.
                statement.bindLong(7, entity.isBestLocation() ? 1L : 0L);
                statement.bindLong(8, entity.getRemainingTime());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ConnectionData>(database) {
            public String createQuery() {
                return "DELETE FROM `conn_info` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, ConnectionData entity) {
                statement.bindLong(1, entity.getConnectionId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ConnectionData>(database) {
            public String createQuery() {
                // Both SET id and WHERE id take the connection id, so the matched row keeps its
                // id; OR REPLACE removes any other row that the new values would collide with on a
                // unique column.
                return "UPDATE OR REPLACE `conn_info` SET `id` = ?,`startTime` = ?,`freeStartTime` = ?,`currentTime` = ?,`serverName` = ?,`flagUrl` = ?,`isBestLocation` = ?,`remainingTime` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, ConnectionData entity) {
                statement.bindLong(1, entity.getConnectionId());
                statement.bindLong(2, entity.getStartTime());
                statement.bindLong(3, entity.getFreeStartTime());
                statement.bindLong(4, entity.getCurrentTime());
                if (entity.getServerName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getServerName());
                }

                if (entity.getFlagUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getFlagUrl());
                }

                statement.bindLong(7, entity.isBestLocation() ? 1L : 0L);
                statement.bindLong(8, entity.getRemainingTime());
                // Position 9 fills the WHERE clause; for a connection id of 42, positions 1 and 9
                // both get 42, giving SET id = 42 ... WHERE id = 42.
                statement.bindLong(9, entity.getConnectionId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // No WHERE clause, so every row in the table is removed.
                return "DELETE FROM conn_info";
            }
        };
    }

    /**
     * The returned LiveData re-runs the Callable whenever Room's invalidation tracker reports a
     * write to conn_info, such as an insert, update or deleteAll.
     */
    public LiveData<ConnectionData> getLatestLiveData() {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM conn_info ORDER BY startTime DESC LIMIT 1", 0);
        // The false flag means each refresh runs the query outside a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"conn_info"}, false, new Callable<ConnectionData>() {

            public ConnectionData call() {

                ConnectionData result = null;
                // No cancellation signal is passed, so a refresh runs to completion once started.
                final Cursor cursor = DBUtil.query(database, sqlQuery, false, null);

                readRow:
                {
                    try {
                        // Columns are looked up by name; getColumnIndexOrThrow throws if a column
                        // is missing, so a renamed column must be changed here as well.
                        int connectionId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int startTime = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
                        int freeStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "freeStartTime");
                        int currentTime = CursorUtil.getColumnIndexOrThrow(cursor, "currentTime");
                        int serverName = CursorUtil.getColumnIndexOrThrow(cursor, "serverName");
                        int flagUrl = CursorUtil.getColumnIndexOrThrow(cursor, "flagUrl");
                        int isBestLocation = CursorUtil.getColumnIndexOrThrow(cursor, "isBestLocation");
                        int remainingTime = CursorUtil.getColumnIndexOrThrow(cursor, "remainingTime");
                        // On an empty table moveToFirst is false and the result stays null; LIMIT
                        // 1 means at most one row is ever read.
                        if (cursor.moveToFirst()) {
                            long cId = cursor.getLong(connectionId);
                            long cStartTime = cursor.getLong(startTime);
                            long cFreeStartTime = cursor.getLong(freeStartTime);
                            long cCurrentTime = cursor.getLong(currentTime);
                            String cServerName = cursor.isNull(serverName) ? null : cursor.getString(serverName);
                            String cFlagUrl = cursor.isNull(flagUrl) ? null : cursor.getString(flagUrl);
                            // Any nonzero stored value reads as true, matching the 1 or 0 written
                            // by the adapters.
                            boolean cIsBestLocation = cursor.getInt(isBestLocation) != 0;
                            long cRemainingTime = cursor.getLong(remainingTime);

                            result = new ConnectionData(
                                    cId,
                                    cStartTime,
                                    cFreeStartTime,
                                    cCurrentTime,
                                    cServerName,
                                    cFlagUrl,
                                    cIsBestLocation,
                                    cRemainingTime
                            );
                            // Leaving the labeled block runs the finally block, which closes the
                            // cursor, and then reaches the trailing return; the no-row path
                            // returns inside the block instead, and both return the same variable.
                            break readRow;
                        }

                        result = null;
                    } finally {
                        cursor.close();
                    }

                    return result;
                }

                return result;
            }

            // The query is shared by every LiveData refresh, so it is released only when the callable is collected
            protected final void finalize() {
                sqlQuery.release();
            }
        });
    }

    /**
     * Blocking version of the same lookup; it runs the query on the calling thread and returns
     * null when conn_info is empty.
     */
    public ConnectionData getLatest() {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM conn_info ORDER BY startTime DESC LIMIT 1", 0);
        // Room throws here if the calling thread is inside a suspending transaction, where a
        // blocking query could stall.
        this.database.assertNotSuspendingTransaction();

        ConnectionData result;
        // The query is released in the finally block below, so it must not be reused after this
        // method returns.
        final Cursor cursor = DBUtil.query(this.database, sqlQuery, false, null);

        try {
            readRow:
            {
                int connectionId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int startTime = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
                int freeStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "freeStartTime");
                int currentTime = CursorUtil.getColumnIndexOrThrow(cursor, "currentTime");
                int serverName = CursorUtil.getColumnIndexOrThrow(cursor, "serverName");
                int flagUrl = CursorUtil.getColumnIndexOrThrow(cursor, "flagUrl");
                int isBestLocation = CursorUtil.getColumnIndexOrThrow(cursor, "isBestLocation");
                int remainingTime = CursorUtil.getColumnIndexOrThrow(cursor, "remainingTime");
                if (cursor.moveToFirst()) {
                    long cId = cursor.getLong(connectionId);
                    long cStartTime = cursor.getLong(startTime);
                    long cFreeStartTime = cursor.getLong(freeStartTime);
                    long cCurrentTime = cursor.getLong(currentTime);
                    String cServerName = cursor.isNull(serverName) ? null : cursor.getString(serverName);
                    String cFlagUrl = cursor.isNull(flagUrl) ? null : cursor.getString(flagUrl);
                    boolean cIsBestLocation = cursor.getInt(isBestLocation) != 0;
                    long cRemainingTime = cursor.getLong(remainingTime);

                    result = new ConnectionData(
                            cId,
                            cStartTime,
                            cFreeStartTime,
                            cCurrentTime,
                            cServerName,
                            cFlagUrl,
                            cIsBestLocation,
                            cRemainingTime
                    );
                    break readRow;
                }

                result = null;
            }
        } finally {
            // Closing the cursor before releasing the query frees the rows before the query object
            // goes back to Room's pool, on success or on a thrown exception alike.
            cursor.close();
            sqlQuery.release();
        }
        return result;
    }

    /**
     * Same lookup as getLatest, but the Callable runs through CoroutinesRoom.execute, so the
     * result reaches the caller through the continuation.
     */
    public Object getLatestSuspend(Continuation<? super ConnectionData> continuation) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM conn_info ORDER BY startTime DESC LIMIT 1", 0);
        // The signal is handed to CoroutinesRoom.execute so that cancelling the coroutine can be
        // tied to this query.
        final CancellationSignal cs = DBUtil.createCancellationSignal();

        // The false flag runs the read outside a transaction.
        return CoroutinesRoom.execute(database, false, cs, new Callable<ConnectionData>() {
            public ConnectionData call() {

                ConnectionData result = null;
                final Cursor cursor = DBUtil.query(database, sqlQuery, false, null);

                try {
                    int connectionId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int startTime = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
                    int freeStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "freeStartTime");
                    int currentTime = CursorUtil.getColumnIndexOrThrow(cursor, "currentTime");
                    int serverName = CursorUtil.getColumnIndexOrThrow(cursor, "serverName");
                    int flagUrl = CursorUtil.getColumnIndexOrThrow(cursor, "flagUrl");
                    int isBestLocation = CursorUtil.getColumnIndexOrThrow(cursor, "isBestLocation");
                    int remainingTime = CursorUtil.getColumnIndexOrThrow(cursor, "remainingTime");
                    if (cursor.moveToFirst()) {
                        long cId = cursor.getLong(connectionId);
                        long cStartTime = cursor.getLong(startTime);
                        long cFreeStartTime = cursor.getLong(freeStartTime);
                        long cCurrentTime = cursor.getLong(currentTime);
                        String cServerName = cursor.isNull(serverName) ? null : cursor.getString(serverName);
                        String cFlagUrl = cursor.isNull(flagUrl) ? null : cursor.getString(flagUrl);
                        boolean cIsBestLocation = cursor.getInt(isBestLocation) != 0;
                        long cRemainingTime = cursor.getLong(remainingTime);

                        result = new ConnectionData(
                                cId,
                                cStartTime,
                                cFreeStartTime,
                                cCurrentTime,
                                cServerName,
                                cFlagUrl,
                                cIsBestLocation,
                                cRemainingTime
                        );
                        // Returning from inside the try still runs the finally block, so the
                        // cursor is closed and the query released before the value leaves.
                        return result;
                    }

                    result = null;

                    return result;
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
            }
        }, continuation);
    }

    /**
     * Writes one record inside its own transaction on the calling thread and returns the row id
     * SQLite reports for the inserted row.
     */
    public long insert(final ConnectionData connectionData) {
        this.database.assertNotSuspendingTransaction();
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back.
        this.database.beginTransaction();
        long result;
        try {
            result = this.insertAdapter.insertAndReturnId(connectionData);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

    /**
     * Updates the row whose id equals the record's connection id and returns how many rows
     * changed.
     */
    public int update(final ConnectionData connectionData) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        int result;
        try {
            // handle returns the number of affected rows, so a record whose id has no row gives 0
            // and nothing is written.
            result = this.updateAdapter.handle(connectionData) + 0;
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

    /**
     * Clears conn_info as a suspending call; observers of getLatestLiveData then see null.
     */
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(
                database,
                true,
                new Callable<Unit>() {
                    public Unit call() {
                        SupportSQLiteStatement acquire = deleteAllStatement.acquire();
                        database.beginTransaction();
                        try {
                            // The deleted-row count returned here is discarded, so callers cannot
                            // tell an empty table from a cleared one.
                            acquire.executeUpdateDelete();
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                            // The shared statement goes back to the adapter even when the delete
                            // throws, so the next deleteAll can acquire it.
                            deleteAllStatement.release(acquire);
                        }

                    }
                },
                continuation
        );
    }

    /**
     * Empty because every column maps directly to a long, a string or a boolean stored as an
     * integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
