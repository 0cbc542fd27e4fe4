/*
 * Declares abstract suspending operations on KeyValueModel rows; KeyValueDaoImpl implements them
 * as a single-key lookup, a full read and a batch insert.
 */
package app.database;

import java.util.List;

import app.vpn.KeyValueModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class KeyValueDao {

    abstract public Object getValue(final String key, Continuation<? super String> continuation);

    abstract public Object getAll(Continuation<? super List<KeyValueModel>> continuation);

    abstract public Object insertAll(final List<KeyValueModel> keyValues, Continuation<? super Unit> continuation);

}
