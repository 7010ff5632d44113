/*
 * Counts down an outgoing call on the presenter's view with whole seconds per tick. When time
 * expires it switches to the call-ended UI rather than closing.
 */
package sg.com.norreto.getaroom.presenters;

import android.os.CountDownTimer;

class CallSentTimer extends CountDownTimer {

    final OnCallSentPresenter presenter;

    CallSentTimer(OnCallSentPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onFinish() {
        presenter.view.showCallEndedUI();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With 2500 ms left, truncation shows "2".
        presenter.view.displayCountDownText(String.valueOf(millisUntilFinished / 1000));
    }
}
