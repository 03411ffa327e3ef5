/*
 * Stand-in for the car's head unit (a device, not software that can be had): it plays the car's
 * side of the phone link over loopback. It announces itself with the discovery datagram on the
 * phone's port, takes the phone's answer on the car's port, connects to the phone's mirror port
 * and speaks the 5A5A protocol there (car info, video support, arguments and play control,
 * heartbeats, touches, music keys, "go to app", rotate and key-frame requests, speech PCM and the
 * Bluetooth address), logging what the phone sends. The same session can run over any stream pair
 * (the USB accessory's).
 */
package headunit;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInCar {
    /** The phone listens for cars on this UDP port; the car hears the phone's answer on the next. */
    public static final int PHONE_PORT = 18463;
    public static final int CAR_PORT = 18464;
    private static final String HEADER = "QDrive_SSPLink_UDP_MSG";
    private static final String TAG = "Connect_Broadcast";

    private final String name;
    private final String uuid;
    private DatagramSocket ackSocket;
    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private Timer heartbeat;
    private Timer announcing;
    private volatile boolean closed;
    /** Over USB every message is padded to a multiple of 512 bytes, both ways. */
    private boolean usb;
    /** What the phone has sent: the JSON of each control or app message, in order. */
    private final List<String> messages = new ArrayList<>();
    /** The NAL type that each video message from the phone starts with, in order. */
    private final List<Integer> video = new ArrayList<>();
    private boolean ended;

    public StandInCar(String name, String uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    /** The discovery datagram, as the car broadcasts it on the phone's Wi-Fi. */
    public byte[] discoveryDatagram() {
        String json = "{\"DeviceUUID\":\"" + uuid + "\",\"DeviceName\":\"" + name + "\"}";
        String message = HEADER + hex(HEADER.length() + 10 + TAG.length() + json.length(), 4)
                + hex(TAG.length(), 2) + TAG + hex(json.length(), 4) + json;
        return message.getBytes(StandardCharsets.UTF_8);
    }

    /** Sends the discovery datagram to the phone on this machine. */
    public void announce() throws IOException {
        send(discoveryDatagram());
    }

    /** Announces the car every half second, as a car on the phone's Wi-Fi does, until the phone answers. */
    public void startAnnouncing() {
        announcing = new Timer("stand-in car discovery", true);
        announcing.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    announce();
                } catch (IOException e) {
                    log("announce: " + e);
                }
            }
        }, 0, 500);
    }

    private void stopAnnouncing() {
        if (announcing != null) {
            announcing.cancel();
            announcing = null;
        }
    }

    /** Sends any datagram to the phone's discovery port. */
    public static void send(byte[] datagram) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(datagram, datagram.length, InetAddress.getLoopbackAddress(), PHONE_PORT));
        }
    }

    /** Starts listening on the car's port for the phone's answer (call before the phone answers). */
    public void listen() throws IOException {
        ackSocket = new DatagramSocket(null);
        ackSocket.setReuseAddress(true);
        ackSocket.bind(new InetSocketAddress(CAR_PORT));
    }

    /** Waits for the phone's answer to the discovery datagram; returns the mirror port it names. */
    public int awaitAnswer(int timeoutMillis) throws IOException {
        if (ackSocket == null) {
            listen();
        }
        ackSocket.setSoTimeout(timeoutMillis);
        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
        try {
            while (true) {
                ackSocket.receive(packet);
                String answer = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                log("answer " + answer);
                Matcher port = Pattern.compile("\"MirrorPort\":(\\d+)").matcher(answer);
                if (answer.startsWith(HEADER) && answer.contains("Broadcast_ACK") && port.find()) {
                    stopAnnouncing();
                    return Integer.parseInt(port.group(1));
                }
            }
        } finally {
            ackSocket.close();
            ackSocket = null;
        }
    }

    /** Connects to the phone's mirror port on this machine and starts reading what it sends. */
    public void connect(int mirrorPort) throws IOException {
        socket = new Socket(InetAddress.getLoopbackAddress(), mirrorPort);
        attach(socket.getInputStream(), socket.getOutputStream());
    }

    /** Runs the session over the USB accessory's streams (from the phone, to the phone). */
    public void attachUsb(InputStream fromPhone, OutputStream toPhone) {
        usb = true;
        attach(fromPhone, toPhone);
    }

    private void attach(InputStream fromPhone, OutputStream toPhone) {
        in = fromPhone;
        out = toPhone;
        Thread reader = new Thread(this::read, "stand-in car " + name);
        reader.setDaemon(true);
        reader.start();
    }

    private void read() {
        DataInputStream data = new DataInputStream(in);
        try {
            while (!closed) {
                byte[] header = new byte[16];
                data.readFully(header);
                String magic = new String(header, 0, 4, StandardCharsets.US_ASCII);
                int total = ByteBuffer.wrap(header).getInt("!BIN".equals(magic) ? 8 : 4);
                int length = Math.max(total, "!BIN".equals(magic) ? 512 : 16);
                byte[] rest = new byte[(usb ? (length + 511) / 512 * 512 : length) - 16];
                data.readFully(rest);
                if ("!BIN".equals(magic)) {
                    log("<- !BIN dataType " + ByteBuffer.wrap(header).getInt(4) + " cmd " + ByteBuffer.wrap(rest).getInt(68 - 16));
                } else if (header[10] == 1) { // after the extended headers: start code, NAL header
                    int nalType = rest[ByteBuffer.wrap(header).getShort(8) + 4] & 0x1F;
                    if (nalType != 1) {
                        log("<- video, NAL type " + nalType);
                    }
                    synchronized (this) {
                        video.add(nalType);
                        notifyAll();
                    }
                } else {
                    String json = new String(rest, StandardCharsets.UTF_8).trim();
                    if (!json.contains("HEARTBEAT")) {
                        log("<- " + json);
                    }
                    synchronized (this) {
                        messages.add(json);
                        notifyAll();
                    }
                }
            }
        } catch (IOException e) {
            log(closed ? "closed" : "the phone closed the link: " + e);
        }
        synchronized (this) {
            ended = true;
            notifyAll();
        }
    }

    /** Waits up to the given time until the link has ended (the phone closed it); tells whether it did. */
    public synchronized boolean awaitEnd(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!ended && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return ended;
    }

    /** The first message from the phone with this CMD, waiting up to the given time; or null. */
    public synchronized String await(String cmd, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (int seen = 0; ; ) {
            for (; seen < messages.size(); seen++) {
                if (messages.get(seen).contains("\"CMD\":\"" + cmd + "\"")) {
                    return messages.remove(seen);
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    /**
     * Waits up to the given time for a video message that starts with a NAL unit of this type (7
     * SPS, 5 key frame, 1 other frame), dropping the video messages before it; tells whether it came.
     */
    public synchronized boolean awaitVideo(int nalType, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!video.contains(nalType)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        video.subList(0, video.indexOf(nalType) + 1).clear();
        return true;
    }

    public void carInfo(int width, int height, String factory, String carType) throws IOException {
        control("CAR_INFO", "{\"Version\":\"1.0\",\"CarType\":\"" + carType + "\",\"Platform\":0,\"PlatformVersion\":\"1\","
                + "\"CarWidth\":" + width + ",\"CarHeight\":" + height + ",\"CarFactory\":\"" + factory + "\","
                + "\"HUFactory\":\"" + factory + "\",\"MirrorTypeReq\":1,\"CarFeature\":{\"legal_app_watch\":0}}");
    }

    public void videoSupportRequest() throws IOException {
        control("VIDEO_SUP_REQ", "{\"VideoFormat\":3}");
    }

    public void videoArgs(int width, int height) throws IOException {
        control("VIDEO_ARGS", "{\"Width\":" + width + ",\"Height\":" + height + ",\"EncodingType\":3,\"FrameRate\":30,"
                + "\"BitRate\":" + (width * height * 3) + ",\"FrameInterval\":4}");
    }

    public void play(int status) throws IOException {
        control("VIDEO_CTRL", "{\"PlayStatus\":" + status + "}");
    }

    public void rotate(int orientation) throws IOException {
        control("LAND_MODE_REQ", "{\"Orientation\":" + orientation + "}");
    }

    public void keyFrame() throws IOException {
        control("KEY_FRAME_REQ", null);
    }

    public void goToApp() throws IOException {
        control("GO_IN_LINK_APP", null);
    }

    public void bluetoothAddress(String address, int status) throws IOException {
        control("BT_ADDR", "{\"BluetoothAddr\":\"" + address + "\",\"BluetoothStatus\":" + status + "}");
    }

    public void heartbeat() throws IOException {
        control("HEARTBEAT", null);
    }

    /** Sends a heartbeat every two seconds until stopped or closed (the phone drops a silent car after 5 s). */
    public void startHeartbeats() {
        heartbeat = new Timer("stand-in car heartbeat", true);
        heartbeat.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    heartbeat();
                } catch (IOException e) {
                    cancel();
                }
            }
        }, 0, 2000);
    }

    public void stopHeartbeats() {
        if (heartbeat != null) {
            heartbeat.cancel();
            heartbeat = null;
        }
    }

    /** One finger at (x, y) in the car's pixels, with a MotionEvent action (0 down, 1 up, 2 move). */
    public void touch(int action, float x, float y) throws IOException {
        ByteBuffer touch = ByteBuffer.allocate(15).putInt(action).put((byte) 1).put((byte) 0).put((byte) action)
                .putFloat(x).putFloat(y);
        message(2, 0, touch.array());
    }

    /** A steering-wheel or head-unit music key: PlayControl, PlayControlPlay, PlayControlPause, Prev, Next, MuteControl. */
    public void musicKey(String function) throws IOException {
        message(13, 1, ("{\"AppID\":\"Music\",\"FunctionID\":\"" + function + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** Microphone PCM (16 kHz, mono, 16 bit). */
    public void speech(byte[] pcm) throws IOException {
        message(12, 0, pcm);
    }

    private void control(String cmd, String para) throws IOException {
        String json = "{\"CMD\":\"" + cmd + "\"" + (para == null ? "" : ",\"PARA\":" + para) + "}";
        if (!"HEARTBEAT".equals(cmd)) {
            log("-> " + json);
        }
        message(0, 1, json.getBytes(StandardCharsets.UTF_8));
    }

    /** A 5A5A message: the 16-byte header, then the payload. */
    private synchronized void message(int msgType, int payloadFormat, byte[] payload) throws IOException {
        int length = 16 + payload.length;
        ByteBuffer message = ByteBuffer.allocate(usb ? (length + 511) / 512 * 512 : length).put("5A5A".getBytes(StandardCharsets.US_ASCII))
                .putInt(16 + payload.length).putShort((short) 0).put((byte) msgType).put((byte) 0).put((byte) 0)
                .put((byte) payloadFormat).put((byte) 0).put((byte) 0).put(payload);
        out.write(message.array());
        out.flush();
    }

    /** Ends the session: the phone's read fails and it drops the link. */
    public void close() {
        closed = true;
        stopHeartbeats();
        stopAnnouncing();
        try {
            if (socket != null) {
                socket.close();
            } else if (out != null) {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            log("close: " + e);
        }
        if (ackSocket != null) {
            ackSocket.close();
        }
    }

    /**
     * A whole run beside the app: announces the car every second until the phone answers (a car
     * picked in the link dialog), connects, plays the handshake and play control, keeps the
     * heartbeat, then sends the steps named (comma separated): touch, music:KEY, home, rotate,
     * keyframe, speech, bt:ADDRESS.
     */
    public void runSession(String steps, int width, int height) throws Exception {
        listen();
        log("announcing itself until a phone picks it");
        startAnnouncing();
        connect(awaitAnswer(Integer.MAX_VALUE));
        carInfo(width, height, "StandInFactory", "StandInCar");
        videoSupportRequest();
        videoArgs(width, height);
        play(1);
        startHeartbeats();
        for (String step : steps.split(",")) {
            Thread.sleep(1000);
            if (step.equals("touch")) {
                touch(0, width / 2f, height / 2f);
                touch(1, width / 2f, height / 2f);
            } else if (step.startsWith("music:")) {
                musicKey(step.substring(6));
            } else if (step.equals("home")) {
                goToApp();
            } else if (step.equals("rotate")) {
                rotate(1);
            } else if (step.equals("keyframe")) {
                keyFrame();
            } else if (step.equals("speech")) {
                speech(new byte[3200]);
            } else if (step.startsWith("bt:")) {
                bluetoothAddress(step.substring(3), 1);
            }
        }
    }

    /**
     * Starts a car beside the app when the system property car.name is set (car.run names the
     * steps, see runSession); returns it, or null.
     */
    public static StandInCar startFromProperties() {
        String name = System.getProperty("car.name");
        if (name == null) {
            return null;
        }
        StandInCar car = new StandInCar(name, "stand-in-" + name);
        Thread session = new Thread(() -> {
            try {
                car.runSession(System.getProperty("car.run", ""), 1280, 720);
            } catch (Exception e) {
                car.log("session ended: " + e);
            }
        }, "stand-in car session");
        session.setDaemon(true);
        session.start();
        return car;
    }

    /** Runs a car in its own JVM beside the app: StandInCar NAME [STEPS]. */
    public static void main(String[] args) throws Exception {
        new StandInCar(args[0], "stand-in-" + args[0]).runSession(args.length > 1 ? args[1] : "", 1280, 720);
        Thread.sleep(Long.MAX_VALUE);
    }

    private void log(String text) {
        System.out.println("[car " + name + "] " + text);
    }

    private static String hex(int value, int digits) {
        return String.format("%0" + digits + "X", value);
    }
}
