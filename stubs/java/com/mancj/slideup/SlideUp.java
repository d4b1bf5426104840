// Stand-in for the SlideUp library: show and hide change the panel's visibility.
package com.mancj.slideup;

import android.view.View;

public class SlideUp {

    public enum State { HIDDEN, SHOWED }

    private final View view;

    SlideUp(View view, State startState) {
        this.view = view;
        view.setVisibility(startState == State.HIDDEN ? View.GONE : View.VISIBLE);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
