/*
 * Lets a client call OpenVPNService's state queries and stop commands across a binder. asInterface
 * returns the service's own Stub when the caller is in the same process and a Proxy otherwise. The
 * Proxy writes each call into a Parcel, and the Stub's onTransact decodes it and calls the
 * matching method. Booleans travel as ints, 1 for true and 0 for false, and both sides must share
 * the descriptor and the transaction codes.
 */
package com.melmetro.visionvpn.base.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of OpenVPNService, written as the AIDL tool would generate it.
 */
public interface IVpnService extends IInterface {
    boolean isConnected() throws RemoteException;

    boolean isConnecting() throws RemoteException;

    boolean isRunning() throws RemoteException;

    void disconnect() throws RemoteException;

    boolean stopVpn(boolean replaceConnection) throws RemoteException;

    void restart() throws RemoteException;

    abstract class Stub extends Binder implements IVpnService {
        /**
         * Both sides write and check this token, so it must match on each end.
         */
        private static final String DESCRIPTOR = "com.melmetro.visionvpn.base.core.IVpnService";
        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION, and onTransact's range check
         * relies on that. A new method must take the next code, get its own case and move the
         * upper bound.
         */
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isConnecting = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isRunning = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopVpn = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_restart = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVpnService asInterface(IBinder obj) {
            if (obj == null) return null;
            // Same-process callers get the Stub itself and call it directly, with no Parcel
            // involved.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IVpnService) return (IVpnService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION answers a descriptor query with the token, as Binder expects.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the six go to Binder's default handling, which is why the default case
            // below stands for restart alone.
            if (code < TRANSACTION_isConnected || code > TRANSACTION_restart) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the Parcel's interface token differs.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                // writeNoException comes first, so the proxy's readException finds the status
                // before the result int.
                case TRANSACTION_isConnected: reply.writeNoException(); reply.writeInt(isConnected() ? 1 : 0); break;
                case TRANSACTION_isConnecting: reply.writeNoException(); reply.writeInt(isConnecting() ? 1 : 0); break;
                case TRANSACTION_isRunning: reply.writeNoException(); reply.writeInt(isRunning() ? 1 : 0); break;
                case TRANSACTION_disconnect: disconnect(); reply.writeNoException(); break;
                case TRANSACTION_stopVpn: {
                    // The argument is one int, and any nonzero value reads as true.
                    boolean result = stopVpn(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                default: restart(); reply.writeNoException(); break;
            }
            return true;
        }

        private static class Proxy implements IVpnService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The shared path for all six calls writes the token and an optional int argument,
             * sends synchronously with flags 0, rethrows any remote exception, then reads a
             * boolean. After a void call no int is left, so dataAvail is zero and the result is
             * false. Both parcels are recycled on every path.
             */
            private boolean call(int code, Integer arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg != null) data.writeInt(arg);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.dataAvail() > 0 && reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override public boolean isConnected() throws RemoteException { return call(TRANSACTION_isConnected, null); }
            @Override public boolean isConnecting() throws RemoteException { return call(TRANSACTION_isConnecting, null); }
            @Override public boolean isRunning() throws RemoteException { return call(TRANSACTION_isRunning, null); }
            @Override public void disconnect() throws RemoteException { call(TRANSACTION_disconnect, null); }
            @Override public boolean stopVpn(boolean replaceConnection) throws RemoteException { return call(TRANSACTION_stopVpn, replaceConnection ? 1 : 0); }
            @Override public void restart() throws RemoteException { call(TRANSACTION_restart, null); }
        }
    }
}
