/*
 * Rotates the animated view half a turn about its vertical axis over 700 ms, and hides fromView
 * and shows toView once the turn passes edge-on. initialize records the pivot and clears the swap
 * flag. applyTransformation then turns each interpolated time into that frame's matrix through the
 * Camera.
 */
package com.pelsavia.quizmo.Utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the animated view about its vertical axis; half way round it hides fromView and shows
 * toView.
 */
public class FlipAnimation extends Animation {

    private final View fromView;
    private final View toView;
    private Camera camera;
    private float centerX;
    private float centerY;
    private boolean swapped;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(700);
        // At time 1 the angle is back to 0, so dropping the transformation after the end leaves
        // the view as the last frame showed it.
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is the centre of the animated view's own size, as passed to initialize, not
        // the parent's.
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();
        swapped = false;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: t 0.25 gives 45 degrees. t 0.75 gives 135, shifted below to -45, so the second
        // half runs from -90 back to 0 and the new side is never drawn mirrored.
        float degrees = (float) (180.0 * interpolatedTime);
        if (interpolatedTime >= 0.5f) {
            // Second half: the target side faces the viewer, turned the rest of the way.
            degrees -= 180f;
            // The flag limits the visibility swap to the first frame at or past half way.
            // initialize clears it, so a restarted animation swaps again.
            if (!swapped) {
                swapped = true;
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
            }
        }
        Matrix matrix = t.getMatrix();
        // save and restore keep each frame's rotation from piling onto the previous one in the
        // shared Camera.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moves the pivot to the centre: pre shifts the centre to the origin before the rotation,
        // and post shifts it back afterwards.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
