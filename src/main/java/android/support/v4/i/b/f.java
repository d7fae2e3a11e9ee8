/*
 * Builds an interpolator for a cubic curve from (0, 0) to (1, 1) with control points (x1, 0) and
 * (x2, 1). It uses the platform PathInterpolator from Lollipop on, and the sampled e on older
 * releases.
 */
package android.support.v4.i.b;

import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class f {

    public static Interpolator a(float controlX1, float controlX2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new PathInterpolator(controlX1, 0, controlX2, 1);
        } else {
            return new e(controlX1, controlX2);
        }
    }
}
