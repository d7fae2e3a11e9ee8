package android.support.v4.i.b;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * Maps an input x in [0, 1] to a y by looking it up on a path that has been sampled into points
 * ahead of time, so that each call is only a binary search and does not measure the path again.
 */
final class e implements Interpolator {

    /**
     * x coordinates of the points sampled along the path, in path order.
     */
    private final float[] sampledX;

    /**
     * y coordinates which correspond to the x in {@link #sampledX}.
     */
    private final float[] sampledY;

    private e(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);

        // Sample one point every 0.002 units of path length, including both ends.
        float pathLength = pathMeasure.getLength();
        // One point for every 0.002 of path length, plus one for the closing end. For example, a
        // length of 1.5 gives 750 + 1 = 751 points, indices 0 to 750.
        int numPoints = (int) (pathLength / 0.002f) + 1;
        sampledX = new float[numPoints];
        sampledY = new float[numPoints];
        float[] position = new float[2];
        for (int i = 0; i < numPoints; ++i) {
            // The spacing is even along the arc length, not along x. Index 0 is the path start and
            // index numPoints - 1 is the path end.
            float distance = (i * pathLength) / (numPoints - 1);
            pathMeasure.getPosTan(distance, position, null);
            sampledX[i] = position[0];
            sampledY[i] = position[1];
        }
    }

    /**
     * Each control point gets its x from the arguments. Their y values are fixed at 0 and 1 by
     * createPath.
     */
    e(float controlPoint1, float controlPoint2) {
        this(createPath(controlPoint1, controlPoint2));
    }

    // Cubic Bezier from (0, 0) to (1, 1) with control points (x1, 0) and (x2, 1).
    private static Path createPath(float controlPointX1, float controlPointX2) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlPointX1, 0f, controlPointX2, 1f, 1f, 1f);
        return path;
    }

    @Override
    public final float getInterpolation(float input) {
        // Input is out of bounds.
        if (input <= 0f) {
            return 0f;
        }
        if (input >= 1f) {
            return 1f;
        }

        // Do a binary search for the two sampled x values that enclose the input.
        int leftIndex = 0;
        int rightIndex = sampledX.length - 1;
        // Input here lies strictly inside (0, 1), and the path runs from x = 0 to x = 1. The loop
        // keeps sampledX[leftIndex] <= input while narrowing the pair down to two adjacent samples.
        while (rightIndex - leftIndex > 1) {
            int midIndex = (leftIndex + rightIndex) / 2;
            if (input < sampledX[midIndex]) {
                rightIndex = midIndex;
            } else {
                leftIndex = midIndex;
            }
        }

        float xRange = sampledX[rightIndex] - sampledX[leftIndex];
        // Two neighbouring samples can share an x, for example on a vertical stretch of the curve.
        // Returning the left y here keeps the division below from dividing by zero.
        if (xRange == 0f) {
            return sampledY[leftIndex];
        }

        // Linear interpolation between the two closest samples.
        float fraction = (input - sampledX[leftIndex]) / xRange;
        float startY = sampledY[leftIndex];
        return startY + fraction * (sampledY[rightIndex] - startY);
    }
}
