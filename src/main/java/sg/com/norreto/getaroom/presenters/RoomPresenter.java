/*
 * Runs one video call room. It subscribes to the shared Otto bus for connection, media and peer
 * events, forwards them to the RoomView, and drives the Skylink connection held by the connection
 * service. Once connectionString is non-null, a mute toggle or screen change connects through
 * connectIfReady. onConnect marks the presenter connected, so later mutes reach the SDK.
 * Speakerphone mode decides whether the proximity sensor listener runs, and that listener turns
 * the screen off and on by holding a wake lock and forcing video mute. The owner must call
 * onResume, onPause and onDestroy; onDestroy disconnects, releases the wake lock, stops audio
 * routing and unregisters from the bus.
 */
package sg.com.norreto.getaroom.presenters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.events.ConnectivityChangedEvent;
import sg.com.norreto.getaroom.events.OnCallCancelledEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.LCSConnectedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.LCSDisconnectedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.LCSWarningMessageEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MSAudioChangedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MSLocalMediaReceivedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MSRemoteMediaReceivedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MSVideoChangedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MSVideoSizeChangedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.RPSRemotePeerJoinEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.RPSRemotePeerLeaveEvent;
import sg.com.norreto.getaroom.sdkinteractor.services.BusService;
import sg.com.norreto.getaroom.sdkinteractor.services.SkylinkConnectionService;
import sg.com.norreto.getaroom.services.AudioRouter;
import sg.com.norreto.getaroom.services.RestClient;
import sg.com.norreto.getaroom.services.SkylinkApiService;
import sg.com.norreto.getaroom.views.RoomView;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

public class RoomPresenter implements SensorEventListener {

    static final String logTag = RoomPresenter.class.getCanonicalName();

