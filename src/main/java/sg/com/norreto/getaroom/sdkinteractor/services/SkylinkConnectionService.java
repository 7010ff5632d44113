package sg.com.norreto.getaroom.sdkinteractor.services;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sg.com.norreto.getaroom.R;
import sg.com.norreto.getaroom.sdkinteractor.events.FTSFileReceivedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.FTSFileSentEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.FTSFileTransferFailEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.FTSPermissionRequestEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.FTSPermissionResponseEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.FTSReceiveProgressEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.FTSSendProgressEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.LCSConnectedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.LCSDisconnectedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.LCSLogEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.LCSWarningMessageEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MSAudioChangedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MSLocalMediaReceivedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MSRemoteMediaReceivedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MSVideoChangedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MSVideoSizeChangedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MsgSP2PReceivedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.MsgSServerMessageReceivedEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.RPSOpenDataConnectionEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.RPSRemotePeerJoinEvent;
import sg.com.norreto.getaroom.sdkinteractor.events.RPSRemotePeerLeaveEvent;
import sg.com.norreto.getaroom.sdkinteractor.models.ConnectionStatus;
import sg.com.norreto.getaroom.sdkinteractor.models.UserData;
import sg.com.norreto.getaroom.views.PeerVideoView;
import sg.com.norreto.skylink.sdk.rtc.FileTransferListener;
import sg.com.norreto.skylink.sdk.rtc.LifeCycleListener;
import sg.com.norreto.skylink.sdk.rtc.MediaListener;
import sg.com.norreto.skylink.sdk.rtc.MessagesListener;
import sg.com.norreto.skylink.sdk.rtc.RemotePeerListener;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConfig;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;

/**
 * Creates the room connection and turns its listener calls into events on the bus. As the media
 * service, it keeps each remote peer's video with the user data that the peer joined with; a
 * remote peer's video view is tagged with the peer's id, the local one is not.
 */
