/*
 * Callback set through which connection events and received data are handed on. It covers session
 * start, home and failure signals, Bluetooth info, HuMsg bytes, speech PCM chunks, mirror play or
 * pause settings, music control actions, legality results, overlay permission requests, and custom
 * data with its status.
 */
package com.neusoft.interconnection.linkconnection.conninterface;

import com.neusoft.interconnection.linkconnection.newmessage.bean.BTInfo;
import com.neusoft.interconnection.linkconnection.newmessage.bean.LegalApp;

public interface ConnectManagerCallback {
	void sendSspHome();

	void sendStartConnect();

	void sendBTinfoAutoConnected(BTInfo btInfo);

	void sendUsbDisConnected();

	void sendConnectFail();

	void sendHuMsgData(byte[] data);

	void receiveScreenCaptureSupport();

	void sendAppSendPhoneReady();

	void sendSpeechPcmData(byte[] data, int len);

	void receiveMirrorPlayOrPause(String state, int resolution, int width, int height, int frame, int bitRate,
			int MirrorFlag, String mirrorAppId, int mPollTime);

	void sendMusicPlayControl();

	void sendMusicPrev();

	void sendMusicNext();

	void sendMusicPlayControlPause();

	void sendMusicPlayControlPlay();

	void sendMusicMuteContro();

	void sendIsLegal(LegalApp legal);

	void requestSettingCanDrawOverlays();

	void sendCustomData(int dataType, byte[] data, int totalsize);

	void sendCustomDataStatus(int value);
}
