package sg.com.norreto.getaroom.listeners;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.

 */
public interface OnContactsInteractionListener {

    /**
     * Handle click event from list item of the selected item.
     */
    public void onContactSelected(String contactName, String email, String photoUri, String callerEmail);

    /**
     * Handle the click event from FAB (or any cancel button).
     */
    public void onSelectionCleared();
}
