/*
 * Background reader loop that keeps pulling blocks from the active link while manager.isReceiving
 * is true and the thread is not interrupted. It routes each block by its packet header. In link
 * mode 0, the shared manager.packetFormat field picks the read call: "DEFULT" and "5A5A" read 512
 * bytes with usbReadData, and "!BIN" reads with Read. In the "DEFULT" state, the first recognized
 * header switches the format. In link mode 1, each round reads a 16-byte header with wifiReadData
 * and, for "!BIN", also reads the 496-byte rest.
 */
package com.neusoft.interconnection.linkconnection;

import com.neusoft.interconnection.utils.LinkConfig;
import com.neusoft.interconnection.utils.Logger;

class ConnectionManager$ReceiveUsbDataThread extends Thread {
    private ConnectionManager manager;

    ConnectionManager$ReceiveUsbDataThread(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Reused for every block; blocks are handed on with a fixed length of 512 whatever count
        // the read returned, and only -1 counts as no data.
        byte[] data = new byte[512];
        // Holds the 16-byte header read first in link mode 1.
        byte[] buffer = new byte[16];
        while (manager.isReceiving && !isInterrupted()) {
            int rspLeng;
            // The link mode is read again each round, so a mode change applies from the next
            // block.
            switch (LinkConfig.getInstance().getLinkMode()) {
                case 0:
                    // the last seen packet format decides how the next block is read
                    switch (manager.packetFormat) {
                        case "DEFULT":
                            manager.packetFormat = "DEFULT";
                            rspLeng = manager.usbReadData(data, 0, 512);
                            Logger.e("textReceiveUsbDataThread usbReadData DEFULT_FORMAT len:" + rspLeng);
                            // -1 means no data, so the loop sleeps 50 ms rather than reading again
                            // at once. Thread.sleep clears the interrupt status when it throws, so
                            // after this catch the loop goes on until isReceiving is false.
                            if (rspLeng == -1) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // A block with neither header is dropped, and the state stays "DEFULT"
                            // for the next read.
                            CharSequence mHeaderType = manager.returnPacketHeader(data);
                            if ("!BIN".equals(mHeaderType)) {
                                manager.packetFormat = "!BIN";
                                // Switching to "!BIN" also stops both heartbeat timers, so the
                                // read-timeout task stays idle from then on.
                                ConnectionManager.access$4700(manager, data, 512);
                                manager.stopWriteHeartBeat();
                                manager.stopReadHeartBeat();
                            } else if ("5A5A".equals(mHeaderType)) {
                                manager.packetFormat = "5A5A";
                                manager.receivePayLoad512Data(data);
                            }
                            break;
                        case "!BIN":
                            manager.packetFormat = "!BIN";
                            // In the "!BIN" state, blocks come from Read instead of usbReadData. A
                            // block without a "!BIN" header is skipped, and the state never falls
                            // back from here.
                            rspLeng = manager.Read(data, 0, 512);
                            Logger.e("textReceiveUsbDataThread Read BIN_FORMAT len:" + rspLeng);
                            if (rspLeng == -1) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            if ("!BIN".equals(manager.returnPacketHeader(data))) {
                                manager.packetFormat = "!BIN";
                                ConnectionManager.access$4700(manager, data, 512);
                            }
                            break;
                        case "5A5A":
                            manager.packetFormat = "5A5A";
                            rspLeng = manager.usbReadData(data, 0, 512);
                            Logger.e("textReceiveUsbDataThread usbReadData NEW_FORMAT len:" + rspLeng);
                            if (rspLeng == -1) {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // Only blocks that again carry a "5A5A" header reach
                            // receivePayLoad512Data; others are skipped without a change of state.
                            if ("5A5A".equals(manager.returnPacketHeader(data))) {
                                manager.receivePayLoad512Data(data);
                            }
                            break;
                        // Any other packetFormat value does no read and no sleep in this round.
                        default:
                            break;
                    }
                    break;
                case 1:
                    // Mode 1 reads only the 16-byte header first; what is read next depends on its
                    // type.
                    rspLeng = manager.wifiReadData(buffer, 0, 16);
                    Logger.e("textReceiveUsbDataThread wifiReadData len:" + rspLeng);
                    // The format is reset to "DEFULT" every round and set again only when this
                    // header is recognized.
                    manager.packetFormat = "DEFULT";
                    if (rspLeng != -1) {
                        CharSequence mHeader = manager.returnPacketHeader(buffer);
                        if ("!BIN".equals(mHeader)) {
                            manager.packetFormat = "!BIN";
                            // The 16 header bytes plus these 496 make one 512-byte block.
                            byte[] wifiHeaderData = new byte[496];
                            // If the body read fails, the header already read is discarded and the
                            // round ends after a 50 ms sleep.
                            if (manager.wifiReadData(wifiHeaderData, 0, 496) == -1) {
                                try {
                                    Thread.sleep(50);
                                    break;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            // Header and body are joined into data, so access$4700 gets one
                            // 512-byte block as in mode 0.
                            System.arraycopy(buffer, 0, data, 0, 16);
                            System.arraycopy(wifiHeaderData, 0, data, 16, 496);
                            ConnectionManager.access$4700(manager, data, 512);
                        } else if ("5A5A".equals(mHeader)) {
                            manager.packetFormat = "5A5A";
                            // For "5A5A" only the 16-byte header is passed on; this loop reads no
                            // body for it.
                            manager.receivePayLoadData(buffer);
                        }
                        break;
                    } else {
                        try {
                            Thread.sleep(50);
                            break;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                // Link mode 1 always breaks above, so control never falls through to this case;
                // other modes read nothing.
                default:
                    break;
            }
        }
    }
}
