package com.priverel.smart.scan.camera;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.Collections;
import java.util.List;

/**
 * Holds the open camera for tap-to-focus and maps view rects to the sensor frame.
 */
public class CameraManager {

    private Camera camera;
    /**
     * Degrees the preview frame is turned clockwise to be shown upright.
     */
    private int rotation;

    public void setCamera(Camera camera, int rotation) {
        this.camera = camera;
        this.rotation = rotation;
    }

    /**
     * Maps a rect of a view showing the whole preview to a frame of frameWidth x frameHeight in
     * sensor orientation.
     */
    public Rect toFrame(Rect r, int viewWidth, int viewHeight, int frameWidth, int frameHeight) {
        float l = r.left / (float) viewWidth, t = r.top / (float) viewHeight;
        float ri = r.right / (float) viewWidth, b = r.bottom / (float) viewHeight;
        float[] n;
        switch (rotation) {
            case 90:
                n = new float[]{t, 1 - ri, b, 1 - l};
                break;
            case 180:
                n = new float[]{1 - ri, 1 - b, 1 - l, 1 - t};
                break;
            case 270:
                n = new float[]{1 - b, l, 1 - t, ri};
                break;
            default:
                n = new float[]{l, t, ri, b};
        }
        return new Rect((int) (n[0] * frameWidth), (int) (n[1] * frameHeight),
                (int) (n[2] * frameWidth), (int) (n[3] * frameHeight));
    }

    /**
     * Focuses and meters around the tapped point, in the camera's -1000..1000 area space.
     */
    public void focusAt(float x, float y, int viewWidth, int viewHeight) {
        if (camera == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        Rect p = toFrame(new Rect((int) x, (int) y, (int) x, (int) y), viewWidth, viewHeight, 2000, 2000);
        Rect area = new Rect(p.left - 1100, p.top - 1100, p.left - 900, p.top - 900);
        area.intersect(-1000, -1000, 1000, 1000);
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(area, 1000));
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(areas);
            }
            if (params.getMaxNumMeteringAreas() > 0) {
                params.setMeteringAreas(areas);
            }
            camera.setParameters(params);
            camera.cancelAutoFocus();
            camera.autoFocus((success, c) -> {
            });
        } catch (RuntimeException e) {
            // the camera refused the areas or is not previewing
        }
    }
}
