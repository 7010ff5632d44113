/*
 * Callbacks for the app's side of file transfers with peers: an incoming request to send, the
 * answer to one's own request, progress in percent, completion in either direction, and a dropped
 * transfer with its reason.
 */
package sg.com.norreto.skylink.sdk.rtc;

public interface FileTransferListener {
    void onFileTransferPermissionRequest(String remotePeerId, String fileName, boolean isPrivate);

    void onFileTransferPermissionResponse(String remotePeerId, String fileName, boolean isPermitted);

    void onFileSendProgress(String remotePeerId, String fileName, double percentage);

    void onFileReceiveProgress(String remotePeerId, String fileName, double percentage);

    void onFileSendComplete(String remotePeerId, String fileName);

    void onFileReceiveComplete(String remotePeerId, String fileName);

    void onFileTransferDrop(String remotePeerId, String fileName, String message, boolean isExplicit);
}
