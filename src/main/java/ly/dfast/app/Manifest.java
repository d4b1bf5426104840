/*
 * Exposes the app's custom permission name as a compile-time constant.
 */
package ly.dfast.app;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "ly.dfast.app.permission.C2D_MESSAGE";

    }}
