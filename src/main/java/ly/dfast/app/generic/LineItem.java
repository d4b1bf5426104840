/*
 * An empty class that declares no fields or methods.
 */
package ly.dfast.app.generic;

public class LineItem {
}
