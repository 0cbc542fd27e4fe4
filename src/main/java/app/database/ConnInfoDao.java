/*
 * Declares abstract read, insert, update and delete-all operations on ConnectionData;
 * ConnInfoDaoImpl implements them against the conn_info table, with the Continuation-taking
 * methods run as Kotlin suspending calls.
 */
package app.database;

import androidx.lifecycle.LiveData;

import app.vpn.ConnectionData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class ConnInfoDao {

    public abstract LiveData<ConnectionData> getLatestLiveData();

    public abstract ConnectionData getLatest();

    /**
     * Returns either the finished result or a suspension marker, following the Kotlin convention
     * for suspending functions seen from Java.
     */
    public abstract Object getLatestSuspend(Continuation<? super ConnectionData> continuation);

    public abstract long insert(ConnectionData connectionData);

    public abstract int update(ConnectionData connectionData);

    public abstract Object deleteAll(Continuation<? super Unit> continuation);

}
