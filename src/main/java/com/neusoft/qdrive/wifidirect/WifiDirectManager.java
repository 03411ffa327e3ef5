/*
 * Wraps Android Wi-Fi P2P in one shared manager that finds nearby devices and joins or forms
 * groups with them. Devices are found either from the framework peer list or from DNS-SD or UPnP
 * service responses that carry fixed names. initialize stores the settings, registers a broadcast
 * receiver for P2P state, discovery, peer and connection changes, and starts a polling thread. The
 * receiver's handlers write shared fields (wifiP2pEnabled, discoveryState, connectState, group
 * details), and the thread and public calls read them to decide when to discover, connect or
 * report to the listener. connectDevice arms a 60-second timeout, and uninitialize undoes
 * initialize and resets every field.
 */
package com.neusoft.qdrive.wifidirect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest;
import android.net.wifi.p2p.nsd.WifiP2pUpnpServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pUpnpServiceRequest;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class WifiDirectManager {
    /**
     * Holds the single instance that getInstance creates on first use; it stays for the life of
     * the process.
     */
    private static WifiDirectManager instance = null;

    final String tag = WifiDirectManager.class.getSimpleName();

    /**
     * Builds the intent filter, the receiver, the empty service-device list and an unstarted
     * discovery thread. Nothing is registered or started until initialize runs, so creating the
     * instance has no system side effects.
     */
    private WifiDirectManager() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        // The discovery-changed action is added only on API 16 and above. Below that,
        // discoveryState changes only through discoverPeers, its failure callback and the reset
        // when P2P is disabled.
        if(Build.VERSION.SDK_INT>=16) {
            intentFilter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
        }
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);

        this.broadcastReceiver = new WifiDirectBroadcastReceiver();

        deviceWithServiceList = new LinkedList<>();
        // The Thread is created here but started only in initialize. A Thread can be started once,
        // which is why initialize replaces it when start throws.
        this.discoveryThread = new Thread(new DiscoveryThread());
    }

    /**
     * Returns the same object to every caller, so one initialize/uninitialize pair governs the P2P
     * state for the whole app.
     */
    public static WifiDirectManager getInstance() {
        if(instance==null) {
            instance = new WifiDirectManager();
        }
        return instance;
    }

    /**
     * PEERS uses the framework peer list. DNSSD and UPNP advertise or search for the fixed service
     * names declared below. On API levels below 16, initialize leaves the mode at its current
     * value, which is PEERS after construction or uninitialize.
     */
    public static final int DISCOVERY_MODE_PEERS =0;
    public static final int DISCOVERY_MODE_DNSSD =1;
    public static final int DISCOVERY_MODE_UPNP =2;

    //0: False, false
    //1: True , true
    //2: Create a P2P Group, true
    public static final int TO_BE_OWNER_FALSE =0;
    /**
     * In PEERS mode, TRUE makes connectDevice ask for owner intent 15, FALSE asks for 0, and
     * CREATE_GO forms a group as soon as P2P is enabled and skips peer discovery. In DNSSD or UPNP
     * mode, any value other than FALSE makes this device create a group and advertise. FALSE makes
     * it search.
     */
    public static final int TO_BE_OWNER_TRUE =1;
    public static final int TO_BE_OWNER_CREATE_GO =2;

    /**
     * Shortest form: no channel override, no device-name change, low owner intent and peer-list
     * discovery.
     */
    public void initialize(Context context, WifiDirectListener listener) {
        initialize(context, -1, null, TO_BE_OWNER_FALSE, DISCOVERY_MODE_PEERS, listener);
    }

    /**
     * The initialized flag turns every later call into a no-op until uninitialize runs, so
     * arguments from a repeated call are dropped. All settings are stored before the receiver is
     * registered, so any broadcast delivered right after registration already sees the chosen
     * mode, channel, name and owner role.
     */
    public void initialize(Context context, int operatingChannel, String deviceName, int toBeOwner, int discoveryMode, WifiDirectListener listener) {
        if(initialized) {
            return;
        }
        initialized = true;

        Log.i(tag, "initialize: start");

        // Keeps the application context rather than the caller's context, held through a weak
        // reference. Every later use goes through contextRef.get().
        this.contextRef = new WeakReference<>(context.getApplicationContext());

        this.operatingChannel = operatingChannel;

        this.deviceName = deviceName;

        this.toBeOwner = toBeOwner;

        // The mode argument is applied only on API 16 and above, matching the API level the
        // service-discovery calls in startDiscovery are gated on.
        if(Build.VERSION.SDK_INT>=16) {
            this.discoveryMode = discoveryMode;
        }

        this.listener = listener;

        this.wifiP2pManager = (WifiP2pManager) contextRef.get().getSystemService(Context.WIFI_P2P_SERVICE);
        // The channel is bound to the main looper, so framework callbacks run on the main thread.
        // DiscoveryThread and the Timer tasks run on their own threads, which is why the shared
        // device collections and the connect-state checks in the timeout use synchronized blocks
        // on this instance.
        this.channel = wifiP2pManager.initialize(contextRef.get(), contextRef.get().getMainLooper(), null);

        //register broadcast to receive P2p state change broadcast
        contextRef.get().registerReceiver(broadcastReceiver, intentFilter);
        // The thread is started only on API 16+. Example: initialize, then uninitialize (the loop
        // exits after its current sleep), then initialize again. isAlive is false, start on the
        // finished Thread throws IllegalThreadStateException, and the catch starts a fresh
        // DiscoveryThread. If initialize runs again before the old loop has exited, isAlive is
        // true and that loop simply continues, because initialized is true again.
        try {
            if(Build.VERSION.SDK_INT>=16) {
                if(!discoveryThread.isAlive()) {
                    this.discoveryThread.start();
                }
            }
        } catch(IllegalThreadStateException e) {
            Log.i(tag, "mDiscoveryThread start again!");
            this.discoveryThread = new Thread(new DiscoveryThread());
            discoveryThread.start();
        }
    }

    /**
     * Overload for a mode and channel without a name change; the device tries to be a client.
     */
    public void initialize(Context context, int operatingChannel, int discoveryMode, WifiDirectListener listener) {
        initialize(context, operatingChannel, null, TO_BE_OWNER_FALSE, discoveryMode, listener);
    }

    /**
     * Overload that also renames the device when P2P becomes enabled; owner role stays FALSE.
     */
    public void initialize(Context context, int operatingChannel, String deviceName, int discoveryMode, WifiDirectListener listener) {
        initialize(context, operatingChannel, deviceName, TO_BE_OWNER_FALSE, discoveryMode, listener);
    }

    /**
     * Overload choosing the owner role without a name change.
     */
    public void initialize(Context context, int operatingChannel, int toBeOwner, int discoveryMode, WifiDirectListener listener) {
        initialize(context, operatingChannel, null, toBeOwner, discoveryMode, listener);
    }

    /**
     * initialized is cleared first, so DiscoveryThread leaves its loop after its current sleep.
     * stopDiscovery, cancelDeviceConnect and disconnectDevice run while wifiP2pEnabled still holds
     * its current value, because each returns early when P2P is off. The receiver is unregistered
     * before the fields are reset, so no handler writes them afterwards. A second call returns at
     * once.
     */
    public void uninitialize() {
        if(!initialized) {
            return;
        }
        initialized = false;

        Log.i(tag,"uninitialize call");

        stopDiscovery();

        cancelDeviceConnect();

        disconnectDevice();

        contextRef.get().unregisterReceiver(broadcastReceiver);

        // Channel.close exists from API 27; earlier versions skip the call.
        if(Build.VERSION.SDK_INT>=27) {
            channel.close();
        }

        wifiP2pEnabled=false;
        discoveryState =0;
        connectState =0;
        groupOwner =false;
        groupOwnerMac =null;
        groupOwnerIp =null;
        groupNetworkName =null;
        groupPassphrase =null;

        operatingChannel =-1;

        deviceName =null;

        toBeOwner = TO_BE_OWNER_FALSE;

        discoveryMode = DISCOVERY_MODE_PEERS;

        this.listener =null;

        // The collections are cleared under the instance lock because getDeviceList and the
        // service response listeners iterate them under the same lock.
        synchronized (this) {
            this.peerDevices =null;

            deviceWithServiceList.clear();
        }
    }

    private WeakReference<Context> contextRef;

    /**
     * optionZero is passed as both arguments of every onJoinGroupFail call in this class.
     * optionThree sets the DiscoveryThread polling interval in seconds.
     */
    private final int optionZero =0;
    private final int optionOne =1;
    private final int optionTwo =2;
    private final int optionThree =3;

    /**
     * The connect timeout is scheduled as 60 * 1000 = 60000 ms after connectDevice issues its
     * connect request.
     */
    private final int connectTimeoutSeconds =60;

    /**
     * WifiP2pConfig owner intent ranges from 0 to 15. 15 asks most strongly to become group owner
     * and 0 least strongly; connectDevice applies these only in PEERS mode.
     */
    private final int groupOwnerIntentHigh = 15;
    private final int groupOwnerIntentLow = 0;

    /**
     * Service names this device advertises. The searching side accepts any DNS-SD instance name or
     * UPnP service name that contains these strings, not only exact matches.
     */
    private final String dnsSdInstanceName = "QDLink_DnsSd_Instance";
    private final String upnpDeviceName = "QDLink_UPnP_Device";

    /**
     * Service-found devices are dropped by getDeviceList once they have not been seen for more
     * than 30 s. Example: last seen at 70000 ms and read at 100000 ms gives exactly 30000, so the
     * device is kept; read at 100001 ms, it is removed.
     */
    private final int deviceMaxAgeSeconds = 30;

    private IntentFilter intentFilter;

    WifiP2pManager wifiP2pManager;
    WifiP2pManager.Channel channel;

    private BroadcastReceiver broadcastReceiver;

    /**
     * peerDevices is the latest framework peer list, used only in PEERS mode; it is null until the
     * first peer update and again after disable or uninitialize. deviceWithServiceList holds
     * devices matched by service responses, each with a last-seen time. Both are guarded by the
     * instance lock.
     */
    Collection<WifiP2pDevice> peerDevices;
    Collection<DeviceWithService> deviceWithServiceList;

    /**
     * Builds a new list on each call, so the caller may keep or change it. In service modes the
     * call also expires stale entries from the stored list. Peers whose status toDevice does not
     * map are skipped in both modes.
     */
    public List<Device> getDeviceList() {
        List<Device> list = new LinkedList<>();

        synchronized (this) {
            // Reads discoveryMode inside the lock, so one call uses a single source even if a
            // broadcast updates the lists meanwhile.
            if(discoveryMode == DISCOVERY_MODE_PEERS) {
                if (peerDevices == null) {
                    return list;
                }

                for (WifiP2pDevice peerDevice : peerDevices) {
                    Device device = toDevice(peerDevice);
                    if (device == null) {
                        continue;
                    }

                    list.add(device);
                }
            } else {
                long currentTime = System.currentTimeMillis();

                // An explicit Iterator is used so expired entries can be removed while iterating;
                // removing through the collection itself inside a for-each loop would throw
                // ConcurrentModificationException.
                Iterator<DeviceWithService> iterator = deviceWithServiceList.iterator();
                while(iterator.hasNext()) {
                    DeviceWithService deviceWithService = iterator.next();

                    if(currentTime-deviceWithService.lastSeenMillis>(deviceMaxAgeSeconds *1000)) {
                        iterator.remove();
                        continue;
                    }

                    Device device = toDevice(deviceWithService.device);
                    if (device == null) {
                        continue;
                    }

                    list.add(device);
                }
            }
        }

        return list;
    }

    WifiDirectListener listener;

    /**
     * Maps framework status to Device status: AVAILABLE becomes DISCONNECT, CONNECTED becomes
     * CONNECTED, INVITED becomes CONNECTING. FAILED, and any other status such as UNAVAILABLE,
     * leaves device null, so the peer is omitted from getDeviceList.
     */
    private WifiDirectManager.Device toDevice(WifiP2pDevice peerDevice) {
        Device device = null;
        int ret = peerDevice.status;
        switch(ret) {
            case WifiP2pDevice.AVAILABLE:
                device = new Device();
                device.status = Device.STATUS_DISCONNECT;
                break;

            case WifiP2pDevice.CONNECTED:
                device = new Device();
                device.status = Device.STATUS_CONNECTED;
                break;

            case WifiP2pDevice.INVITED:
                device = new Device();
                device.status = Device.STATUS_CONNECTING;
                break;

            case WifiP2pDevice.FAILED:
                break;
        }

        if(device == null) {
            return null;
        }

        // Name, address and owner flag are copied into a new Device, so later changes to the
        // framework object do not reach it.
        device.deviceName = peerDevice.deviceName;
        device.deviceAddress = peerDevice.deviceAddress;
        device.isOwner = peerDevice.isGroupOwner();

        return device;
    }

    /**
     * The group getters return values captured by processConnectionBroadcast. They are false or
     * null while no group is formed. MAC, network name and passphrase are filled only on API 18+,
     * where the group extra is read.
     */
    public boolean isGroupOwner() {
        return groupOwner;
    }

    public String getGroupOwnerMac() {
        return groupOwnerMac;
    }

    public String getGroupOwnerIp() {
        return groupOwnerIp;
    }

    public String getGroupNetworkName() {
        return groupNetworkName;
    }

    public String getGroupPassphrase() {
        return groupPassphrase;
    }

    /**
     * -1 means the channel is left alone. Any value of 0 or more is passed to setWifiP2pChannels
     * each time P2P becomes enabled on API 19+.
     */
    int operatingChannel = -1;

    /**
     * A null deviceName skips the rename step when P2P becomes enabled.
     */
    String deviceName = null;

    int toBeOwner = TO_BE_OWNER_FALSE;

    int discoveryMode = DISCOVERY_MODE_PEERS;

    /**
     * Replaced in initialize when the previous thread has already finished.
     */
    private Thread discoveryThread;

    /**
     * wifiP2pEnabled is true only between an enabled broadcast and the next disabled broadcast or
     * uninitialize, and nearly every public method returns early without it. discoveryActive is
     * set by startDiscovery and cleared by stopDiscovery for searching roles only, and it gates
     * DiscoveryThread.
     */
    boolean initialized = false;
    boolean wifiP2pEnabled = false;
    int discoveryState = 0;
    int connectState = 0;
    boolean discoveryActive;

    /**
     * START means a discoverPeers request was sent but not confirmed. STARTED is set by the
     * discovery-changed broadcast. Only INIT lets DiscoveryThread and discoverPeers request a new
     * peer discovery.
     */
    static final int DISCOVERY_STATE_INIT = 0;
    static final int DISCOVERY_STATE_START = 1;
    static final int DISCOVERY_STATE_STARTED = 2;

    /**
     * CONNECTING runs from connectDevice until a group forms, the connect fails, the timeout fires
     * or the connect is cancelled. CONNECTED follows a formed group, and INIT is every other case.
     */
    static final int CONNECT_STATE_INIT = 0;
    static final int CONNECT_STATE_CONNECTING = 1;
    static final int CONNECT_STATE_CONNECTED = 2;

    boolean groupOwner;
    String groupOwnerMac;
    String groupOwnerIp;
    String groupNetworkName;
    String groupPassphrase;

    /**
     * Handles the P2P on/off broadcast. Turning on prepares the device and starts discovery or
     * advertising; turning off drops all connection, discovery and group state.
     */
    private void processStateBroadcast(Intent intent) {
        int p2pState = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED);
        if(p2pState == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
            //P2P mode is enabled...
            Log.i(tag, "processStateBroadcast: Wifi P2P Enable");
            // Repeated enable broadcasts are ignored, so the reset, rename and group creation
            // below run once per off-to-on change.
            if(wifiP2pEnabled) {
                return;
            }
            wifiP2pEnabled = true;

            // wifiP2pEnabled is set just before these calls because both return early while it is
            // false. Any pending connect is cancelled and any existing group removed, so each
            // enable starts from no group.
            cancelDeviceConnect();

            disconnectDevice();

            if(Build.VERSION.SDK_INT>=16) {
                if(deviceName !=null) {
                    try {
                        // setDeviceName is looked up by reflection rather than called directly. If
                        // the method is missing or the call throws, the exception is logged and
                        // startup continues with the current name.
                        Method method = WifiP2pManager.class.getMethod("setDeviceName", WifiP2pManager.Channel.class, String.class, WifiP2pManager.ActionListener.class);
                        method.invoke(wifiP2pManager, channel, deviceName, new WifiP2pManager.ActionListener() {
                            @Override
                            public void onSuccess() {
                                Log.i(tag,"onSuccess: setDeviceName");
                            }

                            @Override
                            public void onFailure(int i) {
                                Log.e(tag, "onFailure: setDeviceName, errorCode: " + i);
                            }
                        });
                    } catch(Exception e) {
                        Log.e(tag, "setDeviceName: throws exception: " + e.toString());
                    }
                }
            }

            if(Build.VERSION.SDK_INT>=19) {
                if(operatingChannel>=0) {
                    try {
                        Method method = WifiP2pManager.class.getMethod("setWifiP2pChannels", WifiP2pManager.Channel.class, int.class, int.class, WifiP2pManager.ActionListener.class);
                        // Reflective call with the same fallback; it passes 0 and operatingChannel
                        // as the two int arguments.
                        method.invoke(wifiP2pManager, channel, 0, operatingChannel, new WifiP2pManager.ActionListener() {
                            @Override
                            public void onSuccess() {
                                Log.i(tag,"onSuccess: setWifiP2pChannels");
                            }

                            @Override
                            public void onFailure(int i) {
                                Log.e(tag, "onFailure: setWifiP2pChannels, errorCode: " + i);
                            }
                        });
                    } catch(Exception e) {
                        Log.e(tag, "setOperatingChannel: throws exception: " + e.toString());
                    }
                }
            }

            // Example: DNSSD mode with TRUE creates a group here, while PEERS mode with TRUE does
            // not and instead raises the owner intent in connectDevice. Only CREATE_GO creates a
            // group in PEERS mode.
            if((discoveryMode == DISCOVERY_MODE_PEERS && TO_BE_OWNER_CREATE_GO==toBeOwner) || (discoveryMode != DISCOVERY_MODE_PEERS && toBeOwner!=TO_BE_OWNER_FALSE)) {
                if(wifiP2pEnabled) {
                    // A group is created only when no connection is pending or established. The
                    // outcome arrives later as a connection broadcast, which moves connectState to
                    // CONNECTED.
                    if(connectState ==CONNECT_STATE_INIT) {
                        //create Group
                        Log.i(tag,"createGroup: call createGroup");
                        wifiP2pManager.createGroup(channel, new WifiP2pManager.ActionListener() {
                            @Override
                            public void onSuccess() {
                                Log.i(tag, "onSuccess: createGroup");
                            }

                            @Override
                            public void onFailure(int i) {
                                Log.e(tag, "onFailure: createGroup, errorCode: " + i);
                            }
                        });
                    }
                }
            }

            // Discovery or advertising restarts on every off-to-on change, so a Wi-Fi toggle
            // resumes the role chosen in initialize.
            startDiscovery();
        }
        else if(p2pState == WifiP2pManager.WIFI_P2P_STATE_DISABLED) {
            //P2P mode is disable...
            Log.i(tag, "processStateBroadcast: Wifi P2P Disable");
            // Repeated disable broadcasts are ignored.
            if(!wifiP2pEnabled) {
                return;
            }
            wifiP2pEnabled = false;

            // wifiP2pEnabled is already false, so stopDiscovery only clears discoveryActive (for
            // searching roles) and makes no framework call. Stopping the timer here keeps a later
            // timeout from reporting a failure for a connection that no longer exists.
            if(initialized) {
                stopCancelConnectTimer();
                stopDiscovery();
            }

            // The states are reset without calling the listener, so the app gets no
            // onJoinGroupFail or onLeaveGroup from this path.
            connectState = CONNECT_STATE_INIT;
            discoveryState = DISCOVERY_STATE_INIT;

            groupOwner = false;
            groupOwnerMac = null;
            groupOwnerIp = null;
            groupNetworkName = null;
            groupPassphrase = null;

            synchronized (this) {
                peerDevices = null;
                deviceWithServiceList.clear();
            }

            //TODO: send Disable broadcast to APP
            //TODO: if discover,connect is in progress, notify APP with fail message
        }
    }

    /**
     * The local discoveryState shadows the field, so the field is written through this. STARTED
     * becomes DISCOVERY_STATE_STARTED, and any other value becomes INIT, which lets
     * DiscoveryThread request discovery again.
     */
    private void processDiscoveryChangedBroadcast(Intent intent) {
        if(!wifiP2pEnabled) {
            return;
        }

        int discoveryState = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED);
        if(discoveryState==WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED) {
            Log.i(tag, "processDiscoveryChangedBroadcast: Discovery Start!");
            this.discoveryState = DISCOVERY_STATE_STARTED;
        } else {
            Log.i(tag, "processDiscoveryChangedBroadcast: Discovery Stop!");
            this.discoveryState = DISCOVERY_STATE_INIT;
        }
    }

    /**
     * Only PEERS mode uses the peer list; service modes fill deviceWithServiceList from response
     * listeners instead.
     */
    private void processPeersChangedBroadcast(Intent intent) {
        if(!wifiP2pEnabled) {
            return;
        }

        if(discoveryMode != DISCOVERY_MODE_PEERS) {
            return;
        }

        // On API 18+ the list comes with the broadcast. Older versions request it, and the result
        // arrives later on the main looper.
        if(Build.VERSION.SDK_INT>=18) {
            WifiP2pDeviceList peerDeviceList = intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);
            updatePeerList(peerDeviceList);
        } else {
            wifiP2pManager.requestPeers(channel, new WifiP2pManager.PeerListListener() {
                @Override
                public void onPeersAvailable(WifiP2pDeviceList peers) {
                    updatePeerList(peers);
                }
            });
        }
    }

    /**
     * The whole collection reference is replaced under the lock, and the listener is called after
     * the lock is released.
     */
    private void updatePeerList(WifiP2pDeviceList peers) {
        synchronized (this) {
            peerDevices = peers.getDeviceList();
        }

        if(listener!=null) {
            listener.onDeviceListUpdate();
        }
    }

    /**
     * Tracks group membership from the connection broadcast and reports join success, join failure
     * or leaving, based on connectState.
     */
    private void processConnectionBroadcast(Intent intent) {
        if(!wifiP2pEnabled) {
            return;
        }

        WifiP2pInfo info = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);

        if(info.groupFormed) {
            Log.i(tag,"processConnectionBroadcast: in the Group! groupOwnerAddress: " + info.groupOwnerAddress + ", groupFormed: " + info.groupFormed + ", isGroupOwner: " + info.isGroupOwner);

            // A formed group ends the pending connect, so the timeout must not fire a failure
            // afterwards.
            stopCancelConnectTimer();

            this.groupOwner = info.isGroupOwner;
            // getHostAddress gives the owner's IP address as text.
            this.groupOwnerIp = info.groupOwnerAddress.getHostAddress();

            if(Build.VERSION.SDK_INT>=18) {
                WifiP2pGroup wifiP2pGroup = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP);
                this.groupOwnerMac = wifiP2pGroup.getOwner().deviceAddress;
                this.groupNetworkName = wifiP2pGroup.getNetworkName();
                this.groupPassphrase = wifiP2pGroup.getPassphrase();
            }

            // The state moves to CONNECTED only once, under the lock that the timeout task also
            // uses. Repeated broadcasts for the same group therefore call onJoinGroupSucceed only
            // once. A group this device created itself also goes from INIT to CONNECTED and is
            // reported the same way.
            boolean joined = false;
            synchronized (this) {
                if(connectState !=CONNECT_STATE_CONNECTED) {
                    connectState = CONNECT_STATE_CONNECTED;
                    joined = true;
                }
            }
            if(joined) {
                if (listener != null) {
                    listener.onJoinGroupSucceed(groupOwner, groupOwnerMac, groupOwnerIp, groupNetworkName, groupPassphrase);
                }
            }
        } else {
            Log.i(tag,"processConnectionBroadcast: out of Group!");

            // Losing the group while CONNECTING reports a join failure, and losing it while
            // CONNECTED reports leaving. In INIT, for example after cancelDeviceConnect, no
            // callback is made.
            if(CONNECT_STATE_CONNECTING ==connectState) {
                stopCancelConnectTimer();
                connectState = CONNECT_STATE_INIT;
                if (listener != null) {
                    listener.onJoinGroupFail(optionZero, optionZero);
                }
            } else if(CONNECT_STATE_CONNECTED==connectState) {
                connectState = CONNECT_STATE_INIT;
                if (listener != null) {
                    listener.onLeaveGroup();
                }
            }

            this.groupOwner = false;
            this.groupOwnerMac=null;
            this.groupOwnerIp =null;
            this.groupNetworkName=null;
            this.groupPassphrase=null;
        }
    }

    /**
     * The role decides the calls. PEERS mode without CREATE_GO starts peer discovery at once.
     * DNSSD or UPNP with FALSE registers a response listener and a service request, and
     * DiscoveryThread then calls discoverServices every 3 s. DNSSD or UPNP as owner only
     * advertises. PEERS with CREATE_GO makes no call.
     */
    public void startDiscovery() {//called after APP has been ready to receive callback message
        if(!wifiP2pEnabled) {
            return;
        }

        Log.i(tag, "startDiscovery: called! mDiscoveryMode: " + discoveryMode);

        if(discoveryMode == DISCOVERY_MODE_PEERS && toBeOwner!=TO_BE_OWNER_CREATE_GO) {
            Log.i(tag, "startDiscovery: call discoverPeers!");
            wifiP2pManager.discoverPeers(channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    Log.i(tag, "onSuccess: startDiscovery::discoverPeers");
                }

                @Override
                public void onFailure(int i) {
                    Log.e(tag, "onFailure: startDiscovery::discoverPeers, reasonCode: " + i);
                }
            });
        }

        // Below API 16 only the peer discovery above runs. discoveryActive is also left unchanged,
        // and the thread is not started at that level.
        if(Build.VERSION.SDK_INT<16) {
            return;
        }

        if(DISCOVERY_MODE_DNSSD ==discoveryMode) {
            if(toBeOwner ==TO_BE_OWNER_FALSE) {
                if (wifiP2pEnabled) {
                    wifiP2pManager.setDnsSdResponseListeners(channel,
                            new WifiP2pManager.DnsSdServiceResponseListener() {

                                @Override
                                public void onDnsSdServiceAvailable(String instanceName, String registrationType,
                                                                    WifiP2pDevice device) {
                                    // Responses are filtered by name. A device already listed by
                                    // address only has its last-seen time refreshed and returns
                                    // without notifying. Only a newly added device triggers
                                    // onDeviceListUpdate, which runs outside the lock.
                                    if(instanceName.contains(dnsSdInstanceName)) {
                                        synchronized (WifiDirectManager.this) {
                                            for (DeviceWithService deviceWithService : deviceWithServiceList) {
                                                if (device.deviceAddress.equals(deviceWithService.device.deviceAddress)) {
                                                    deviceWithService.lastSeenMillis = System.currentTimeMillis();
                                                    return;
                                                }
                                            }
                                            deviceWithServiceList.add(new DeviceWithService(device, System.currentTimeMillis()));
                                        }

                                        if(listener!=null) {
                                            listener.onDeviceListUpdate();
                                        }
                                    }
                                }
                            }, new WifiP2pManager.DnsSdTxtRecordListener() {
                                // TXT records are received but not used.
                                @Override
                                public void onDnsSdTxtRecordAvailable(String fullDomain, Map<String, String> record,
                                                                      WifiP2pDevice device) {
                                }
                            });

                    WifiP2pDnsSdServiceRequest serviceRequest = WifiP2pDnsSdServiceRequest.newInstance();
                    wifiP2pManager.addServiceRequest(channel, serviceRequest, new WifiP2pManager.ActionListener() {
                        @Override
                        public void onSuccess() {
                            Log.i(tag, "onSuccess: addServiceRequest");
                        }

                        @Override
                        public void onFailure(int i) {
                            Log.e(tag, "onFailure: addServiceRequest, errorCode: " + i);
                        }
                    });
                }
            } else {
                if(wifiP2pEnabled) {
                    // Advertises under the fixed instance name with service type _ssplink._tcp and
                    // no TXT record map.
                    WifiP2pDnsSdServiceInfo serviceInfo = WifiP2pDnsSdServiceInfo.newInstance(dnsSdInstanceName, "_ssplink._tcp", null);
                    wifiP2pManager.addLocalService(channel, serviceInfo, new WifiP2pManager.ActionListener() {
                        @Override
                        public void onSuccess() {
                            Log.i(tag, "onSuccess: addLocalService");
                        }

                        @Override
                        public void onFailure(int i) {
                            Log.e(tag, "onFailure: addLocalService, errorCode: " + i);
                        }
                    });
                }
            }
        } else if(DISCOVERY_MODE_UPNP ==discoveryMode) {
            if (toBeOwner == TO_BE_OWNER_FALSE) {
                if(wifiP2pEnabled) {
                    wifiP2pManager.setUpnpServiceResponseListener(channel, new WifiP2pManager.UpnpServiceResponseListener() {
                        @Override
                        public void onUpnpServiceAvailable(List<String> uniqueServiceNames, WifiP2pDevice device) {
                            // The first matching name in a response decides. The device is
                            // refreshed or added once, and later names in the same list are not
                            // checked.
                            for (String uniqueServiceName : uniqueServiceNames) {
                                if (uniqueServiceName.contains(upnpDeviceName)) {
                                    synchronized (WifiDirectManager.this) {
                                        for (DeviceWithService deviceWithService : deviceWithServiceList) {
                                            if (device.deviceAddress.equals(deviceWithService.device.deviceAddress)) {
                                                deviceWithService.lastSeenMillis = System.currentTimeMillis();
                                                return;
                                            }
                                        }

                                        deviceWithServiceList.add(new DeviceWithService(device, System.currentTimeMillis()));
                                    }

                                    if (listener != null) {
                                        listener.onDeviceListUpdate();
                                    }

                                    return;
                                }
                            }
                        }
                    });

                    WifiP2pUpnpServiceRequest serviceRequest = WifiP2pUpnpServiceRequest.newInstance();
                    wifiP2pManager.addServiceRequest(channel, serviceRequest, new WifiP2pManager.ActionListener() {
                        @Override
                        public void onSuccess() {
                            Log.i(tag, "onSuccess: addServiceRequest");
                        }

                        @Override
                        public void onFailure(int i) {
                            Log.e(tag, "onFailure: addServiceRequest, errorCode: " + i);
                        }
                    });
                }
            } else {
                if(wifiP2pEnabled) {
                    // Each call advertises under a new random UUID. Searching devices match only
                    // on upnpDeviceName, so the UUID does not affect discovery.
                    WifiP2pUpnpServiceInfo upnpServiceInfo = WifiP2pUpnpServiceInfo.newInstance(UUID.randomUUID().toString(), upnpDeviceName, null);
                    wifiP2pManager.addLocalService(channel, upnpServiceInfo, new WifiP2pManager.ActionListener() {
                        @Override
                        public void onSuccess() {
                            Log.i(tag, "onSuccess: addLocalService");
                        }

                        @Override
                        public void onFailure(int i) {
                            Log.e(tag, "onFailure: addLocalService, errorCode: " + i);
                        }
                    });
                }
            }
        }

        // discoveryActive is set only for searching roles. Example: DNSSD with TRUE only
        // advertises, so the flag stays as it was and DiscoveryThread does not call
        // discoverServices for it.
        if((discoveryMode==DISCOVERY_MODE_PEERS && toBeOwner!=TO_BE_OWNER_CREATE_GO) || toBeOwner==TO_BE_OWNER_FALSE) {
            discoveryActive = true;
        }
    }
    /**
     * Stops what startDiscovery began for the current role. discoveryActive is cleared before the
     * enabled check, so polling stops even when P2P is already off. Below API 16 the method
     * returns before touching anything.
     */
    public void stopDiscovery() {
        if(Build.VERSION.SDK_INT<16) {
            return;
        }

        if((discoveryMode==DISCOVERY_MODE_PEERS && toBeOwner!=TO_BE_OWNER_CREATE_GO) || toBeOwner==TO_BE_OWNER_FALSE) {
            discoveryActive = false;
        }

        if(!wifiP2pEnabled) {
            return;
        }

        if(discoveryMode==DISCOVERY_MODE_PEERS && toBeOwner!=TO_BE_OWNER_CREATE_GO) {
            // stopPeerDiscovery is sent only when a discovery was requested or confirmed, not in
            // INIT.
            if (discoveryState !=DISCOVERY_STATE_INIT) {
                Log.i(tag, "stopPeersDiscovery: call stopPeerDiscovery!");
                wifiP2pManager.stopPeerDiscovery(channel, new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        Log.i(tag, "onSuccess: stopPeerDiscovery");
                    }

                    @Override
                    public void onFailure(int i) {
                        Log.e(tag, "onFailure: stopPeerDiscovery, reasonCode: " + i);
                    }
                });
            }
        } else {
            if(toBeOwner==TO_BE_OWNER_FALSE) {
                if(wifiP2pEnabled) {
                    wifiP2pManager.clearServiceRequests(channel, new WifiP2pManager.ActionListener() {
                        @Override
                        public void onSuccess() {
                            Log.i(tag, "onSuccess: clearServiceRequests");
                        }

                        @Override
                        public void onFailure(int i) {
                            Log.e(tag, "onFailure: clearServiceRequests, errorCode: " + i);
                        }
                    });
                }
            } else {
                if(wifiP2pEnabled) {
                    wifiP2pManager.clearLocalServices(channel, new WifiP2pManager.ActionListener() {
                        @Override
                        public void onSuccess() {
                            Log.i(tag, "onSuccess: clearLocalServices");
                        }

                        @Override
                        public void onFailure(int i) {
                            Log.e(tag, "onFailure: clearLocalServices, errorCode: " + i);
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns true when this manager is connecting or connected, or when any listed peer is in
     * INVITED status. DiscoveryThread then skips discoverPeers so a negotiation in progress is not
     * disturbed by a new discovery.
     */
    private boolean hasPendingConnection(WifiP2pDeviceList peers) {
        if(CONNECT_STATE_INIT!=connectState) {
            return true;
        }

        for (WifiP2pDevice device : peers.getDeviceList()) {
            if (WifiP2pDevice.INVITED == device.status) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sets START before the request so the next DiscoveryThread pass does not send a second one. A
     * failure resets the state to INIT so the next poll retries. A success keeps START until the
     * discovery-changed broadcast sets STARTED or INIT.
     */
    private void discoverPeers() {
        if(!wifiP2pEnabled) {
            return;
        }

        if(discoveryState != DISCOVERY_STATE_INIT) {
            return;
        }
        discoveryState = DISCOVERY_STATE_START;

        Log.i(tag, "discoverPeers: call discoverPeers!");
        wifiP2pManager.discoverPeers(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.i(tag, "onSuccess: discoverPeers");
            }

            @Override
            public void onFailure(int i) {
                Log.e(tag, "onFailure: discoverPeers, reasonCode: " + i);
                discoveryState = DISCOVERY_STATE_INIT;
            }
        });
    }

    //---create Group---
    private void createGroup() {
        // Asks the framework to form a group with this device as owner, only when P2P is on and
        // connectState is INIT. The result arrives as a connection broadcast.
        if (wifiP2pEnabled) {
            if(connectState ==CONNECT_STATE_INIT) {
                Log.i(tag,"createGroup: call createGroup");
                wifiP2pManager.createGroup(channel, new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        Log.i(tag, "onSuccess: createGroup");
                    }

                    @Override
                    public void onFailure(int i) {
                        Log.e(tag, "onFailure: createGroup, errorCode: " + i);
                    }
                });
            }
        }
    }

    /**
     * One round of service discovery for the request registered in startDiscovery; success is
     * silent and failure is logged. DiscoveryThread calls it every 3 s in service modes.
     */
    private void discoverServices() {
        if(!wifiP2pEnabled) {
            return;
        }

        wifiP2pManager.discoverServices(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int i) {
                Log.e(tag, "onFailure: discoverServices, reasonCode: " + i);
            }
        });
    }

    //---add DNS-SD Service---
    private void addDnsSdService() {
        // Advertises the DNS-SD service exactly as the owner branch of startDiscovery does.
        if(!wifiP2pEnabled) {
            return;
        }

        WifiP2pDnsSdServiceInfo serviceInfo = WifiP2pDnsSdServiceInfo.newInstance(dnsSdInstanceName, "_ssplink._tcp", null);
        wifiP2pManager.addLocalService(channel, serviceInfo, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.i(tag, "onSuccess: addLocalService");
            }

            @Override
            public void onFailure(int i) {
                Log.e(tag, "onFailure: addLocalService, errorCode: " + i);
            }
        });
    }

    /**
     * Registers the DNS-SD response filter and a service request exactly as the searching branch
     * of startDiscovery does. Matches are deduplicated by device address.
     */
    private void addDnsSdServiceRequest() {
        if(!wifiP2pEnabled) {
            return;
        }

        wifiP2pManager.setDnsSdResponseListeners(channel,
                new WifiP2pManager.DnsSdServiceResponseListener() {

                    @Override
                    public void onDnsSdServiceAvailable(String instanceName, String registrationType,
                                                        WifiP2pDevice device) {
                        if(instanceName.contains(dnsSdInstanceName)) {
                            synchronized (WifiDirectManager.this) {
                                for (DeviceWithService deviceWithService : deviceWithServiceList) {
                                    if (device.deviceAddress.equals(deviceWithService.device.deviceAddress)) {
                                        deviceWithService.lastSeenMillis = System.currentTimeMillis();
                                        return;
                                    }
                                }
                                deviceWithServiceList.add(new DeviceWithService(device, System.currentTimeMillis()));
                            }

                            if(listener!=null) {
                                listener.onDeviceListUpdate();
                            }
                        }
                    }
                }, new WifiP2pManager.DnsSdTxtRecordListener() {
                    @Override
                    public void onDnsSdTxtRecordAvailable(String fullDomain, Map<String, String> record,
                                                          WifiP2pDevice device) {
                    }
                });

        WifiP2pDnsSdServiceRequest serviceRequest = WifiP2pDnsSdServiceRequest.newInstance();
        wifiP2pManager.addServiceRequest(channel, serviceRequest, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.i(tag, "onSuccess: addServiceRequest");
            }

            @Override
            public void onFailure(int i) {
                Log.e(tag, "onFailure: addServiceRequest, errorCode: " + i);
            }
        });
    }

    /**
     * Advertises the UPnP service under a new random UUID, as the owner branch of startDiscovery
     * does.
     */
    private void addUpnpService() {
        if(!wifiP2pEnabled) {
            return;
        }

        WifiP2pUpnpServiceInfo upnpServiceInfo = WifiP2pUpnpServiceInfo.newInstance(UUID.randomUUID().toString(), upnpDeviceName, null);
        wifiP2pManager.addLocalService(channel, upnpServiceInfo, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.i(tag, "onSuccess: addLocalService");
            }

            @Override
            public void onFailure(int i) {
                Log.e(tag, "onFailure: addLocalService, errorCode: " + i);
            }
        });
    }

    /**
     * Registers the UPnP response filter and a service request, as the searching branch of
     * startDiscovery does.
     */
    private void addUpnpServiceRequest() {
        if(!wifiP2pEnabled) {
            return;
        }

        wifiP2pManager.setUpnpServiceResponseListener(channel, new WifiP2pManager.UpnpServiceResponseListener() {

            @Override
            public void onUpnpServiceAvailable(List<String> uniqueServiceNames, WifiP2pDevice device) {
                for (String uniqueServiceName : uniqueServiceNames) {
                    if (uniqueServiceName.contains(upnpDeviceName)) {
                        synchronized (WifiDirectManager.this) {
                            for (DeviceWithService deviceWithService : deviceWithServiceList) {
                                if (device.deviceAddress.equals(deviceWithService.device.deviceAddress)) {
                                    deviceWithService.lastSeenMillis = System.currentTimeMillis();
                                    return;
                                }
                            }

                            deviceWithServiceList.add(new DeviceWithService(device, System.currentTimeMillis()));
                        }

                        if (listener != null) {
                            listener.onDeviceListUpdate();
                        }

                        return;
                    }
                }
            }
        });

        WifiP2pUpnpServiceRequest serviceRequest = WifiP2pUpnpServiceRequest.newInstance();
        wifiP2pManager.addServiceRequest(channel, serviceRequest, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.i(tag, "onSuccess: addServiceRequest");
            }

            @Override
            public void onFailure(int i) {
                Log.e(tag, "onFailure: addServiceRequest, errorCode: " + i);
            }
        });
    }

    /**
     * Removes every local service this channel advertised; it does nothing while P2P is off.
     */
    private void clearLocalServices() {
        if(!wifiP2pEnabled) {
            return;
        }

        wifiP2pManager.clearLocalServices(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.i(tag, "onSuccess: clearLocalServices");
            }

            @Override
            public void onFailure(int i) {
                Log.e(tag, "onFailure: clearLocalServices, errorCode: " + i);
            }
        });
    }

    /**
     * Removes every service request this channel added; it does nothing while P2P is off.
     */
    private void clearServiceRequests() {
        if(!wifiP2pEnabled) {
            return;
        }

        wifiP2pManager.clearServiceRequests(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.i(tag, "onSuccess: clearServiceRequests");
            }

            @Override
            public void onFailure(int i) {
                Log.e(tag, "onFailure: clearServiceRequests, errorCode: " + i);
            }
        });
    }

    /**
     * Starts joining the device with the given address. Calls are ignored while P2P is off, while
     * a connect is already pending, and for a null or empty address.
     */
    public void connectDevice(String deviceAddress) {
        if(!wifiP2pEnabled) {
            return;
        }

        if(CONNECT_STATE_CONNECTING ==connectState) {
            return;
        }

        if(deviceAddress ==null || deviceAddress.equals("")) {
            return;
        }

        Log.i(tag, "connectDevice: called!");

        // Only INIT moves to CONNECTING and fires onJoinGroupStart. From CONNECTED the state stays
        // CONNECTED, no start callback fires, and the connect request is still sent.
        if(connectState ==CONNECT_STATE_INIT) {
            connectState = CONNECT_STATE_CONNECTING;
            //send message to APP, connecting inform current UI for connecting hint.
            if (listener != null) {
                listener.onJoinGroupStart();
            }
        }

        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = deviceAddress;
        // The owner intent is set only in PEERS mode, to 15 for TRUE and 0 for FALSE. CREATE_GO
        // and both service modes leave the config default.
        if(discoveryMode ==DISCOVERY_MODE_PEERS) {
            if(TO_BE_OWNER_TRUE==toBeOwner) {
                config.groupOwnerIntent = groupOwnerIntentHigh;//force to be group owner
            } else if(toBeOwner ==TO_BE_OWNER_FALSE) {
                config.groupOwnerIntent = groupOwnerIntentLow;//try to be client
            }
        }

        wifiP2pManager.connect(channel, config, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.i(tag, "onSuccess: connect");
            }

            // An immediate rejection stops the timeout and reports failure only if the state is
            // still CONNECTING, so a connect sent from CONNECTED fails silently.
            @Override
            public void onFailure(int i) {
                Log.e(tag, "onFailure: connect, errorCode: " + i);
                stopCancelConnectTimer();
                if(CONNECT_STATE_CONNECTING ==connectState) {
                    connectState = CONNECT_STATE_INIT;
                    //send message to APP
                    if (listener != null) {
                        listener.onJoinGroupFail(optionZero, optionZero);
                    }
                }
            }
        });

        // Any earlier Timer and task are cancelled first, so only one timeout is ever pending;
        // Timer.cancel also ends that Timer's thread.
        if(connectTimeoutTask!=null) {
            connectTimeoutTask.cancel();
            connectTimeoutTask = null;
        }
        if(connectTimer!=null) {
            connectTimer.cancel();
            connectTimer = null;
        }

        connectTimer = new Timer();
        // Runs on the Timer thread after 60000 ms. The CONNECTING check and the reset to INIT
        // happen together under the instance lock, which the connection handler also takes when it
        // marks CONNECTED. A group reported just before the timeout therefore is not also reported
        // as a failure.
        connectTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                Log.i(tag,"CancelConnect: TIMEOUT!");

                if(!wifiP2pEnabled) {
                    return;
                }

                // On timeout while still connecting, the failure is reported and cancelConnect is
                // sent to the framework.
                synchronized (WifiDirectManager.this) {
                    if(CONNECT_STATE_CONNECTING !=connectState) {
                        return;
                    }
                    connectState = CONNECT_STATE_INIT;
                }

                //send message to APP
                if (listener != null) {
                    listener.onJoinGroupFail(optionZero, optionZero);
                }

                // cancelConnect is sent only after the state has been reset and the failure
                // reported.
                wifiP2pManager.cancelConnect(channel, new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        Log.i(tag, "onSuccess: cancelConnect");
                    }

                    @Override
                    public void onFailure(int i) {
                        Log.e(tag, "onFailure: cancelConnect, errorCode: " + i);
                    }
                });
            }
        };
        connectTimer.schedule(connectTimeoutTask, connectTimeoutSeconds *1000);
    }

    /**
     * Stops the timeout and moves CONNECTING back to INIT without calling onJoinGroupFail. The
     * later out-of-group broadcast then finds INIT and also stays silent. cancelConnect is sent
     * whatever the state was.
     */
    public void cancelDeviceConnect() {
        if(!wifiP2pEnabled) {
            return;
        }

        Log.i(tag, "cancelDeviceConnect: call cancelConnect");

        stopCancelConnectTimer();

        if(CONNECT_STATE_CONNECTING ==connectState) {
            connectState = CONNECT_STATE_INIT;
        }

        wifiP2pManager.cancelConnect(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.i(tag, "onSuccess: cancelConnect");
            }

            @Override
            public void onFailure(int i) {
                Log.e(tag, "onFailure: cancelConnect, errorCode: " + i);
            }
        });
    }

    /**
     * Asks the framework to remove the current group. onLeaveGroup comes later from the connection
     * broadcast, and only if connectState was CONNECTED.
     */
    public void disconnectDevice() {
        if(!wifiP2pEnabled) {
            return;
        }

        Log.i(tag, "disconnectDevice: call removeGroup");

        wifiP2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.i(tag, "onSuccess: removeGroup");
            }

            @Override
            public void onFailure(int i) {
                Log.e(tag, "onFailure: removeGroup, errorCode: " + i);
            }
        });
    }

    //private function area---2---start
    private Timer connectTimer = null;
    /**
     * One Timer and its task exist per pending connect; both are null when no timeout is armed.
     */
    private TimerTask connectTimeoutTask = null;

    /**
     * Applies the stored name by reflection, with the same fallback as the enable path in
     * processStateBroadcast.
     */
    private void applyDeviceName() {
        if(Build.VERSION.SDK_INT>=16) {
            if(deviceName !=null) {
                try {
                    Method method = WifiP2pManager.class.getMethod("setDeviceName", WifiP2pManager.Channel.class, String.class, WifiP2pManager.ActionListener.class);
                    method.invoke(wifiP2pManager, channel, deviceName, new WifiP2pManager.ActionListener() {
                        @Override
                        public void onSuccess() {
                            Log.i(tag,"onSuccess: setDeviceName");
                        }

                        @Override
                        public void onFailure(int i) {
                            Log.e(tag, "onFailure: setDeviceName, errorCode: " + i);
                        }
                    });
                } catch(Exception e) {
                    Log.e(tag, "setDeviceName: throws exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Applies the stored channel by reflection on API 19+, passing 0 and operatingChannel, with
     * the same fallback as the enable path.
     */
    private void applyOperatingChannel() {
        if(Build.VERSION.SDK_INT>=19) {
            if(operatingChannel>=0) {
                try {
                    Method method = WifiP2pManager.class.getMethod("setWifiP2pChannels", WifiP2pManager.Channel.class, int.class, int.class, WifiP2pManager.ActionListener.class);
                    method.invoke(wifiP2pManager, channel, 0, operatingChannel, new WifiP2pManager.ActionListener() {
                        @Override
                        public void onSuccess() {
                            Log.i(tag,"onSuccess: setWifiP2pChannels");
                        }

                        @Override
                        public void onFailure(int i) {
                            Log.e(tag, "onFailure: setWifiP2pChannels, errorCode: " + i);
                        }
                    });
                } catch(Exception e) {
                    Log.e(tag, "setOperatingChannel: throws exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Re-arms the 60 s timeout. Unlike the task in connectDevice, this one does not take the lock.
     * It reports onJoinGroupFail and sends cancelConnect whenever P2P is still on, whatever
     * connectState is.
     */
    private void restartConnectTimer() {
        if(connectTimeoutTask!=null) {
            connectTimeoutTask.cancel();
            connectTimeoutTask = null;
        }
        if(connectTimer!=null) {
            connectTimer.cancel();
            connectTimer = null;
        }

        connectTimer = new Timer();
        connectTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                Log.i(tag,"CancelConnect: TIMEOUT!");

                if(!wifiP2pEnabled) {
                    return;
                }

                if(CONNECT_STATE_CONNECTING ==connectState) {
                    connectState = CONNECT_STATE_INIT;
                }

                //send message to APP
                if (listener != null) {
                    listener.onJoinGroupFail(optionZero, optionZero);
                }

                wifiP2pManager.cancelConnect(channel, new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        Log.i(tag, "onSuccess: cancelConnect");
                    }

                    @Override
                    public void onFailure(int i) {
                        Log.e(tag, "onFailure: cancelConnect, errorCode: " + i);
                    }
                });
            }
        };
        connectTimer.schedule(connectTimeoutTask, connectTimeoutSeconds *1000);
    }

    /**
     * Can be called when no timer is pending; afterwards both references are null.
     */
    final void stopCancelConnectTimer() {
        Log.i(tag, "stopCancelConnectTimer: ");
        if(connectTimeoutTask!=null) {
            connectTimeoutTask.cancel();
            connectTimeoutTask = null;
        }
        if(connectTimer!=null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }

    //private function area---2---end
    //Inner Class area---3---start
    public class Device {
        /**
         * Status values produced by toDevice from the framework status.
         */
        public static final int STATUS_DISCONNECT = 0;
        public static final int STATUS_CONNECTING = 1;
        public static final int STATUS_CONNECTED =2;

        /**
         * Public snapshot fields filled by toDevice; changing them does not affect the manager.
         */
        public String deviceName;
        public String deviceAddress;
        public int status;
        public boolean isOwner;

    }

    /**
     * Pairs a framework device found through a service response with the time it was last seen.
     * That time is refreshed under the instance lock and checked by getDeviceList.
     */
    class DeviceWithService {
        DeviceWithService(WifiP2pDevice device,long lastSeenMillis) {
            this.device =device;
            this.lastSeenMillis =lastSeenMillis;
        }
        WifiP2pDevice device;
        long lastSeenMillis;
    }

    /**
     * Polls about every 3 s while initialized is true. In PEERS mode it requests the peer list
     * when P2P is on, discovery is active and both states are INIT, then calls discoverPeers
     * unless a connection is pending. Service modes call discoverServices unless a connect is
     * pending. Example: in DNSSD mode after joining, connectState is CONNECTED, so service
     * discovery continues.
     */
    private class DiscoveryThread implements Runnable {

        @Override
        public void run() {
            Log.i(tag, "run: DiscoveryThread START!");
            while (initialized) {
                if (discoveryMode == DISCOVERY_MODE_PEERS) {
                    if (!wifiP2pEnabled || !discoveryActive || discoveryState != DISCOVERY_STATE_INIT ||
                            connectState != CONNECT_STATE_INIT) {
                        // TODO: if working state changed, stop discoverPeers()
                    } else {
                        wifiP2pManager.requestPeers(channel, new WifiP2pManager.PeerListListener() {
                            @Override
                            public void onPeersAvailable(WifiP2pDeviceList peers) {
                                // The callback runs later on the main looper, so the conditions
                                // are checked again before discovery is requested.
                                if (!wifiP2pEnabled || !discoveryActive || discoveryState != DISCOVERY_STATE_INIT) {
                                // TODO: if working state changed, stop discoverPeers()
                                } else {
                                    if (!hasPendingConnection(peers)) {
                                        discoverPeers();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    if (!wifiP2pEnabled || !discoveryActive || connectState == CONNECT_STATE_CONNECTING) {
                        // TODO: if working state changed, stop discoverServices()
                    } else {
                        discoverServices();
                    }
                }

                try {
                    // Sleeps 3 * 1000 = 3000 ms. An interrupt is logged and the loop continues, so
                    // the loop ends only when initialized is false.
                    Thread.sleep(optionThree *1000);
                } catch (Exception e) {
                    Log.e(tag, "run: sleep error: " + e.toString());
                }
            }

            Log.i(tag, "run: DiscoveryThread END!");
        }
    }

    /**
     * Runs on the main thread, since it is registered without a handler. It maps each action
     * string to a small number and dispatches on it; an unlisted action leaves -1 and nothing
     * runs.
     */
    private class WifiDirectBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A switch on a null String throws NullPointerException, so a null action is dropped
            // first.
            if(action ==null) {
                return;
            }

            int actionEnum = -1;
            switch(action) {
                case WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION:
                    actionEnum =0;
                    break;

                case WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION:
                    actionEnum =1;
                    break;

                case WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION:
                    actionEnum =2;
                    break;

                case WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION:
                    actionEnum =3;
                    break;
            }

            switch (actionEnum) {
                case 0:
                    //state changed
                    processStateBroadcast(intent);
                    break;

                case 1:
                    //discovery changed
                    processDiscoveryChangedBroadcast(intent);
                    break;

                case 2:
                    //peers discovered
                    processPeersChangedBroadcast(intent);
                    break;

                case 3:
                    //connection state changed
                    processConnectionBroadcast(intent);
                    break;
            }
        }
    }
    //Inner Class area---3---end
}
