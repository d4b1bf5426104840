/*
 * An empty class that declares no fields or methods.
 */
package ly.dfast.app.response;

public class CheckUsernameResponse {
}
