/*
 * Defines one binder call that takes a Bundle request and returns a Bundle reply, with Stub on the
 * serving side and Proxy on the calling side. asInterface returns the local Stub when the binder
 * lives in the same process, and otherwise wraps the binder in a Proxy. Proxy writes the interface
 * token and the request into a parcel and transacts. Stub checks that token, reads the request,
 * calls getClockFaceInfo, and writes a no-exception marker followed by the result. Both sides
 * encode a possibly null Bundle as an int flag followed by the bundle, so the read and write
 * orders must stay matched.
 */
package com.samsung.android.sdk.clockface;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that the host calls on ClockFaceService, in the shape that AIDL generates for
 * {@code interface IClockFace { Bundle getClockFaceInfo(in Bundle requestedInfoBundle); }}.
 */
public interface IClockFace extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sdk.clockface.IClockFace";

    Bundle getClockFaceInfo(Bundle requestedInfoBundle) throws RemoteException;

    abstract class Stub extends Binder implements IClockFace {
        static final int TRANSACTION_getClockFaceInfo = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns itself
            // and in-process callers skip parcelling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IClockFace asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IClockFace) {
                return (IClockFace) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getClockFaceInfo) {
                data.enforceInterface(DESCRIPTOR);
                // A leading 0 means the caller sent null; any other value means a bundle follows.
                Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                Bundle result = getClockFaceInfo(request);
                // This marker comes before the result because Proxy calls readException before it
                // reads the bundle.
                reply.writeNoException();
                writeBundle(reply, result);
                return true;
            } else if (code == INTERFACE_TRANSACTION) {
                // Answers the framework's descriptor query with the same string that
                // enforceInterface checks.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static void writeBundle(Parcel parcel, Bundle bundle) {
            if (bundle != null) {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
        }

        static class Proxy implements IClockFace {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public Bundle getClockFaceInfo(Bundle requestedInfoBundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeBundle(data, requestedInfoBundle);
                    // Flags 0 makes a two-way call that blocks until the reply parcel is filled.
                    mRemote.transact(TRANSACTION_getClockFaceInfo, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels are recycled in finally, so they are released even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
