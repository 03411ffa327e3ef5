package com.neusoft.qdriveauto;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.IBinder;

import com.neusoft.qdriveauto.interconnection.ConnectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part for the app under Robolectric: creates the content providers the manifest
 * declares, decodes sounds (every source plays for {@link #SOUND_MILLIS}), runs the services the
 * manifest declares when the app binds or starts them, and starts the app from its launcher
 * activity. The phone's H.264 encoder is a device: {@link H264Encoder} is a plain stand-in for it.
 */
public class AppHost {

    /** How long every sound lasts, as the phone's decoder would report it. */
    public static final int SOUND_MILLIS = 5000;

    /**
     * The phone's clock where the last run of the app in this JVM left it: a new run does not set
     * it back (Robolectric starts each test at the same time), so the ids that the app takes from
     * the time, such as the chat client's request ids, stay new.
     */
    private static long clock;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Service> services = new HashMap<>();

    /**
     * Creates each declared provider and service, and hands each service's binder to whoever binds
     * it.
     */
    @SuppressWarnings("unchecked")
    public AppHost() throws Exception {
        if (clock > System.currentTimeMillis()) {
            android.os.SystemClock.setCurrentTimeMillis(clock + 1000);
        }
        ShadowApplication shadowApp = shadowOf(app);
        PackageInfo manifest = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo info : manifest.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
        }
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(Microphone::hum);
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(SOUND_MILLIS, 50));
        for (ServiceInfo info : manifest.services) {
            Service service = service(info.name, new Intent().setClassName(app, info.name));
            IBinder binder = service.onBind(new Intent().setClassName(app, info.name));
            shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                    new Intent().setClassName(app, info.name), new ComponentName(app, info.name), binder);
        }
    }

    @SuppressWarnings("unchecked")
    private Service service(String name, Intent intent) throws Exception {
        Service service = services.get(name);
        if (service == null) {
            ServiceController<? extends Service> controller =
                    Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent);
            service = controller.create().get();
            services.put(name, service);
        }
        return service;
    }

    /**
     * Lets the main looper run for the given time, delivering started services' commands. The
     * wall clock (System.currentTimeMillis) moves with the looper's, as both move on a phone: each
     * step takes at least as long as the looper's clock moved in it (100 ms, or more while
     * Robolectric times the screen's refreshes).
     */
    public void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            long wall = System.currentTimeMillis();
            long looper = android.os.SystemClock.uptimeMillis();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getComponent() == null) {
                    continue; // by an action that no declared service takes: a phone ignores it
                }
                service(started.getComponent().getClassName(), started).onStartCommand(started, 0, 1);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            long moved = android.os.SystemClock.uptimeMillis() - looper;
            Thread.sleep(Math.max(0, wall + moved - System.currentTimeMillis()));
            clock = Math.max(clock, System.currentTimeMillis());
        }
    }

    /**
     * Opens the launcher; when it asks for permissions, the user grants those given. Returns the
     * launcher.
     */
    public Activity launch(String... granted) throws Exception {
        Activity launcher = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        run(200);
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        if (request != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(app).grantPermissions(granted);
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                results[i] = app.checkSelfPermission(names[i]);
            }
            shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            run(200);
        }
        return launcher;
    }

    /**
     * Starts the activity that the given one opened last, and lets it run.
     */
    @SuppressWarnings("unchecked")
    public Activity next(Activity from) throws Exception {
        Intent next = nextOwnActivity(from);
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        run(2000);
        return activity;
    }

    /**
     * The next activity of this app that the given one started, or null.
     */
    public Intent nextOwnActivity(Activity from) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Taps a view as a user does: a little apart from the last tap (xUtils drops a click that
     * comes within 300 ms of the previous one by the wall clock), then lets the app run.
     */
    public void tap(android.view.View view) throws Exception {
        Thread.sleep(310);
        view.performClick();
        run(500);
    }

    /**
     * Touches a view as a finger does on what the screen shows: down and up through its window at
     * the view's centre, a little apart from the last tap, then lets the app run.
     */
    public void touch(android.view.View view) throws Exception {
        run(400);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 80, android.view.MotionEvent.ACTION_UP, x, y, 0));
        run(500);
    }

    /**
     * Hands a new start to an activity that is already running (a singleTask one, such as the
     * launcher), as the phone does, and lets it run.
     */
    public void newIntent(Activity running, Intent intent) throws Exception {
        new android.app.Instrumentation().callActivityOnNewIntent(running, intent);
        run(500);
    }

    /**
     * The phone's Wi-Fi Direct channel: Robolectric's WifiP2pManager shadow hands out a bare
     * channel whose close() fails; a phone's closes. A test that ends the app's Wi-Fi Direct use
     * names this in its @Config shadows.
     */
    @org.robolectric.annotation.Implements(android.net.wifi.p2p.WifiP2pManager.Channel.class)
    public static class P2pChannel {
        @org.robolectric.annotation.Implementation
        protected void close() {
        }
    }

    /**
     * The phone's USB port with a car plugged in as the host of an Android Open Accessory: the
     * accessory is attached and allowed, and the stream that opening it gives leads to the
     * returned socket, the car's end. A test that plugs a car in names UsbPort in its @Config
     * shadows.
     */
    public java.net.Socket plugInCar() throws Exception {
        java.nio.channels.ServerSocketChannel server = java.nio.channels.ServerSocketChannel.open()
                .bind(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0));
        UsbPort.phoneEnd = java.nio.channels.SocketChannel.open(server.getLocalAddress());
        java.net.Socket carEnd = server.accept().socket();
        server.close();
        android.hardware.usb.UsbManager usb = app.getSystemService(android.hardware.usb.UsbManager.class);
        android.hardware.usb.UsbAccessory accessory = new android.hardware.usb.UsbAccessory(
                "Car maker", "Head unit", "stand-in car", "1.0", null, "0001");
        shadowOf(usb).setAttachedUsbAccessory(accessory);
        shadowOf(usb).grantPermission(accessory);
        return carEnd;
    }

    /** Pulls the car's cable: the accessory goes and the phone tells the app so. */
    public void unplugCar() throws Exception {
        android.hardware.usb.UsbManager usb = app.getSystemService(android.hardware.usb.UsbManager.class);
        android.hardware.usb.UsbAccessory accessory = usb.getAccessoryList()[0];
        shadowOf(usb).setAttachedUsbAccessory(null);
        UsbPort.unplug();
        app.sendBroadcast(new Intent(android.hardware.usb.UsbManager.ACTION_USB_ACCESSORY_DETACHED)
                .putExtra(android.hardware.usb.UsbManager.EXTRA_ACCESSORY, accessory));
        run(500);
    }

    /** The USB port's accessory stream (see plugInCar); without a car plugged in, the shadow's. */
    @org.robolectric.annotation.Implements(android.hardware.usb.UsbManager.class)
    public static class UsbPort extends org.robolectric.shadows.ShadowUsbManager {
        static java.nio.channels.SocketChannel phoneEnd;

        @Override
        @org.robolectric.annotation.Implementation
        protected android.os.ParcelFileDescriptor openAccessory(android.hardware.usb.UsbAccessory accessory) {
            if (phoneEnd == null) {
                return super.openAccessory(accessory);
            }
            try { // the descriptor of the phone's end of the link, read as the JDK keeps it
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                java.lang.reflect.Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                Object unsafe = theUnsafe.get(null);
                long offset = (Long) unsafeClass.getMethod("objectFieldOffset", java.lang.reflect.Field.class)
                        .invoke(unsafe, phoneEnd.getClass().getDeclaredField("fd"));
                java.io.FileDescriptor fd = (java.io.FileDescriptor) unsafeClass.getMethod("getObject", Object.class, long.class)
                        .invoke(unsafe, phoneEnd, offset);
                return new android.os.ParcelFileDescriptor(new android.os.ParcelFileDescriptor(fd));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Unplugs the car. */
        public static void unplug() throws java.io.IOException {
            if (phoneEnd != null) {
                phoneEnd.close();
                phoneEnd = null;
            }
        }
    }

    /**
     * Turns the phone's Wi-Fi Direct on with one car in range as a peer: the app hears it as the
     * phone announces peers (the peers-changed broadcast). A test that uses it names WifiDirect and
     * P2pChannel in its @Config shadows.
     */
    public void wifiDirectPeer(String name, String address) throws Exception {
        android.net.wifi.p2p.WifiP2pDevice peer = new android.net.wifi.p2p.WifiP2pDevice();
        peer.deviceName = name;
        peer.deviceAddress = address;
        peer.status = android.net.wifi.p2p.WifiP2pDevice.AVAILABLE;
        WifiDirect.peers = new android.net.wifi.p2p.WifiP2pDeviceList(new java.util.ArrayList<>(java.util.Collections.singletonList(peer)));
        app.sendBroadcast(new Intent(android.net.wifi.p2p.WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(android.net.wifi.p2p.WifiP2pManager.EXTRA_WIFI_STATE, android.net.wifi.p2p.WifiP2pManager.WIFI_P2P_STATE_ENABLED));
        run(200);
        app.sendBroadcast(new Intent(android.net.wifi.p2p.WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
                .putExtra(android.net.wifi.p2p.WifiP2pManager.EXTRA_P2P_DEVICE_LIST, WifiDirect.peers));
        run(200);
    }

    /** The phone's Wi-Fi Direct requests that Robolectric's shadow leaves to a bare channel: they succeed. */
    @org.robolectric.annotation.Implements(android.net.wifi.p2p.WifiP2pManager.class)
    public static class WifiDirect extends org.robolectric.shadows.ShadowWifiP2pManager {
        static android.net.wifi.p2p.WifiP2pDeviceList peers = new android.net.wifi.p2p.WifiP2pDeviceList();

        @org.robolectric.annotation.Implementation
        protected void discoverPeers(android.net.wifi.p2p.WifiP2pManager.Channel c, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
            succeed(listener);
        }

        @org.robolectric.annotation.Implementation
        protected void stopPeerDiscovery(android.net.wifi.p2p.WifiP2pManager.Channel c, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
            succeed(listener);
        }

        @org.robolectric.annotation.Implementation
        protected void cancelConnect(android.net.wifi.p2p.WifiP2pManager.Channel c, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
            succeed(listener);
        }

        @org.robolectric.annotation.Implementation
        protected void requestPeers(android.net.wifi.p2p.WifiP2pManager.Channel c, android.net.wifi.p2p.WifiP2pManager.PeerListListener listener) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onPeersAvailable(peers));
        }

        private static void succeed(android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
            if (listener != null) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(listener::onSuccess);
            }
        }
    }

    /**
     * What a new process of the app starts without: the pages that an earlier start in this JVM
     * left in static fields (page stacks, their container, the main view, the dialog and the toast
     * on show, the file provider's folders) and its event bus, whose main-thread poster waits for
     * a message that Robolectric dropped between tests, and its holds on the phone's audio focus.
     * Call before starting the app again.
     */
    public static void forgetEarlierStart() throws Exception {
        FocusStack.holders.clear();
        com.neusoft.qdrivezeusbase.utils.Construct.clearViewMap();
        com.neusoft.qdrivezeusbase.utils.Construct.setCurrentView(null);
        com.neusoft.qdrivezeusbase.utils.Construct.setLayoutPage(null);
        com.neusoft.qdrivezeusbase.utils.Construct.setLayoutParent(null);
        com.neusoft.qdrivezeusbase.utils.Construct.setPageNum(-1);
        com.neusoft.qdrivezeusbase.utils.Construct.setIsTransitionFinish(true);
        java.lang.reflect.Field mainView = com.neusoft.qdrivezeusbase.utils.Construct.class.getDeclaredField("mainView");
        mainView.setAccessible(true);
        mainView.set(null, null);
        com.neusoft.qdrivezeusbase.view.BaseLayoutView.mDialogLayout = null;
        com.neusoft.qdrivezeusbase.view.BaseLayoutView.mToastLayout = null;
        // FileProvider keeps the folders of the first start (each test has its own).
        java.lang.reflect.Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * The phone's microphone behind MediaRecorder: Robolectric's recorder writes no file; a phone's
     * writes what it heard. On stop the output file gets silence as AAC frames in ADTS (8 kHz
     * mono, one frame for every 128 ms recorded). A test that records names Microphone in its
     * @Config shadows. Behind AudioRecord (every AppHost gives it), the microphone hears a quiet
     * hum at its own pace: each read of 16-bit PCM takes the bytes' playing time.
     */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class Microphone extends org.robolectric.shadows.ShadowMediaRecorder {
        private long started;

        @Override
        @org.robolectric.annotation.Implementation
        protected void start() {
            super.start();
            started = System.nanoTime();
        }

        static org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource hum(android.media.AudioRecord record) {
            long bytesPerSecond = 2L * record.getSampleRate() * record.getChannelCount();
            return new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
                private long heard;
                private long due = System.nanoTime();

                @Override
                public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                    for (int i = 0; i + 1 < size; i += 2, heard += 2) {
                        short sample = (short) ((heard / 64) % 2 == 0 ? 100 : -100);
                        data[offset + i] = (byte) sample;
                        data[offset + i + 1] = (byte) (sample >> 8);
                    }
                    due += size * 1_000_000_000L / bytesPerSecond;
                    try {
                        TimeUnit.NANOSECONDS.sleep(due - System.nanoTime());
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return size;
                }
            };
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected void stop() {
            super.stop();
            long frames = 1 + (System.nanoTime() - started) / 128_000_000L;
            byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x6C, 0x40, 0x01, 0x7F, (byte) 0xFC, 0x00, (byte) 0xC8, 0x00, 0x07};
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(getOutputPath())) {
                for (long i = 0; i < frames; i++) {
                    out.write(frame);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * What the phone's screen-capture consent returns when the user agrees: the token of a screen
     * projection, from which MediaProjectionManager.getMediaProjection makes the app's projection.
     * The projection starts and stops when told, and may project the screen.
     */
    public Intent screenCaptureConsent() {
        android.os.Binder token = new android.os.Binder();
        Class<?> projection = android.media.projection.IMediaProjection.class;
        Object granted = java.lang.reflect.Proxy.newProxyInstance(projection.getClassLoader(), new Class<?>[]{projection},
                (proxy, method, args) -> method.getName().equals("asBinder") ? token
                        : method.getDeclaringClass() == Object.class ? method.invoke(token, args)
                        : method.getReturnType() == boolean.class ? (Object) true
                        : method.getReturnType() == int.class ? (Object) 0 : null);
        token.attachInterface((android.os.IInterface) granted, projection.getName());
        android.os.Bundle result = new android.os.Bundle();
        result.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(result);
    }

    /**
     * The phone's H.264 encoder, a device: a plain stand-in, as Robolectric's MediaCodec gives no
     * input surface. An encoder of video/avc gives one; once started, its first output is the
     * output format with csd-0 (SPS) and csd-1 (PPS), then one encoded frame per dequeue at most, at
     * the configured frame rate: a key frame first and then every KEY_I_FRAME_INTERVAL seconds.
     * Nothing is drawn here, so no picture is encoded: a frame is a plain NAL unit (start code, NAL
     * type, the frame's number). A test that mirrors names H264Encoder in its @Config shadows.
     */
    @org.robolectric.annotation.Implements(android.media.MediaCodec.class)
    public static class H264Encoder extends org.robolectric.shadows.ShadowMediaCodec {
        private android.media.MediaFormat configured;
        private boolean formatReported;
        private int frames;
        private long due;
        private long keyDue;

        @org.robolectric.annotation.Implementation
        protected android.view.Surface createInputSurface() {
            android.media.MediaFormat format = getOutputFormat(); // the output format to come, as configured
            if (!android.media.MediaFormat.MIMETYPE_VIDEO_AVC.equals(format.getString(android.media.MediaFormat.KEY_MIME))) {
                return null;
            }
            format.setByteBuffer("csd-0", java.nio.ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x67}));
            format.setByteBuffer("csd-1", java.nio.ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x68}));
            configured = format;
            return new android.view.Surface(new android.graphics.SurfaceTexture(0));
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected int native_dequeueOutputBuffer(android.media.MediaCodec.BufferInfo info, long timeoutUs) {
            long now = System.nanoTime();
            if (formatReported && now >= due) { // the surface's picture goes in as the next frame
                boolean key = now >= keyDue;
                int input = native_dequeueInputBuffer(0);
                getBuffers(true)[input].put(new byte[]{0, 0, 0, 1, (byte) (key ? 0x65 : 0x41)}).putInt(frames);
                int rate = configured.getInteger(android.media.MediaFormat.KEY_FRAME_RATE);
                native_queueInputBuffer(input, 0, 9, frames++ * 1_000_000L / rate, key ? android.media.MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                due = now + 1_000_000_000L / rate;
                keyDue = key ? now + configured.getInteger(android.media.MediaFormat.KEY_I_FRAME_INTERVAL) * 1_000_000_000L : keyDue;
            }
            int index = super.native_dequeueOutputBuffer(info, timeoutUs);
            formatReported |= configured != null && index == android.media.MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
            return index;
        }
    }

    /**
     * Turns the phone's Bluetooth on with its A2DP profile there, whose proxy the app gets when it
     * asks; returns that profile. A test that pairs the car names Pairing and A2dp in its @Config
     * shadows.
     */
    public android.bluetooth.BluetoothA2dp bluetoothOn() {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        android.bluetooth.BluetoothA2dp a2dp = org.robolectric.shadow.api.Shadow.newInstanceOf(android.bluetooth.BluetoothA2dp.class);
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setProfileProxy(android.bluetooth.BluetoothProfile.A2DP, a2dp);
        return a2dp;
    }

    /** A remote Bluetooth device that bonds when asked, as the phone then announces. */
    @org.robolectric.annotation.Implements(android.bluetooth.BluetoothDevice.class)
    public static class Pairing extends org.robolectric.shadows.ShadowBluetoothDevice {
        @org.robolectric.annotation.RealObject
        private android.bluetooth.BluetoothDevice device;

        @Override
        @org.robolectric.annotation.Implementation
        protected boolean createBond() {
            setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(android.bluetooth.BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, android.bluetooth.BluetoothDevice.BOND_BONDING)
                    .putExtra(android.bluetooth.BluetoothDevice.EXTRA_BOND_STATE, android.bluetooth.BluetoothDevice.BOND_BONDED));
            return true;
        }
    }

    /** The phone's A2DP profile: connecting a device connects it, as the phone then announces. */
    @org.robolectric.annotation.Implements(android.bluetooth.BluetoothA2dp.class)
    public static class A2dp extends org.robolectric.shadows.ShadowBluetoothA2dp {
        @org.robolectric.annotation.Implementation
        protected boolean connect(android.bluetooth.BluetoothDevice device) {
            addDevice(device, android.bluetooth.BluetoothProfile.STATE_CONNECTED);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.bluetooth.BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                    .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(android.bluetooth.BluetoothProfile.EXTRA_PREVIOUS_STATE, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED)
                    .putExtra(android.bluetooth.BluetoothProfile.EXTRA_STATE, android.bluetooth.BluetoothProfile.STATE_CONNECTED));
            return true;
        }
    }

    /**
     * The phone's audio focus stack: a granted request gives the holder before it its loss, a
     * transient one for a transient request; a lasting request takes the focus from every holder for
     * good. When the holder on top abandons, the holder below gets the focus back. Holders hear it on
     * the main looper. A test that plays sound while other sound plays names FocusStack in its
     * @Config shadows.
     */
    @org.robolectric.annotation.Implements(AudioManager.class)
    public static class FocusStack extends org.robolectric.shadows.ShadowAudioManager {
        static final java.util.List<AudioManager.OnAudioFocusChangeListener> holders = new java.util.ArrayList<>();

        @Override
        @org.robolectric.annotation.Implementation
        protected int requestAudioFocus(AudioManager.OnAudioFocusChangeListener l, int streamType, int durationHint) {
            int result = super.requestAudioFocus(l, streamType, durationHint);
            synchronized (holders) {
                if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED || (!holders.isEmpty() && holders.get(holders.size() - 1) == l)) {
                    return result;
                }
                holders.remove(l);
                if (durationHint == AudioManager.AUDIOFOCUS_GAIN) {
                    for (AudioManager.OnAudioFocusChangeListener holder : holders) {
                        tell(holder, AudioManager.AUDIOFOCUS_LOSS);
                    }
                    holders.clear();
                } else if (!holders.isEmpty()) {
                    tell(holders.get(holders.size() - 1), durationHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                            ? AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK : AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
                }
                holders.add(l);
            }
            return result;
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected int abandonAudioFocus(AudioManager.OnAudioFocusChangeListener l) {
            synchronized (holders) {
                boolean onTop = !holders.isEmpty() && holders.get(holders.size() - 1) == l;
                holders.remove(l);
                if (onTop && !holders.isEmpty()) {
                    tell(holders.get(holders.size() - 1), AudioManager.AUDIOFOCUS_GAIN);
                }
            }
            return super.abandonAudioFocus(l);
        }

        private static void tell(AudioManager.OnAudioFocusChangeListener holder, int change) {
            if (holder != null) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> holder.onAudioFocusChange(change));
            }
        }
    }
}
