/*
 * Holds the id, name and phone that LoginActivity copies into its login_* preferences after a
 * successful login.
 */
package ly.dfast.app.response;

/**
 * The logged-in client.
 */
public class LoginResponse {

    private int id;
    private String name;
    private String phone;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
