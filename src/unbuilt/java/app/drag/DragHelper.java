/*
 * Tracks touches over a parent view so that one child can be captured, dragged and settled into
 * place. Per-pointer start and last positions and edge flags sit in parallel arrays indexed by
 * pointer id, which saveInitialMotion grows together, plus a bit mask of pointers currently down.
 * tryCapture asks the callback before capturing a view and moves dragState to 1.
 * releaseCapturedView hands clamped velocities to the callback, and settleCapturedViewAt drives an
 * OverScroller with the quintic ease-out curve and moves to state 2. Returning to state 0 clears
 * the captured view.
 */
package app.drag;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.onesignal.inAppMessages.internal.display.impl.a_2$c;

import java.util.Arrays;

import tasks.SettleRunnable;

import app.strings.StringDecoder;

public final class DragHelper {
    /**
     * 0 leaves no captured view, 1 is set on capture and 2 while a settle scroll runs; change it
     * only through setDragState so the callback is told.
     */
    public int dragState;

    public int touchSlop;

    public final int edgeSize;
    public final float maxVelocity;
    public final float minVelocity;
    public final OverScroller scroller;
    public final com.onesignal.inAppMessages.internal.display.impl.a_2 parentView;
    public final a_2$c callback;
    /**
     * setDragState removes any pending post of this runnable from the parent view each time it
     * runs.
     */
    public final SettleRunnable setIdleRunnable = new SettleRunnable(this, 5);
    public View capturedView;
    /**
     * These seven arrays share one length, pointerId + 1 for the highest id saved, and stay null
     * until the first saveInitialMotion.
     */
    public float[] initialMotionX;
    public float[] initialMotionY;
    public float[] lastMotionX;
    public float[] lastMotionY;
    public int[] initialEdgesTouched;
    public int[] edgeDragsInProgress;
    public int[] edgeDragsLocked;
    /**
     * -1 means no active pointer; cancel resets it to this value.
     */
    public int activePointerId = -1;
    /**
     * Bit i is set once saveInitialMotion records pointer id i as down.
     */
    public int pointersDown;
    public VelocityTracker velocityTracker;
    /**
     * True only while onViewReleased runs inside releaseCapturedView.
     */
    public boolean releaseInProgress;

    public DragHelper(Context context, com.onesignal.inAppMessages.internal.display.impl.a_2 view, a_2$c callback) {
        this.parentView = view;
        this.callback = callback;
        ViewConfiguration vc = ViewConfiguration.get(context);
        // Edge band of 20 dp in pixels, rounded: with density 2.0, 40.5 truncates to 40.
        this.edgeSize = (int) (20.0F * context.getResources().getDisplayMetrics().density + 0.5F);
        this.touchSlop = vc.getScaledTouchSlop();
        this.maxVelocity = (float) vc.getScaledMaximumFlingVelocity();
        this.minVelocity = (float) vc.getScaledMinimumFlingVelocity();
        // The shared interpolator is a static field, initialised before any constructor runs, so
        // it is ready here even though it is declared below.
        this.scroller = new OverScroller(context, scrollInterpolator);
    }

    public static final EaseOutQuintInterpolator scrollInterpolator = new EaseOutQuintInterpolator(0);

