/*
 * Maps animation progress t to 1 - e^(-t/amplitude)·cos(frequency·t), a damped cosine that
 * overshoots and settles toward 1; at t = 0 it returns 0.
 */
package ly.dfast.app.utils;

import android.view.animation.Interpolator;

/*
 * Interpolator for animations
 */
public class BounceInterpolator implements Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 10;

    public BounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }


    @Override
    public float getInterpolation(float input) {
        return (float) (-1 * Math.pow(Math.E, -input / mAmplitude) *
                Math.cos(mFrequency * input) + 1);
    }
}
