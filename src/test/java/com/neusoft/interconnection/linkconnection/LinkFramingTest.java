/*
 * Robolectric tests that play the car against a real ConnectionManager and check what reaches
 * ConnectManagerCallback. The Wi-Fi test sends 512-byte !BIN commands and 5A5A messages over
 * loopback TCP, split into pieces, and reads the JSON replies back. The USB test writes one padded
 * 5A5A message into a piped stream in two parts. A dynamic proxy records each callback's name and
 * arguments, and per-method latches let the test wait up to five seconds for each expected call.
 */
package com.neusoft.interconnection.linkconnection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.neusoft.interconnection.linkconnection.conninterface.ConnectManagerCallback;
import com.neusoft.interconnection.utils.ConnConstant;
import com.neusoft.interconnection.utils.LinkConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The car's side of a link session, spoken to ConnectionManager over a loopback TCP socket (Wi-Fi)
 * and over a stream pair (USB accessory).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkFramingTest {
    /**
     * Each latch counts from 1, so only the first call of a method releases a waiter; arguments
     * keeps the arguments of the latest call.
     */
    private final Map<String, CountDownLatch> calls = new ConcurrentHashMap<>();
    private final Map<String, Object[]> arguments = new ConcurrentHashMap<>();
    private final ConnectManagerCallback callback = (ConnectManagerCallback) Proxy.newProxyInstance(
            ConnectManagerCallback.class.getClassLoader(), new Class<?>[]{ConnectManagerCallback.class},
            (proxy, method, args) -> {
                arguments.put(method.getName(), args == null ? new Object[0] : args);
                // computeIfAbsent makes the call and the waiting test share one latch, whichever
                // of them reaches it first.
                latch(method.getName()).countDown();
                return null;
            });

    @Before
    public void noDisconnectJustBefore() {
        // LinkConfig is static and outlives each test, so this field is reset before every test.
        LinkConfig.checkSendAppStatus = 0;
    }

    @Test
    public void wifiSessionReadsUnpaddedFramesOfBothProtocolsAndRepliesWithBeanKeys() throws Exception {
        LinkConfig config = LinkConfig.getInstance();
        config.setLinkMode(1);
        // The real port is read back later from getWifiServerSocket, not from this setting.
        config.setMirrorPort(0);
        DatagramSocket carUdp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        carUdp.setSoTimeout(5000);
        config.setDatagramSocket(new DatagramSocket());
        config.setSendPack(new DatagramPacket(new byte[1], 1, carUdp.getLocalSocketAddress()));
        ConnectionManager manager = new ConnectionManager(RuntimeEnvironment.getApplication());
        manager.setConnectManagerCallback(callback);
        manager.setMyBinder(null);
        // Blocks, for up to the five-second timeout, until the manager sends its datagram to
        // carUdp. The TCP connect below then finds a listening socket.
        carUdp.receive(new DatagramPacket(new byte[1], 1)); // sent once the mirror port listens
        Socket car = new Socket(InetAddress.getLoopbackAddress(), config.getWifiServerSocket().getLocalPort());
        car.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(car.getInputStream());
        OutputStream out = car.getOutputStream();

        byte[] appStatus = new byte[512]; // the phone opens with a !BIN AppStatus
        in.readFully(appStatus);
        assertEquals("!BIN", new String(appStatus, 0, 4, StandardCharsets.US_ASCII));
        // The test expects 1 as the int at byte 68 of the phone's opening block.
        assertEquals(1, ByteBuffer.wrap(appStatus).getInt(68));

        out.write(binCommand(20));
        // The test expects !BIN command 20 to reach the callback as sendSspHome.
        assertTrue(called("sendSspHome"));

        byte[] carInfo = frame(0, ("{\"CMD\":\"CAR_INFO\",\"PARA\":{\"Version\":\"1.0\",\"CarType\":\"T\",\"Platform\":0,"
                + "\"PlatformVersion\":\"9\",\"CarWidth\":1280,\"CarHeight\":720,\"CarFactory\":\"F\",\"HUFactory\":\"H\","
                + "\"MirrorTypeReq\":1,\"CarFeature\":{\"legal_app_watch\":0}}}").getBytes(StandardCharsets.UTF_8));
        // 20 bytes is the 16-byte header plus 4 payload bytes, so the reader must wait 100 ms for
        // the rest of the JSON.
        out.write(carInfo, 0, 20); // a message may arrive in pieces
        out.flush();
        Thread.sleep(100);
        out.write(carInfo, 20, carInfo.length - 20);
        // This second message goes out in the same flush as CAR_INFO's tail, so one read can hold
        // the end of one message and the whole of the next.
        out.write(frame(13, "{\"AppID\":\"Music\",\"FunctionID\":\"Next\"}".getBytes(StandardCharsets.UTF_8)));
        out.flush();
        assertTrue(called("sendMusicNext"));

        JSONObject phoneInfo = readReply(in, "PHONE_INFO").getJSONObject("PARA");
        assertEquals(config.getDeviceUUID(), phoneInfo.getString("PhoneUUID"));
        assertEquals(1, phoneInfo.getInt("MirrorTypeSupport"));
        // Both replies are read in order from the same stream; readReply skips anything else in
        // between.
        assertEquals(5, readReply(in, "UPDATE_NOTIFY").getJSONObject("PARA").getInt("UpdateStatus"));

        car.close();
        // The test expects the socket's close to be reported through sendUsbDisConnected.
        assertTrue(called("sendUsbDisConnected"));
        carUdp.close();
        config.getDatagramSocket().close();
    }

    @Test
    public void usbMessageLongerThanOneBlockIsReadWholeAcrossItsPadding() throws Exception {
        LinkConfig.getInstance().setLinkMode(0);
        PipedOutputStream car = new PipedOutputStream();
        ConnectionManager manager = new ConnectionManager(RuntimeEnvironment.getApplication());
        manager.setConnectManagerCallback(callback);
        // The manager reads from this pipe, and the test thread writes into its 4096-byte buffer
        // through car.
        ConnConstant.connFileInputStream = new PipedInputStream(car, 4096);
        ConnConstant.connFileOutputStream = new ByteArrayOutputStream();
        manager.setMyBinder(null);
        manager.onUSBConnected(); // as the accessory transport reports once its streams are open

        byte[] data = new byte[700];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        // The message is 16 + 700 = 716 bytes and is zero-padded to 1024. The first 600-byte write
        // stops inside the payload, and the second write brings the last 116 message bytes
        // together with 308 bytes of padding.
        byte[] padded = Arrays.copyOf(frame(99, data), 1024);
        car.write(padded, 0, 600);
        car.flush();
        Thread.sleep(100);
        car.write(padded, 600, padded.length - 600);
        car.flush();
        assertTrue(called("sendCustomData"));
        // The second argument of sendCustomData must be exactly the 700 payload bytes, with no
        // header or padding.
        assertArrayEquals(data, (byte[]) arguments.get("sendCustomData")[1]);
        manager.onUSBDisconnected();
    }

    private CountDownLatch latch(String method) {
        return calls.computeIfAbsent(method, name -> new CountDownLatch(1));
    }

    private boolean called(String method) throws InterruptedException {
        // Returns false if the call has not come within five seconds, which fails the assertTrue
        // around it.
        return latch(method).await(5, TimeUnit.SECONDS);
    }

    /** A 5A5A message: 16-byte header, then the payload (JSON for type 0 and 13). */
    private static byte[] frame(int msgType, byte[] payload) {
        // Header layout: "5A5A", the total length including these 16 bytes, a zero short, the
        // type, two zeros, a byte that is 0 for type 99 and 1 otherwise, and two zeros. For
        // example, frame(99, 700 bytes) has a length field of 716.
        return ByteBuffer.allocate(16 + payload.length).put("5A5A".getBytes(StandardCharsets.US_ASCII))
                .putInt(16 + payload.length).putShort((short) 0).put((byte) msgType).put((byte) 0).put((byte) 0)
                .put((byte) (msgType == 99 ? 0 : 1)).put((byte) 0).put((byte) 0).put(payload).array();
    }

    /** A 512-byte !BIN command request. */
    private static byte[] binCommand(int cmd) {
        ByteBuffer block = ByteBuffer.allocate(512).put("!BIN".getBytes(StandardCharsets.US_ASCII));
        // The absolute puts leave the position after "!BIN", and array() returns all 512 bytes
        // whatever the position.
        return block.putInt(4, 0).putInt(8, 512).putInt(12, 512).putInt(28, 1).putInt(68, cmd).array();
    }

    /** Reads 5A5A replies until the one with the given CMD, skipping heartbeats. */
    private static JSONObject readReply(DataInputStream in, String cmd) throws Exception {
        while (true) {
            byte[] header = new byte[16];
            in.readFully(header);
            assertEquals("5A5A", new String(header, 0, 4, StandardCharsets.US_ASCII));
            // The length field counts the header, so the payload is that length minus 16.
            byte[] payload = new byte[ByteBuffer.wrap(header).getInt(4) - 16];
            in.readFully(payload);
            JSONObject message = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            if (cmd.equals(message.getString("CMD"))) {
                return message;
            }
        }
    }
}
