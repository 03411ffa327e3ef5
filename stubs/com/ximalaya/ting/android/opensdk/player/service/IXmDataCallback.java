// Stand-in for the Ximalaya open SDK's IXmDataCallback: told when the player's list is replaced.
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public interface IXmDataCallback extends IInterface {

    void onDataReady(List<Track> list, boolean hasMore, boolean isPre) throws RemoteException;

    void onError(int code, String message, boolean isPre) throws RemoteException;
}
