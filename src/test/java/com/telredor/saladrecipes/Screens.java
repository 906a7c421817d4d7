/*
 * Static helpers shared by the Robolectric tests: they reach the test application and its
 * preferences, and advance the main looper's clock. They also force a fixed-size layout so lists
 * bind their rows, collect visible views and their texts, and filter the shadow alarm manager's
 * alarms by receiver. Finally they read or seed shopping_list rows through the app's own database
 * helper. Nothing here runs on its own, so callers must call idle or layout before they read a
 * screen.
 */
package com.telredor.saladrecipes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telredor.saladrecipes.activity.MainActivity;
import com.telredor.saladrecipes.database.RecipesAppDbHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start share: driving the looper, laying out and reading screens. */
final class Screens {

    /**
     * Every helper goes through this application context, so the preferences and databases are the
     * ones the activities under test use.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The launcher activity after a first launch, its splash over. */
    static ActivityController<MainActivity> startList() {
        // Clearing the first-launch flag skips the language dialog, so the list is what follows
        // the splash.
        prefs(Tools.SHARED_PREFS_SETTINGS).edit().putBoolean(Tools.SHARED_PREFS_IS_FIRST_LAUNCH, false).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Without running the splash delay, the list would still be hidden behind the splash.
        idle(Tools.SPLASH_SCREEN_DELAY);
        return controller;
    }

    static void idle(long millis) {
        // Moves the looper's clock forward by millis and runs every task due by then, such as the
        // splash timer or work posted by a layout.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the window out at 480x800 as a screen would, then runs what that posted. */
    static View layout(View root) {
        // Makes two passes so that work posted by the first layout, and run by its idle, is
        // measured and laid out again before views are read.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            idle(100);
        }
        return root;
    }

    /** Visible views of a type under root, in screen order. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A view that is not visible hides its whole subtree, so its children are never searched
        // and a hidden root gives an empty list.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            // The search is depth-first in child index order, which is what screen order means
            // here.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Texts of the visible views with that id, in screen order. */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        // Lays root out before searching, so every texts call also runs 200 ms of looper time: two
        // passes of 100 ms.
        for (TextView view : find(layout(root), TextView.class)) {
            if (view.getId() == id) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    static List<ShadowAlarmManager.ScheduledAlarm> alarms(Class<?> receiver) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Matches by the class name of the component in the pending intent's saved intent.
            if (savedIntent(alarm.operation).getComponent().getClassName().equals(receiver.getName())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    static Intent savedIntent(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent();
    }

    /** The shopping_list row of a title as {ingredients, checked_ingredients}, or null. */
    static String[] shoppingRow(String title) {
        Cursor cursor = Tools.getIngredientsByRecipe(new RecipesAppDbHelper(context()).getReadableDatabase(), title);
        try {
            // Returns null both when the title has no row and when it has more than one, so a
            // duplicate row fails the caller's assertion instead of quietly picking one.
            return cursor.getCount() == 1 && cursor.moveToFirst()
                    ? new String[]{cursor.getString(0), cursor.getString(1)} : null;
        } finally {
            // The cursor is closed in finally, even if reading a column throws.
            cursor.close();
        }
    }

    static void insertShoppingRow(String title, String ingredients, String checked) {
        // Seeds a row directly with bound arguments so a test can set up a list before opening a
        // screen; the table and column names must match the app's schema.
        new RecipesAppDbHelper(context()).getWritableDatabase().execSQL(
                "INSERT INTO shopping_list(title, ingredients, checked_ingredients) VALUES (?, ?, ?)",
                new Object[]{title, ingredients, checked});
    }

    private Screens() {
    }
}
