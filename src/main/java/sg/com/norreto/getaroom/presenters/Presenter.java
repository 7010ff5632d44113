/*
 * Empty base class that LandingPresenter extends; it adds no state or behaviour.
 */
package sg.com.norreto.getaroom.presenters;

public class Presenter {
}