    RoomView view;
    /**
     * Not assigned inside this class and stays null until set from outside; until then
     * connectIfReady does nothing.
     */
    String connectionString;
    private Bus bus;
    private SkylinkApiService apiService;
    private final String roomName;
    /**
     * Peer ids counted as part of the call. onRemotePeerJoin adds an id only while fewer than two
     * remote videos exist, and onRemotePeerLeave removes it.
     */
    private ArrayList<String> remotePeerIds = new ArrayList<>();
    private boolean audioMuted = false;
    /**
     * Effective local video mute, which is also forced true while the screen is off;
     * videoMutedByUser keeps the user's own choice.
     */
    private boolean videoMuted = false;
    /**
     * The user's own video mute, which turning the screen on gives back.
     */
    private boolean videoMutedByUser = false;
    /**
     * Set only by onConnect and cleared by onDisconnect. Mute calls reach the SDK, and onDestroy
     * disconnects, only while this is true.
     */
    private boolean connected = false;
    /**
     * Changed only by onScreenClicked; the timed menu display from the constructor leaves it
     * false.
     */
    private boolean menuVisible = false;
    /**
     * Starts true, so the first onResume leaves the sensor listener off and keeps the screen on.
     */
    private boolean speakerphoneOn = true;
    private SkylinkConnectionService connectionService;
    private AudioRouter audioRouter;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    public RoomPresenter (SkylinkConnectionService connectionService, RoomView view, String roomName,
            Context context) {
        this.view = view;
        // init the Bus instance and register to the Bus subscriber
        this.bus = BusService.getServiceBusInstance();
        this.bus.register(this);
        apiService = RestClient.getApiService();
        this.connectionService = connectionService;

        view.loadFont(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_awesome)));

        this.roomName = roomName;

        // The router is initialised with the AudioManager before routing starts. Routing uses the
        // application context, the same one onDestroy stops it with.
        initAudioRouter(context);
        audioRouter.startAudioRouting(context.getApplicationContext());

        showMenuTemporarily();
        // Must run before onResume or onDestroy, which use sensorManager and wakeLock.
        initSensors(context);
    }

    private void initSensors (Context context) {
        int field = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK; // kept if the lookup below fails
        //noinspection TryWithIdenticalCatches
        try {
            field = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
        }
        catch (NoSuchFieldException e) {
            Log.e(logTag, e.getMessage(), e);
        }
        catch (IllegalAccessException e) {
            Log.e(logTag, e.getMessage(), e);
        }

        powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // The tag comes from the activity's local class name, so context must be an Activity; any
        // other Context fails the cast with ClassCastException.
        wakeLock = powerManager.newWakeLock(field, ((Activity)context).getLocalClassName());
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Uses the argument rather than the field and passes an empty second argument. It does nothing
     * when roomName is null, and it leaves connected unset until onConnect arrives.
     */
    void connectToRoom (String connectionString) {
        if (roomName != null) {
            connectionService.getSkylinkConnection().connectToRoom(connectionString, "");
        }
    }

    private void showMenuTemporarily () {
        view.showMenu();
        // hide after 2 seconds
        new Handler().postDelayed(new HideMenuTask(this), 2000);
    }

    /**
     * Only the first call fetches the AudioRouter instance and initialises it with the system
     * AudioManager.
     */
    private void initAudioRouter (Context context) {
        if (audioRouter == null) {
            audioRouter = AudioRouter.getInstance();
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            audioRouter.init(audioManager);
        }
    }

    /**
     * Connects only while not connected and once connectionString is non-null; it runs before every
     * mute change.
     */
    private void connectIfReady () {
        if (!connected && connectionString != null) {
            connectToRoom(connectionString);
        }
    }

    /**
     * Order is connect attempt, then SDK mute, then UI. Because connected only turns true in
     * onConnect, a value set before that point is kept locally and not sent here.
     */
    private void applyVideoState () {

        connectIfReady();

        if (connected) {
            connectionService.getSkylinkConnection().muteLocalVideo(videoMuted);
        }

        updateSelfVideoUi();
    }

    private void updateSelfVideoUi () {
        if (videoMuted) {
            view.showSelfVideoMuted();
        }
        else {
            view.showSelfVideoUnmuted();
        }
    }

    private void updateSelfAudioUi () {
        if (audioMuted) {
            view.showSelfAudioMuted();
        }
        else {
            view.showSelfAudioUnmuted();
        }
    }

    private void updateSpeakerphoneUi () {
        if (speakerphoneOn) {
            view.enableSpeakerphoneMode();
        }
        else {
            view.enablePhoneAudioMode();
        }
    }

    private void applySpeakerphoneMode () {

        // Proximity sensor is only needed when on "phone mode" with low speaker, otherwise the
        // screen will remain unnecessarily turned off.
        if (speakerphoneOn) {

            sensorManager.unregisterListener(this);
            turnScreenOn();

        }
        else {

            // Phone mode starts with the screen off. The first sensor reading then decides: near
            // (0) keeps it off, and any other value turns it on.
            turnScreenOff();
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        audioRouter.updateSpeakerphoneMode(speakerphoneOn);
    }

    /**
     * Forces video mute without touching videoMutedByUser, so turnScreenOn can restore the user's
     * choice. For example, with the user unmuted, screen off gives videoMuted true and screen on
     * gives false again. Acquiring only when not held keeps the lock at a single hold.
     */
    private void turnScreenOff () {
        videoMuted = true;
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        applyVideoState();
        updateSpeakerphoneUi();
    }

    /**
     * Screen on gives back the user's own video mute. Releasing an unheld reference-counted wake
     * lock throws, hence the isHeld check.
     */
    private void turnScreenOn () {
        videoMuted = videoMutedByUser;
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        applyVideoState();
        updateSpeakerphoneUi();
    }

    /**
     * Connection warnings are only logged; the view is not told.
     */
    @Subscribe
    public void OnError (LCSWarningMessageEvent event) {
        String message = event.getMessage();
        Log.e(logTag, "connerror" + message);
    }

    public void enterRoom (String appKey) {
        // Make api call to get connection string constant
        apiService.getConnectionString(appKey, roomName, new ConnectionStringCallback(this));
    }

    /**
     * Unlocks the room, which onRemotePeerJoin locks, when a connection exists, then finishes the
     * activity. Disconnecting is left to onDestroy.
     */
    public void exitCall () {
        SkylinkConnection skylinkConnection = connectionService.getSkylinkConnection();
        if (skylinkConnection != null) {
            skylinkConnection.unlockRoom();
        }
        view.finishActivity();
    }

    @Override
    public void onAccuracyChanged (Sensor sensor, int i) {
    }

    /**
     * Uses the same order as applyVideoState: toggle, try to connect, send to the SDK only when
     * connected, then update the UI.
     */
    public void onAudioToggleClicked () {
        audioMuted = !audioMuted;

        connectIfReady();

        if (connected) {
            connectionService.getSkylinkConnection().muteLocalAudio(audioMuted);
        }

        updateSelfAudioUi();
    }

    @Subscribe
    public void onCallCancelled (OnCallCancelledEvent cancelledEvent) {
        // Show alert that peer has left
        view.showPeerLeaveAlert();
    }

    /**
     * The only place connected becomes true. After this, toggles reach the SDK; mute values chosen
     * earlier are not re-sent here.
     */
    @Subscribe
    public void onConnect (LCSConnectedEvent event) {
        Log.e(logTag, "conn success" + event.getMessage());
        view.isAlreadyConnected(true);
        connected = true;
        view.showConnectedToRoomMessage();
    }

    @Subscribe
    public void onConnectivityChanged (ConnectivityChangedEvent connectivityChangedEvent) {
        // broadcast lets connectivity handler know if network is available
        if (!connectivityChangedEvent.isNetworkAvailable()) {
            // Show prompt that connectivity is not available
            view.showConnectionUnavailableMessage();
        }
    }

    /**
     * Disconnects only when a connection exists and onConnect has been seen. Routing stops on the
     * application context, the same one it started with, and a wake lock held in phone mode is
     * released.
     */
    public void onDestroy (Context context) {

        if (connectionService.getSkylinkConnection() != null && connected) {
            connectionService.getSkylinkConnection().disconnectFromRoom();
        }

        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        audioRouter.stopAudioRouting(context.getApplicationContext());
        // unregister from the bus service
        bus.unregister(this);
    }

    /**
     * Clearing connected lets the next mute toggle reconnect through connectIfReady, because
     * connectionString stays set.
     */
    @Subscribe
    public void onDisconnect (LCSDisconnectedEvent event) {
        Log.d(logTag, "connerror " + event.getMessage());
        // show message that has been disconnected
        view.showCallDisconnected();
        connected = false;
    }

    @Subscribe
    public void onLocalMediaReceived (MSLocalMediaReceivedEvent event) {
        // Inform the waiting of peers
        view.showWaitingForPeerMessage();
    }

    /**
     * Only the sensor listener is removed. A wake lock held in phone mode stays held until
     * onResume reapplies the mode or onDestroy releases it.
     */
    public void onPause (Context context){
        sensorManager.unregisterListener(this);
    }

    @Subscribe
    public void onPeerAudioChanged (MSAudioChangedEvent event) {
        if (event.isMuted()) {
            // Show peer audio turned off
            view.showAudioMutedMessage(event.getRemotePeerId());
        }
        else {
            // Show peer audio turned on
            view.showAudioUnmutedMessage(event.getRemotePeerId());
        }
    }

    @Subscribe
    public void onPeerMediaReceived (MSRemoteMediaReceivedEvent event) {
        // Show loading of peer Images
        Log.d(logTag, "Peer Media Received" + event.getRemotePeerId());
        // The loading message appears only while at most two remote videos exist.
        if (connectionService.getMediaService().getRemoteVideoList().size() <= 2) {
            view.showPeerLoadingMessage();
        }
    }

    @Subscribe
    public void onPeerVideoChanged (MSVideoChangedEvent event) {
        // Only handle peers that are part of the call
        if (remotePeerIds.contains(event.getRemotePeerId())) {
            if (event.isMuted()) {
                // Show peer video turned off
                view.showVideoMutedMessage(event.getRemotePeerId());
            }
            else {
                // Show peer video turned on
                view.showVideoUnmutedMessage(event.getRemotePeerId());
            }
        }
    }

    /**
     * Every join locks the room. A new id is tracked only while fewer than two remote videos
     * exist; a repeated id, or a join past that limit, shows the peer-joined message instead. For
     * example, with no ids and 0 videos the id is added with no message, and the same id arriving
     * again shows the message.
     */
    @Subscribe
    public void onRemotePeerJoin (RPSRemotePeerJoinEvent event) {
        connectionService.getSkylinkConnection().lockRoom();
        Log.d(logTag, "Peer Joined" + event.getRemotePeerId());
        if (!remotePeerIds.contains(event.getRemotePeerId()) &&
                connectionService.getMediaService().getRemoteVideoList().size() < 2) {
            remotePeerIds.add(event.getRemotePeerId());
        }
        else {
            view.showPeerJoinedMessage();
        }
    }

    /**
     * Any leaving peer unlocks the room. A tracked peer with at most two remote videos gets the
     * leave alert; either way the id is removed.
     */
    @Subscribe
    public void onRemotePeerLeave (RPSRemotePeerLeaveEvent event) {
        connectionService.getSkylinkConnection().unlockRoom();
        // Show alert that peer has left
        if (remotePeerIds.contains(event.getRemotePeerId()) &&
                connectionService.getMediaService().getRemoteVideoList().size() <= 2) {
            Log.d(logTag, "Peer Left" + event.getRemotePeerId());
            view.showPeerLeaveAlert();
        }
        remotePeerIds.remove(event.getRemotePeerId());
    }

    @Override
    public void onSensorChanged (SensorEvent sensorEvent) {

        // values[0] is the proximity distance: exactly 0 counts as near, and any other value
        // counts as far.
        if (sensorEvent.values[0] == 0) {
            // If object near sensor, turn screen off
            turnScreenOff();
        }
        else {

            // Else object is away, turn screen on
            turnScreenOn();
        }
    }

    /**
     * Reapplies the speakerphone mode, which in phone mode turns the screen off and registers the
     * sensor again after onPause.
     */
    public void onResume (Context context) {
        applySpeakerphoneMode();
    }


    /**
     * The restored video mute also becomes the user's choice, so a later screen-on keeps it. Only
     * the UI is updated here; nothing is sent to the SDK.
     */
    public void onSavedInstanceRestore (boolean audioMutedChange, boolean videoMutedChange) {
        videoMuted = videoMutedChange;
        videoMutedByUser = videoMutedChange;
        audioMuted = audioMutedChange;
        updateSelfAudioUi();
        updateSelfVideoUi();
    }

    /**
     * Toggles based on menuVisible alone, so the first click after the constructor's timed display
     * calls showMenu.
     */
    public void onScreenClicked () {
        if (menuVisible) {
            view.hideMenu();
            menuVisible = false;
        }
        else {
            view.showMenu();
            menuVisible = true;
        }
    }

    public void onSpeakerphoneToggleClicked () {
        speakerphoneOn = !speakerphoneOn;
        applySpeakerphoneMode();
    }

    @Subscribe
    public void onVideoSizeChanged (MSVideoSizeChangedEvent event) {
        // Does nothing once more than two peer ids are tracked. A video view with a null tag is
        // treated as the local camera, and any tagged view as a remote peer.
        if (remotePeerIds.size() <= 2) {
            // check if locally rendered
            if (event.getVideoView().getTag() == null) {
                view.showSelfVideo(event.getVideoView(), event.getSize());
            }
            else {
                view.showRemotePeerVideo(event.getVideoView(), event.getSize());
            }
        }
    }

    /**
     * A user toggle sets both flags, so the choice survives the screen going off and back on.
     */
    public void onVideoToggleClicked () {
        videoMuted = !videoMuted;
        videoMutedByUser = videoMuted;

        applyVideoState();
    }
}
