package business.card.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import business.card.maker.localAd.BCM_TapToStartActivity;

import localads.LocalAdsServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Runs the app from its start, with the localads stand-in, and follows it from screen to screen. */
final class AppRunner {

    /** Lets the main looper run until the condition holds, while answers arrive on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 s. The sleep lets other threads deliver, and idleFor
        // runs what they posted to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** The start screen, once the app list has arrived. */
    static BCM_TapToStartActivity start() throws Exception {
        LocalAdsServer.start();
        final BCM_TapToStartActivity activity = Robolectric.setupActivity(BCM_TapToStartActivity.class);
        waitFor(() -> activity.findViewById(R.id.ll_localad).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The screen that the activity started last, set up from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the queue, so each started screen is followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from that intent, so the new screen sees the extras it was sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen, reached by tapping Tap to start. */
    static BCM_MainActivity mainScreen() throws Exception {
        BCM_TapToStartActivity start = start();
        start.findViewById(R.id.btn_taptostart).performClick();
        BCM_MainActivity main = next(start, BCM_MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
