package ly.dfast.app.utils;

/*
 * Options buttons menu
 */
enum ButtonsState {
    /**
     * Three exclusive states; a single value cannot mark both sides visible.
     */
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
