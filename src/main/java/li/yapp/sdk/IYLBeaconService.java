/*
 * The binder interface of YLBeaconService, in the form that aidl generates from
 * interface IYLBeaconService { void updateBeacons(); void canDetectRegion(boolean canDetect); }.
 */
package li.yapp.sdk;

public interface IYLBeaconService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements li.yapp.sdk.IYLBeaconService {
        /**
         * The token the proxy writes before each call and enforceInterface checks on the receiving
         * side. asInterface also uses it as the key to find an implementation in the same process,
         * so both sides must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "li.yapp.sdk.IYLBeaconService";

        /** Constructs the stub and attaches it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly within one process, so calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an li.yapp.sdk.IYLBeaconService interface,
         * generating a proxy if needed.
         */
        public static li.yapp.sdk.IYLBeaconService asInterface(android.os.IBinder obj) {
            // A null binder gives null. A binder from the same process gives its own
            // implementation. Any other binder is wrapped in a Proxy that sends each call through
            // transact.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof li.yapp.sdk.IYLBeaconService))) {
                return ((li.yapp.sdk.IYLBeaconService) iin);
            }
            return new li.yapp.sdk.IYLBeaconService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers a request for the interface name with the descriptor alone; no interface
                // token is read for this code.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_updateBeacons: {
                    data.enforceInterface(descriptor);
                    this.updateBeacons();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_canDetectRegion: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // The flag travels as an int: any nonzero value is true. This matches the
                    // proxy, which writes 1 or 0.
                    _arg0 = (0 != data.readInt());
                    this.canDetectRegion(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes this interface does not define are left to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements li.yapp.sdk.IYLBeaconService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void updateBeacons() throws android.os.RemoteException {
                // Parcels come from a pool and must be recycled; the finally block does this even
                // when transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_updateBeacons, _data, _reply, 0);
                    // If the service wrote an exception into the reply, it is rethrown here. After
                    // writeNoException on the service side, this returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void canDetectRegion(boolean canDetect) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((canDetect) ? (1) : (0)));
                    // Flags 0 make the call synchronous: the caller blocks until the service's
                    // canDetectRegion has returned.
                    mRemote.transact(Stub.TRANSACTION_canDetectRegion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The proxy and the stub must map each method to the same code: updateBeacons is
         * FIRST_CALL_TRANSACTION + 0 and canDetectRegion is + 1.
         */
        static final int TRANSACTION_updateBeacons = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_canDetectRegion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /** Reloads the beacons to look for. */
    public void updateBeacons() throws android.os.RemoteException;

    /** Whether regions may be detected now (the app is in the foreground). */
    public void canDetectRegion(boolean canDetect) throws android.os.RemoteException;
}
