/*
 * Runnable that asks the room presenter's view to hide its menu each time it runs.
 */
package sg.com.norreto.getaroom.presenters;

class HideMenuTask implements Runnable {
    final RoomPresenter presenter;

    HideMenuTask(RoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.hideMenu();
    }
}
