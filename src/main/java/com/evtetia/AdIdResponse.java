/*
 * Talks to a remote advertising-id service through a raw IBinder. Each getter writes the interface
 * token and makes a blocking transaction with its own code. readException then rethrows any remote
 * failure before one reply value is read. Both Parcels are recycled in finally, even when
 * RemoteException escapes.
 */
package com.evtetia;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Wraps the advertising-id service's binder; each value is read through one Parcel transaction.
 */
class AdIdResponse {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private final IBinder binder;

    AdIdResponse(IBinder binder) {
        this.binder = binder;
    }

    String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            this.binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Whether ad tracking is limited.
     */
    boolean isLimitAdTrackingEnabled(boolean defaultValue) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The default crosses as an int, 1 or 0, and the reply is decoded the same way, so any
            // nonzero int means true.
            data.writeInt(defaultValue ? 1 : 0);
            this.binder.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