public class SkylinkConnectionService implements LifeCycleListener, RemotePeerListener,
        MediaListener, FileTransferListener, MessagesListener {

    private final Bus bus = BusService.getServiceBusInstance();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final SkylinkConnection skylinkConnection;
    /**
     * The user data of each remote peer, by peer id.
     */
    private final Map<String, UserData> userData = new HashMap<>();
    /**
     * The video of each remote peer, by peer id, in the order they came.
     */
    private final Map<String, PeerVideoView> remoteVideos = new LinkedHashMap<>();

    /**
     * Audio and video are what a default SkylinkConfig gives.
     */
    public SkylinkConnectionService(Context context) {
        this.context = context;
        skylinkConnection = new SkylinkConnection(context.getString(R.string.app_key),
                new SkylinkConfig(), context);
        skylinkConnection.setLifeCycleListener(this);
        skylinkConnection.setRemotePeerListener(this);
        skylinkConnection.setMediaListener(this);
        skylinkConnection.setFileTransferListener(this);
        skylinkConnection.setMessagesListener(this);
    }

    public SkylinkConnection getSkylinkConnection() {
        return skylinkConnection;
    }

    public SkylinkConnectionService getMediaService() {
        return this;
    }

    public List<PeerVideoView> getRemoteVideoList() {
        return new ArrayList<>(remoteVideos.values());
    }

    /**
     * RoomPresenter takes any LCSConnectedEvent as connected, so a failure to connect is told as
     * a disconnection, with its reason.
     */
    @Override
    public void onConnect(boolean isSuccess, String message) {
        bus.post(isSuccess ? new LCSConnectedEvent(ConnectionStatus.CONNECTED, message)
                : new LCSDisconnectedEvent(message));
    }

    @Override
    public void onDisconnect(int errorCode, String message) {
        bus.post(new LCSDisconnectedEvent(message));
    }

    @Override
    public void onReceiveLog(String message) {
        bus.post(new LCSLogEvent(message));
    }

    @Override
    public void onWarning(String message) {
        bus.post(new LCSWarningMessageEvent(message));
    }

    /**
     * The library gives no data with a join beside the user data.
     */
    @Override
    public void onRemotePeerJoin(String remotePeerId, Object data) {
        UserData peerData = new UserData();
        userData.put(remotePeerId, peerData);
        bus.post(new RPSRemotePeerJoinEvent(remotePeerId, peerData, null));
    }

    @Override
    public void onRemotePeerLeave(String remotePeerId, String message) {
        userData.remove(remotePeerId);
        remoteVideos.remove(remotePeerId);
        bus.post(new RPSRemotePeerLeaveEvent(remotePeerId, message));
    }

    @Override
    public void onOpenDataConnection(String remotePeerId) {
        bus.post(new RPSOpenDataConnectionEvent(remotePeerId));
    }

    @Override
    public void onLocalMediaCapture(GLSurfaceView videoView, Point size) {
        bus.post(new MSLocalMediaReceivedEvent(videoView, size));
    }

    @Override
    public void onRemotePeerMediaReceive(String remotePeerId, GLSurfaceView videoView) {
        videoView.setTag(remotePeerId);
        remoteVideos.put(remotePeerId, new PeerVideoView(context, null, userData.get(remotePeerId),
                videoView));
        bus.post(new MSRemoteMediaReceivedEvent(remotePeerId, videoView));
    }

    @Override
    public void onVideoSizeChange(String remotePeerId, GLSurfaceView videoView, Point size) {
        bus.post(new MSVideoSizeChangedEvent(remotePeerId, videoView, size));
    }

    @Override
    public void onRemotePeerAudioToggle(String remotePeerId, boolean isMuted) {
        bus.post(new MSAudioChangedEvent(remotePeerId, isMuted));
    }

    @Override
    public void onRemotePeerVideoToggle(String remotePeerId, boolean isMuted) {
        bus.post(new MSVideoChangedEvent(remotePeerId, isMuted));
    }

    @Override
    public void onFileTransferPermissionRequest(String remotePeerId, String fileName,
                                                boolean isPrivate) {
        bus.post(new FTSPermissionRequestEvent(remotePeerId, fileName, isPrivate));
    }

    @Override
    public void onFileTransferPermissionResponse(String remotePeerId, String fileName,
                                                 boolean isPermitted) {
        bus.post(new FTSPermissionResponseEvent(remotePeerId, fileName, isPermitted));
    }

    @Override
    public void onFileSendProgress(String remotePeerId, String fileName, double percentage) {
        bus.post(new FTSSendProgressEvent(remotePeerId, fileName, percentage));
    }

    @Override
    public void onFileReceiveProgress(String remotePeerId, String fileName, double percentage) {
        bus.post(new FTSReceiveProgressEvent(remotePeerId, fileName, percentage));
    }

    @Override
    public void onFileSendComplete(String remotePeerId, String fileName) {
        bus.post(new FTSFileSentEvent(remotePeerId, fileName));
    }

    @Override
    public void onFileReceiveComplete(String remotePeerId, String fileName) {
        bus.post(new FTSFileReceivedEvent(remotePeerId, fileName));
    }

    /**
     * The event carries no message: the drop's message is left out.
     */
    @Override
    public void onFileTransferDrop(String remotePeerId, String fileName, String message,
                                   boolean isExplicit) {
        bus.post(new FTSFileTransferFailEvent(remotePeerId, fileName, isExplicit));
    }

    /**
     * This one comes on the connection's own thread: it is handed to the main thread.
     */
    @Override
    public void onServerMessageReceive(String remotePeerId, Object message, boolean isPrivate) {
        mainHandler.post(new BusPostTask(new MsgSServerMessageReceivedEvent(remotePeerId, message,
                isPrivate)));
    }

    @Override
    public void onP2PMessageReceive(String remotePeerId, Object message, boolean isPrivate) {
        bus.post(new MsgSP2PReceivedEvent(remotePeerId, message, isPrivate));
    }
}
