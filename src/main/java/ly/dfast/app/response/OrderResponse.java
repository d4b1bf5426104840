/*
 * Empty response type that declares no fields or methods, so it carries no data.
 */
package ly.dfast.app.response;

public class OrderResponse  {
}
