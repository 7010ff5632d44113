package sg.com.norreto.getaroom.presenters;

import android.os.CountDownTimer;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import sg.com.norreto.getaroom.events.OnCallAcceptedEvent;
import sg.com.norreto.getaroom.events.OnCallDeclinedEvent;
import sg.com.norreto.getaroom.sdkinteractor.services.BusService;
import sg.com.norreto.getaroom.services.RestClient;
import sg.com.norreto.getaroom.services.SkylinkApiService;
import sg.com.norreto.getaroom.utils.Utils;
import sg.com.norreto.getaroom.views.OnCallSentView;

/**
 * Presenter that manages all the events on caller's side.
 */
public class OnCallSentPresenter {

    static final String logTag = OnCallSentPresenter.class.getCanonicalName();

    OnCallSentView view;

    private SkylinkApiService apiService;
    private String calleeEncodedEmail;
    private String callerEncodedEmail;
    // Timeout timer for the outgoing call
    CountDownTimer timer;

    // Instance of BusService and its subscribers
    Bus bus = BusService.getServiceBusInstance();

    /**
     * The room of the call, from the call's response. Package-private so code in this package can
     * fill it; passed to the view for the not-registered message and the video call launch.
     */
    String roomName;

    /**
     * Initialise the OnCallSentPresenter:
     * - get the api service,
     * - send the call invite and
     * - register for the service Bus.
     * @param view The bound view.
     */
    public OnCallSentPresenter (OnCallSentView view, String callerEmail, String calleeEmail) {
        // Bind the view
        this.view = view;
        this.callerEncodedEmail = Utils.generateEncodedEmail(callerEmail);
        this.calleeEncodedEmail = Utils.generateEncodedEmail(calleeEmail);
        // initialise the api service
        apiService = RestClient.getApiService();
        view.setDiallingUI();
        sendCallInvite();
        // register to the service bus
        bus.register(this);
    }

    private void sendCallInvite () {
        // send the call invite through the API
        apiService.makeCall(callerEncodedEmail, calleeEncodedEmail, SkylinkApiService.CallType.INVITE.toString(),
                new MakeCallCallback(this));
    }

    final void showCalleeNotRegistered () {
        view.showCalleeNotRegisteredMessage(roomName);
    }

    final void showCallingState () {
        // The timer is restarted, not stacked: any running one is cancelled first, so each calling
        // state gets a fresh 30 seconds.
        restartTimeout();
        view.showCallingUI();
    }

    private void restartTimeout () {
        if (timer!=null) timer.cancel();
        // 30 * 1000 ms in total with 1000 ms ticks, i.e. 30 ticks before CallSentTimer finishes.
        timer = new CallSentTimer(this, 30*1000, 1000).start();
    }

    /**
     * Sends a new invite; the timeout restarts only when showCallingState runs again.
     */
    public void callAgain() {
        sendCallInvite();
    }

    public void cancelCall () {
        // function cancels current dialog by making a call to API for CALLTYPE_CANCEL
        apiService.cancelCall(callerEncodedEmail, calleeEncodedEmail, SkylinkApiService.CallType.CANCEL.toString(),
                new HangUpCallback(this));
    }

    @Subscribe
    public void onCallAccepted (OnCallAcceptedEvent event) {
        // Launch VideoCallActivity once the callee has accepted the call
        view.launchVideoCallActivity(roomName);
    }

	/*
	Listener for the callee declining the call.
	 */

    @Subscribe
    public void onCallRejected (OnCallDeclinedEvent event) {
        // Show message that call is end by the other party
        if (timer!=null) timer.cancel();
        // The ended state is shown first, then the rejected notice.
        view.showCallEndedUI();
        view.showCallRejectedUI();
    }

    // Called when onDestroy is present
    public void onDestroy () {
        // unregister from the Bus
        bus.unregister(this);
    }

    // Called when onPause is present
    public void onPause () {
    }

    // Called when onResume is present
    public void onResume () {
        // Stays registered to the Bus from the constructor until onDestroy
    }

}
