package ixbevik.oldscene2d.interpolators;

/** Starts slowly and speeds up: the square of the elapsed part. */
public class AccelerateInterpolator implements Interpolator {
	public static AccelerateInterpolator $ () {
		return new AccelerateInterpolator();
	}

	@Override
	public float getInterpolation (float input) {
		return input * input;
	}
}
