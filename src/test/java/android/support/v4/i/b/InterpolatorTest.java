/*
 * Calls f.a(0.4f, 0.2f) twice: once at the real SDK level and once with the level forced to 19. At
 * the real level the test requires a PathInterpolator that maps 0 to 0 and 1 to 1. At level 19 it
 * requires an instance of e that clamps inputs outside 0..1 to the end values and stays within
 * 0.01 of a platform curve at sampled points. Build.VERSION.SDK_INT is a static field that the
 * second test overwrites.
 */
package android.support.v4.i.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Native graphics: the legacy PathMeasure does not follow curves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterpolatorTest {
    /**
     * Captured in each new test instance before any test can change it, so restoreSdk puts back
     * the real level.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void platformPathInterpolatorFromApi21() {
        Interpolator interpolator = f.a(0.4f, 0.2f);
        assertTrue(interpolator instanceof PathInterpolator);
        assertEquals(0f, interpolator.getInterpolation(0f), 0f);
        assertEquals(1f, interpolator.getInterpolation(1f), 0f);
    }

    @Test
    public void sampledLookupBelowApi21FollowsTheCurve() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        Interpolator sampled = f.a(0.4f, 0.2f);
        assertTrue(sampled instanceof e);
        assertEquals(0f, sampled.getInterpolation(-0.5f), 0f);
        assertEquals(0f, sampled.getInterpolation(0f), 0f);
        assertEquals(1f, sampled.getInterpolation(1f), 0f);
        assertEquals(1f, sampled.getInterpolation(1.5f), 0f);
        // The reference curve has control points (0.4, 0) and (0.2, 1), built from the two values
        // passed to f.a above.
        PathInterpolator curve = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
        // Samples about nineteen points from 0.05 up to just under 1. Float addition makes the
        // steps inexact, but every sample stays inside 0..1.
        for (float x = 0.05f; x < 1f; x += 0.05f) {
            assertEquals(curve.getInterpolation(x), sampled.getInterpolation(x), 0.01f);
        }
    }
}
