package com.velralio.jywh.callback;

/**
 * Implemented by the activity hosting BaseFragment lists: isOnDown(true) when the list scrolls up
 * (finger moves down), false when it scrolls down.
 */
public interface DownListener {
    void isOnDown(boolean isDown);
}