    /**
     * Forgets all pointer state and returns the velocity tracker to the system pool; the arrays
     * are zeroed rather than dropped, so they keep their length for the next gesture.
     */
    public final void cancel() {
        this.activePointerId = -1;
        // The arrays are allocated together, so a null first array means every one of them is
        // null.
        if (this.initialMotionX != null) {
            Arrays.fill(this.initialMotionX, 0.0F);
            Arrays.fill(this.initialMotionY, 0.0F);
            Arrays.fill(this.lastMotionX, 0.0F);
            Arrays.fill(this.lastMotionY, 0.0F);
            Arrays.fill(this.initialEdgesTouched, 0);
            Arrays.fill(this.edgeDragsInProgress, 0);
            Arrays.fill(this.edgeDragsLocked, 0);
            this.pointersDown = 0;
        }

        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }

    }

    // Sine-eased distance over velocity, or a range-based fallback; capped at 600.
    public final int computeSettleDuration(int delta, int velocity, int motionRange) {
        int duration;
        if (delta == 0) {
            duration = 0;
        } else {
            // Example: width 1000, delta 500, velocity 2000. The ratio 0.5 makes the sine 0, so
            // distance is 500; 500/2000 s is 250 ms, times 4 gives 1000, which is capped to 600.
            int width = this.parentView.getWidth();
            int halfWidth = width / 2;
            float distanceRatio = Math.min(1.0F, (float) Math.abs(delta) / (float) width);
            float half = (float) halfWidth;
            float offset = distanceRatio - 0.5F;
            float angle = 0.47123894F * offset;
            float distance = (float) Math.sin(angle);
            distance = half + distance * half;
            int absVelocity = Math.abs(velocity);
            if (absVelocity > 0) {
                duration = Math.round(Math.abs(distance / (float) absVelocity) * 1000.0F) * 4;
            } else {
                // With no velocity, duration grows with the share of the drag range: delta 100
                // over a range of 400 gives 1.25 × 256 = 320. A zero range gives infinity, which
                // casts to Integer.MAX_VALUE and is capped to 600.
                float range = (float) Math.abs(delta) / (float) motionRange;
                duration = (int) ((range + 1.0F) * 256.0F);
            }

            duration = Math.min(duration, 600);
        }

        return duration;
    }

    /**
     * Walks children from the last index down, so the topmost match wins, and lets the callback
     * remap each index. Right and bottom edges are exclusive, and null means no child contains the
     * point.
     */
    public final View findTopChildUnder(int x, int y) {
        ViewGroup parent = this.parentView;
        for (int index = parent.getChildCount() - 1; index >= 0; index--) {
            View child = parent.getChildAt(this.callback.getOrderedChildIndex(index));
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }

        return null;
    }

    /**
     * Requires a captured view. Returns false and drops to state 0 when the view already sits at
     * the target; otherwise it starts the scroll, moves to state 2 and returns true.
     */
    public final boolean settleCapturedViewAt(int finalLeft, int finalTop, int xVelocity, int yVelocity) {
        int startLeft = this.capturedView.getLeft();
        int startTop = this.capturedView.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        a_2$c callback = this.callback;
        OverScroller scroller = this.scroller;
        boolean started;
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            this.setDragState(0);
            started = false;
        } else {
            View view = this.capturedView;
            int minVel = (int) this.minVelocity;
            int maxVel = (int) this.maxVelocity;
            // Speeds below the minimum count as zero, and speeds above the maximum are clamped
            // with their sign kept, so −9000 with a maximum of 8000 becomes −8000.
            int xVel = Math.abs(xVelocity);
            if (xVel < minVel) {
                xVel = 0;
            } else if (xVel > maxVel) {
                if (xVelocity > 0) {
                    xVel = maxVel;
                } else {
                    xVel = -maxVel;
                }
            } else {
                xVel = xVelocity;
            }

            int yVel = Math.abs(yVelocity);
            if (yVel < minVel) {
                yVel = 0;
            } else if (yVel > maxVel) {
                if (yVelocity > 0) {
                    yVel = maxVel;
                } else {
                    yVel = -maxVel;
                }
            } else {
                yVel = yVelocity;
            }

            int absDx = Math.abs(dx);
            int absDy = Math.abs(dy);
            int absXVel = Math.abs(xVel);
            int absYVel = Math.abs(yVel);
            int addedVelocity = absXVel + absYVel;
            int addedDistance = absDx + absDy;
            // Each axis duration is weighted by its share of total speed, or by its share of total
            // distance when that axis has no speed; dx 300 and dy 100 with no velocity give
            // weights 0.75 and 0.25. addedDistance cannot be zero here, because dx and dy are not
            // both zero.
            float xWeight;
            if (xVel != 0) {
                xWeight = (float) absXVel / (float) addedVelocity;
            } else {
                xWeight = (float) absDx / (float) addedDistance;
            }

            float yWeight;
            if (yVel != 0) {
                yWeight = (float) absYVel / (float) addedVelocity;
            } else {
                yWeight = (float) absDy / (float) addedDistance;
            }

            int xDuration = this.computeSettleDuration(dx, xVel, callback.getViewHorizontalDragRange(view));
            int yDuration = this.computeSettleDuration(dy, yVel, callback.getViewVerticalDragRange(view));
            scroller.startScroll(startLeft, startTop, dx, dy, (int) ((float) yDuration * yWeight + (float) xDuration * xWeight));
            this.setDragState(2);
            started = true;
        }

        return started;
    }

    /**
     * Tests pointerId's bit in pointersDown; when the bit is clear it also writes an error log
     * before returning false.
     */
    public final boolean isPointerDown(int pointerId) {
        boolean down;
        if ((1 << pointerId & this.pointersDown) != 0) {
            down = true;
        } else {
            String prefix = StringDecoder.decrypt("vtrQ");
            String message = prefix + pointerId + StringDecoder.decrypt("vtrv");
            String tag = StringDecoder.decrypt("vtrO");
            Log.e(tag, message);
            down = false;
        }

        return down;
    }

    /**
     * Requires a live velocity tracker and a captured view. Velocity is measured in pixels per
     * second, capped at maxVelocity, then zeroed below minVelocity or clamped with its sign kept.
     */
    public final void releaseCapturedView() {
        VelocityTracker tracker = this.velocityTracker;
        float maxVel = this.maxVelocity;
        tracker.computeCurrentVelocity(1000, maxVel);
        float xVelocity = this.velocityTracker.getXVelocity(this.activePointerId);
        float absX = Math.abs(xVelocity);
        float minVel = this.minVelocity;
        if (absX < minVel) {
            xVelocity = 0.0F;
        } else if (absX > maxVel) {
            if (xVelocity > 0.0F) {
                xVelocity = maxVel;
            } else {
                xVelocity = -maxVel;
            }
        }

        float yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
        float absY = Math.abs(yVelocity);
        if (absY < minVel) {
            yVelocity = 0.0F;
        } else if (absY > maxVel) {
            if (yVelocity > 0.0F) {
                yVelocity = maxVel;
            } else {
                yVelocity = -maxVel;
            }
        }

        this.releaseInProgress = true;
        this.callback.onViewReleased(this.capturedView, xVelocity, yVelocity);
        this.releaseInProgress = false;
        // If the callback started a settle, the state is already 2 and stays; a state still at 1
        // drops to 0, which clears the captured view.
        if (this.dragState == 1) {
            this.setDragState(0);
        }

    }

    /**
     * Records where pointerId went down. When the arrays are too short for pointerId, each one
     * grows to pointerId + 1 with its old entries copied, and then the pointer is marked as down.
     */
    public final void saveInitialMotion(float x, float y, int pointerId) {
        boolean grow = true;
        if (initialMotionX != null) {
            int length = initialMotionX.length;
            if (length > pointerId) {
                grow = false;
            }
        }

        if (grow) {
            int size = pointerId + 1;
            float[] newInitialX = new float[size];
            float[] newInitialY = new float[size];
            float[] newLastX = new float[size];
            float[] newLastY = new float[size];
            int[] newInitialEdges = new int[size];
            int[] newEdgesInProgress = new int[size];
            int[] newEdgesLocked = new int[size];
            if (initialMotionX != null) {
                System.arraycopy(initialMotionX, 0, newInitialX, 0, initialMotionX.length);
                System.arraycopy(initialMotionY, 0, newInitialY, 0, initialMotionY.length);
                System.arraycopy(lastMotionX, 0, newLastX, 0, lastMotionX.length);
                System.arraycopy(lastMotionY, 0, newLastY, 0, lastMotionY.length);
                System.arraycopy(initialEdgesTouched, 0, newInitialEdges, 0, initialEdgesTouched.length);
                System.arraycopy(edgeDragsInProgress, 0, newEdgesInProgress, 0, edgeDragsInProgress.length);
                System.arraycopy(edgeDragsLocked, 0, newEdgesLocked, 0, edgeDragsLocked.length);
            }

            initialMotionX = newInitialX;
            initialMotionY = newInitialY;
            lastMotionX = newLastX;
            lastMotionY = newLastY;
            initialEdgesTouched = newInitialEdges;
            edgeDragsInProgress = newEdgesInProgress;
            edgeDragsLocked = newEdgesLocked;
        }

        float[] initialX = initialMotionX;
        lastMotionX[pointerId] = x;
        initialX[pointerId] = x;
        float[] initialY = initialMotionY;
        lastMotionY[pointerId] = y;
        initialY[pointerId] = y;
        // Example with edgeSize 40 and a parent spanning 0 to 1080 horizontally: x 30 sets flag 1,
        // x 1050 sets flag 2, and x 500 sets neither.
        int px = (int) x;
        int py = (int) y;
        int edges = 0;
        View parent = parentView;
        // Edge flags: 1 left, 4 top, 2 right, 8 bottom.
        if (px < parent.getLeft() + edgeSize) {
            edges = 1;
        }

        if (py < parent.getTop() + edgeSize) {
            edges |= 4;
        }

        if (px > parent.getRight() - edgeSize) {
            edges |= 2;
        }

        if (py > parent.getBottom() - edgeSize) {
            edges |= 8;
        }

        initialEdgesTouched[pointerId] = edges;
        pointersDown |= 1 << pointerId;
    }

    /**
     * Updates last positions only for pointers in the event already marked down; each other
     * pointer is skipped and triggers the error log in isPointerDown.
     */
    public final void saveLastMotion(MotionEvent event) {
        int pointerCount = event.getPointerCount();

        for(int index = 0; index < pointerCount; ++index) {
            int pointerId = event.getPointerId(index);
            if (this.isPointerDown(pointerId)) {
                float x = event.getX(index);
                float y = event.getY(index);
                this.lastMotionX[pointerId] = x;
                this.lastMotionY[pointerId] = y;
            }
        }

    }

    /**
     * The idle runnable is removed on every call, even when the state does not change. The
     * callback fires only on a real change, and a move to 0 clears capturedView after the callback
     * has run.
     */
    public final void setDragState(int state) {
        this.parentView.removeCallbacks(this.setIdleRunnable);
        if (this.dragState != state) {
            this.dragState = state;
            this.callback.onViewDragStateChanged(state);
            if (this.dragState == 0) {
                this.capturedView = null;
            }
        }

    }

    /**
     * Returns true at once when this view is already captured by the same pointer, without asking
     * the callback again. Otherwise the callback may refuse. On acceptance the view must be a
     * direct child of the parent view or IllegalArgumentException is thrown; if it is, the view
     * becomes captured and the state moves to 1.
     */
    public final boolean tryCapture(View view, int pointerId) {
        if (view == this.capturedView && this.activePointerId == pointerId) {
            return true;
        }

        if (view != null) {
            a_2$c callback = this.callback;
            if (callback.tryCaptureView(view, pointerId)) {
                this.activePointerId = pointerId;
                ViewParent parent = view.getParent();
                com.onesignal.inAppMessages.internal.display.impl.a_2 trackedParent = this.parentView;
                if (parent != trackedParent) {
                    StringBuilder builder = new StringBuilder(StringDecoder.decrypt("vtr6"));
                    String suffix = StringDecoder.decrypt("vtrt");
                    throw new IllegalArgumentException(builder.append(trackedParent).append(suffix).toString());
                }

                this.capturedView = view;
                this.activePointerId = pointerId;
                callback.onViewCaptured(view, pointerId);
                this.setDragState(1);
                return true;
            }
        }

        return false;
    }
}
