package com.neusoft.interconnection.linkconnection;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.neusoft.interconnection.linkconnection.conninterface.LinkConnectionInterface;
import com.neusoft.interconnection.utils.ConnConstant;
import com.neusoft.interconnection.utils.LinkConfig;
import com.neusoft.interconnection.utils.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * USB transport: the car is the USB host and the phone an Android Open Accessory. initAccessory
 * opens the attached accessory (asking the user's permission first where needed), puts its
 * streams in ConnConstant.connFileInputStream/OutputStream and reports onUSBConnected; no
 * accessory or a refusal reports onUSBFail, and unplugging reports onUSBDisconnected. The reports
 * come on the main thread, after the owner has finished setting itself up.
 */
public class QDLinkInterConnection {
    private static final String ACTION_USB_PERMISSION = "com.neusoft.interconnection.USB_PERMISSION";

    private final Context context;
    private final UsbManager usbManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinkConnectionInterface linkConnectionInterface;
    private UsbAccessory accessory;
    private ParcelFileDescriptor fileDescriptor;
    private boolean receiverRegistered = false;

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbAccessory usbAccessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                if (usbAccessory != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    openAccessory(usbAccessory);
                } else {
                    Logger.e("QDLinkInterConnection usb permission refused");
                    notifyFail();
                }
            } else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(intent.getAction())) {
                if (fileDescriptor != null && (usbAccessory == null || usbAccessory.equals(accessory))) {
                    Logger.e("QDLinkInterConnection accessory detached");
                    closeAccessory();
                    if (linkConnectionInterface != null) {
                        linkConnectionInterface.onUSBDisconnected();
                    }
                }
            }
        }
    };

    public QDLinkInterConnection(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
    }

    public void setLinkConnectionInterface(LinkConnectionInterface linkConnectionInterface) {
        this.linkConnectionInterface = linkConnectionInterface;
    }

    public void initAccessory() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(usbReceiver, filter);
            }
            receiverRegistered = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectAccessory();
            }
        });
    }

    private void connectAccessory() {
        UsbAccessory[] accessories = usbManager == null ? null : usbManager.getAccessoryList();
        if (accessories == null || accessories.length == 0) {
            Logger.e("QDLinkInterConnection no usb accessory");
            notifyFail();
            return;
        }
        if (usbManager.hasPermission(accessories[0])) {
            openAccessory(accessories[0]);
        } else {
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
            int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
            usbManager.requestPermission(accessories[0], PendingIntent.getBroadcast(context, 0, intent, flags));
        }
    }

    private void openAccessory(UsbAccessory usbAccessory) {
        ParcelFileDescriptor opened = usbManager.openAccessory(usbAccessory);
        if (opened == null) {
            Logger.e("QDLinkInterConnection openAccessory failed");
            notifyFail();
            return;
        }
        synchronized (this) {
            fileDescriptor = opened;
            accessory = usbAccessory;
            ConnConstant.connFileInputStream = new FileInputStream(opened.getFileDescriptor());
            ConnConstant.connFileOutputStream = new FileOutputStream(opened.getFileDescriptor());
            LinkConfig.getInstance().setUsbLink(true);
            LinkConfig.getInstance().setCurrentLinkMode(0);
        }
        if (linkConnectionInterface != null) {
            linkConnectionInterface.onUSBConnected();
        }
    }

    private void notifyFail() {
        if (linkConnectionInterface != null) {
            linkConnectionInterface.onUSBFail();
        }
    }

    /**
     * Closes the accessory and stops listening for USB events. Safe to call more than once.
     */
    public synchronized void closeAccessory() {
        if (receiverRegistered) {
            try {
                context.unregisterReceiver(usbReceiver);
            } catch (IllegalArgumentException e) {
                Logger.e("QDLinkInterConnection receiver not registered");
            }
            receiverRegistered = false;
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                Logger.e("QDLinkInterConnection close exception:" + e.toString());
            }
            fileDescriptor = null;
            accessory = null;
            ConnConstant.connFileInputStream = null;
            ConnConstant.connFileOutputStream = null;
            LinkConfig.getInstance().setUsbLink(false);
        }
    }
}
