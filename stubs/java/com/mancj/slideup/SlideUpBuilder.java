// Stand-in for the SlideUp library's builder (the calls Cart makes).
package com.mancj.slideup;

import android.view.View;

public class SlideUpBuilder {

    private final View view;
    private SlideUp.State startState = SlideUp.State.HIDDEN;

    public SlideUpBuilder(View view) {
        this.view = view;
    }

    public SlideUpBuilder withStartState(SlideUp.State startState) {
        this.startState = startState;
        return this;
    }

    public SlideUpBuilder withStartGravity(int gravity) {
        return this;
    }

    public SlideUp build() {
        return new SlideUp(view, startState);
    }
}
