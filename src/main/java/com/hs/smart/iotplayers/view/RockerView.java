/*
 * Tracks one finger on a pad drawn with a circle and a knob, and turns where it is into one of
 * five states. The knob is drawn at its offset from the centre. move() works out the state and
 * calls the callback only when the state changes, so holding still sends nothing more. A tap is
 * told apart from a drag by whether any direction was ever reached during the touch.
 */
package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The PTZ joystick: a round pad with a knob. Dragging the knob past a third of the radius reports
 * one of four directions (once per change of direction); back to the middle reports centerMove,
 * lifting the finger actionUp, a tap without moving centerClick.
 */
public class RockerView extends View {

    public interface ActionCallback {
        void forwardMove();

        void backMove();

        void leftMove();

        void rightMove();

        void centerMove();

        void centerClick();

        void actionUp();
    }

    /**
     * NONE is the dead zone within a third of the radius of the centre.
     */
    private static final int NONE = 0, UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ActionCallback callback;
    private float knobX, knobY;
    private int direction = NONE;
    /**
     * Set once any direction is reached during a touch and never cleared until the next touch, so
     * going out and back does not count as a tap.
     */
    private boolean moved;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * The pad's radius follows the shorter side, so it fits a view that is not square.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        paint.setColor(Color.argb(0x55, 0xFF, 0xFF, 0xFF));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.argb(0xCC, 0x1E, 0x88, 0xE5));
        canvas.drawCircle(cx + knobX, cy + knobY, r / 3f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Offsets from the view's centre; y grows downward.
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float r = radius();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // direction is reset on each touch so that its first direction is always reported.
                direction = NONE;
                move(dx, dy, r);
                break;
            case MotionEvent.ACTION_MOVE:
                move(dx, dy, r);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = knobY = 0;
                invalidate();
                if (callback != null) {
                    // A cancelled touch reports actionUp but never centerClick.
                    if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        callback.centerClick();
                    }
                    callback.actionUp();
                }
                direction = NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private void move(float dx, float dy, float r) {
        double d = Math.hypot(dx, dy);
        // The knob stops at two thirds of the radius; the touch can go farther without moving it.
        float limit = r * 2 / 3f;
        if (d > limit) {
            // Scaled back along the same line: with r = 150 the limit is 100, and a touch at (120,
            // 30) with distance about 123.7 puts the knob at about (97, 24).
            knobX = (float) (dx * limit / d);
            knobY = (float) (dy * limit / d);
        } else {
            knobX = dx;
            knobY = dy;
        }
        invalidate();
        // The larger offset picks the axis, and a tie goes to the vertical one. The touch above
        // gives RIGHT; a downward offset means DOWN, which maps to backMove.
        int now = d < r / 3f ? NONE : Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? RIGHT : LEFT) : (dy > 0 ? DOWN : UP);
        // Without a callback the state is not recorded, so the first change after a callback is
        // set still gets reported.
        if (now == direction || callback == null) {
            return;
        }
        if (now != NONE) {
            moved = true;
        }
        direction = now;
        switch (now) {
            case UP:
                callback.forwardMove();
                break;
            case DOWN:
                callback.backMove();
                break;
            case LEFT:
                callback.leftMove();
                break;
            case RIGHT:
                callback.rightMove();
                break;
            default:
                // Returning into the dead zone gives NONE, reported as centerMove.
                callback.centerMove();
                break;
        }
    }
}
