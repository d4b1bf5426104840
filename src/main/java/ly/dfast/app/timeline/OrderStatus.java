/*
 * Lists three order states: completed, active and inactive.
 */
package ly.dfast.app.timeline;

public enum OrderStatus {

    COMPLETED,
    ACTIVE,
    INACTIVE
}
