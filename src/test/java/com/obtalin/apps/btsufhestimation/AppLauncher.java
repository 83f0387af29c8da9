package com.obtalin.apps.btsufhestimation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does: SplashActivity, the launcher, until its database task hands over
 * to the main screen. Outside Surefire's name patterns, so `mvn test` leaves its own run out;
 * `mvn -B test -Dtest=AppLauncher` runs it alone and prints what the main screen shows. The tests
 * start the app through startMainScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** Runs the main looper until the activity finishes, while background tasks do their work. */
    static void waitUntilFinished(Activity activity) {
        long end = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError(activity + " did not finish");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given one started last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static MainActivity startMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntilFinished(splash);
        return follow(splash, MainActivity.class);
    }

    /** Starts the app and sets aside the intro that a first start opens. */
    static MainActivity startMainScreenWithoutIntro() {
        MainActivity main = startMainScreen();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    static <T extends Activity> T openFromMenu(MainActivity main, int item, Class<T> type) {
        shadowOf(main).clickMenuItem(item);
        return follow(main, type);
    }

    /** Types a zone into the main screen's fields and taps "add zone". */
    static void addZone(MainActivity main, String... values) {
        int[] fields = {R.id.zone_name_et, R.id.pipe_length_et, R.id.flow_rate_et, R.id.input_temp_et, R.id.floor_temp_et};
        for (int i = 0; i < fields.length; i++)
            ((TextView) main.findViewById(fields[i])).setText(values[i]);
        main.findViewById(R.id.add_zone_btn).performClick();
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void show() {
        MainActivity main = startMainScreen();
        System.out.println("Screen reached: " + main.getClass().getSimpleName());
        print(main.findViewById(android.R.id.content), "");
    }
}
