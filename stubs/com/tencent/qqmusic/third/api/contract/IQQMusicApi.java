// Stand-in for the QQ Music third-party API's IQQMusicApi: the command interface of the QQ Music app's service, which is not installed here, so no binder ever reaches it.
package com.tencent.qqmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IQQMusicApi extends IInterface {

    String DESCRIPTOR = "com.tencent.qqmusic.third.api.contract.IQQMusicApi";

    Bundle execute(String action, Bundle params) throws RemoteException;

    void executeAsync(String action, Bundle params, IQQMusicApiCallback callback) throws RemoteException;

    void registerEventListener(List<String> events, IQQMusicApiEventListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IQQMusicApi {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service's own object when it lives in this process; no other binder speaks this API here. */
        public static IQQMusicApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IQQMusicApi ? (IQQMusicApi) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
