// Stand-in for the QQ Music third-party API's IQQMusicApiEventListener: the player events the QQ Music app pushes.
package com.tencent.qqmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IQQMusicApiEventListener extends IInterface {

    void onEvent(String event, Bundle extra) throws RemoteException;

    abstract class Stub extends Binder implements IQQMusicApiEventListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
