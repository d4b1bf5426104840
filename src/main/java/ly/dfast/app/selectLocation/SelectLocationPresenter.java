/*
 * Empty class that declares no fields or methods and has no behaviour.
 */
package ly.dfast.app.selectLocation;

public class SelectLocationPresenter {
}
