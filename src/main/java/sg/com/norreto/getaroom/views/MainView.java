package sg.com.norreto.getaroom.views;

/**
 * Base view interface with a loading indicator.
 */
public interface MainView {

    /**
     * Hide the loading indicator.
     */
    void hideLoading();

    /**
     * Show the loading indicator.
     */
    void showLoading();
}
