/*
 * Decides for each touch whether a vertical drag belongs to the child or is a refresh pull. track
 * records the y where the finger went down. On each move, while not refreshing, track asks pullFor
 * whether the drag has passed the touch slop toward an edge the child can scroll no further. Once
 * pull is set, onInterceptTouchEvent takes the gesture from the child. On release, onTouchEvent
 * fires the listener if the finger has travelled at least triggerDistance, and moves the indicator
 * to that edge. Each down and each up clear pull.
 */
package com.ixsavel.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child. A pull past its top or bottom edge, as far as setDirection allows,
 * shows a progress indicator at that edge and reports the direction to the listener;
 * setRefreshing(false) hides the indicator again.
 */
public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private final ProgressBar indicator;
    private final int touchSlop;
    /**
     * 64 dp in pixels: on a screen of density 2, the finger must travel 128 px from its touch-down
     * point to refresh.
     */
    private final int triggerDistance;
    /**
     * BOTH by default; TOP blocks the bottom pull in pullFor, and BOTTOM blocks the top pull.
     */
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
    private OnRefreshListener listener;
    /**
     * The edge of the current pull, or null while the gesture belongs to the child.
     */
    private SwipyRefreshLayoutDirection pull;
    private float downY;
    /**
     * While this is true, moves leave pull null, so no new pull can start until
     * setRefreshing(false).
     */
    private boolean refreshing;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The indicator is added after inflation, so the inflated scrolling child stays at index
        // 0, where pullFor looks for it.
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /**
     * The pull that a move of dy from the touch-down point makes, or null.
     */
    private SwipyRefreshLayoutDirection pullFor(float dy) {
        View target = getChildAt(0);
        // A downward drag (positive dy) becomes a TOP pull only if the child is already at its
        // top. With a slop of 16 px, a move 20 px down gives TOP, and a move 10 px down gives
        // null.
        if (dy > touchSlop && direction != SwipyRefreshLayoutDirection.BOTTOM && !target.canScrollVertically(-1))
            return SwipyRefreshLayoutDirection.TOP;
        if (dy < -touchSlop && direction != SwipyRefreshLayoutDirection.TOP && !target.canScrollVertically(1))
            return SwipyRefreshLayoutDirection.BOTTOM;
        return null;
    }

    /**
     * Follows the finger from its touch-down point; true while it pulls past an edge.
     */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
            // This is recomputed on every move, so dragging back inside the slop drops the pull.
            pull = pullFor(ev.getY() - downY);
        }
        return pull != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true once a pull starts sends the rest of the gesture to onTouchEvent instead
        // of the child.
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Travel is measured from touch-down. With a trigger of 128 px, a release 100 px away
            // fires nothing, and the pull is simply cleared.
            if (pull != null && Math.abs(ev.getY() - downY) >= triggerDistance && listener != null) {
                ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
                        | (pull == SwipyRefreshLayoutDirection.TOP ? Gravity.TOP : Gravity.BOTTOM);
                // Refreshing is set before the edge is reported, so new pulls are blocked until
                // the listener's work ends.
                setRefreshing(true);
                listener.onRefresh(pull);
            }
            pull = null;
        }
        // Consuming every event keeps the moves and the up of this gesture coming to this method.
        return true;
    }
}
