package ixbevik.oldscene2d.interpolators;

/** Maps the elapsed part of an action's time (0 to 1) to the part of its change that is done. */
public interface Interpolator {
	float getInterpolation (float input);
}
