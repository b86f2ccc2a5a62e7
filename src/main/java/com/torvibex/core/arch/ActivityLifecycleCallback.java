package com.torvibex.core.arch;

/**
 * Lifecycle steps an activity hands on to its view, in step with its own.
 */
public interface ActivityLifecycleCallback {

    void create();

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();
}
