package com.obtenor.washington.caller.name.announcer.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts screens as the app does. The choreographer is paused, or the gift buttons' endless
 * animation keeps setup() from returning; time is then moved on by hand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    @Before
    public void pauseChoreographer() {
        // JUnit runs this before subclass @Before methods, so it is paused before
        // AnnouncerTest.setUp starts a screen.
        ShadowChoreographer.setPaused(true);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // This moves on 100 ms of main-looper time; work posted further ahead stays pending.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Clicks the view and starts the screen that the click asked for.
     */
    static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // A click that started nothing gives null here, and an intent without a component fails on
        // the next line.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // The intent itself is passed on, so its extras reach the new screen.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
