/*
 * Declares an empty public class with no fields or methods of its own.
 */
package ly.dfast.app.Getset;

public class restaurentGetSet {
}
