/*
 * Declares an empty public class with no fields or methods.
 */
package ly.dfast.app.generic;

public class DeliveryAddress {

}
