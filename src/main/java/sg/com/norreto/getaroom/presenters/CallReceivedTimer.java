/*
 * Counts down an incoming call on the presenter's view, showing the whole seconds left on each
 * tick and closing the screen when time runs out.
 */
package sg.com.norreto.getaroom.presenters;

import android.os.CountDownTimer;

class CallReceivedTimer extends CountDownTimer {
    final OnCallReceivedPresenter presenter;

    CallReceivedTimer(OnCallReceivedPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onFinish() {
        presenter.view.closeScreen();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows as "4".
        presenter.view.displayCountDownText(String.valueOf(millisUntilFinished / 1000));
    }

}
