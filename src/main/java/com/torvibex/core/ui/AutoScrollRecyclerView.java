/*
 * Scrolls itself by posting one runnable on its own message queue. Each run moves a fixed number
 * of pixels and posts itself again about every 16 ms, until the view leaves its window.
 * openAutoScroll sets the speed and direction and restarts the loop; setLoopEnabled only decides
 * what happens at the end of the content.
 */
package com.torvibex.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that keeps scrolling by itself at a set speed, along its layout manager's
 * direction; with looping on, it starts over from the first item after the last one.
 */
public class AutoScrollRecyclerView extends RecyclerView {

    /**
     * About one frame at 60 frames per second; it is also the time unit that turns a per-second
     * speed into a per-run step.
     */
    private static final long FRAME_MILLIS = 16;

    private int pixelsPerFrame;
    private boolean reverse;
    private boolean loopEnabled;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            int direction = reverse ? -1 : 1;
            boolean horizontal = getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
            boolean canScroll = horizontal ? canScrollHorizontally(direction) : canScrollVertically(direction);
            if (canScroll) {
                int distance = direction * pixelsPerFrame;
                scrollBy(horizontal ? distance : 0, horizontal ? 0 : distance);
            } else if (loopEnabled && getAdapter() != null && getAdapter().getItemCount() > 0) {
                // At the end with looping on, jumps back to the start: the last item when
                // scrolling backwards, else the first. An empty adapter is skipped.
                scrollToPosition(reverse ? getAdapter().getItemCount() - 1 : 0);
            }
            // Posts again even when nothing moved, so scrolling picks up once the content grows or
            // looping is turned on.
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public AutoScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts scrolling at speedDpPerSecond, backwards when reverse is true.
     */
    public void openAutoScroll(int speedDpPerSecond, boolean reverse) {
        this.reverse = reverse;
        float pixelsPerSecond = speedDpPerSecond * getResources().getDisplayMetrics().density;
        // For example, 60 dp/s at density 2 gives 120 px/s, and 120 * 16 / 1000 = 1.92 rounds to 2
        // px per run; the floor of 1 keeps slow speeds moving.
        pixelsPerFrame = Math.max(1, Math.round(pixelsPerSecond * FRAME_MILLIS / 1000));
        // Removing first leaves a single loop, so a second call does not double the speed.
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }
}
