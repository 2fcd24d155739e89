// Stand-in for AndroidEventBus (org.simple.eventbus, not served by Maven Central): the thread on
// which a @Subscriber method receives its event.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main (UI) thread, posted to its looper. */
    MAIN,
    /** On the thread that called post. */
    POST,
    /** On a background thread. */
    ASYNC
}
