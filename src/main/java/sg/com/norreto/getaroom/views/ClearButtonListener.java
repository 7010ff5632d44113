/*
 * Default clear action for ClearableAutoCompleteView: when its clear button is pressed, the view's
 * text is emptied.
 */
package sg.com.norreto.getaroom.views;

class ClearButtonListener implements ClearableAutoCompleteView.OnClearListener {

    final ClearableAutoCompleteView view;

    ClearButtonListener(final ClearableAutoCompleteView view) {
        this.view = view;
    }

    @Override
    public void onClear() {
        view.setText("");
    }
}
