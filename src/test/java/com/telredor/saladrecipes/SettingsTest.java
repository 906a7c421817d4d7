/*
 * Checks the settings screen against what it stores and schedules: the language choice, the two
 * reminder checkboxes with their alarms, and the shopping reminder time picker. Each test builds
 * SettingsActivity fresh and acts through clicks, running the looper briefly so that dialogs and
 * posted work settle. It then asserts on shared preferences, on Tools getters and on the alarms
 * read through Screens.alarms.
 */
package com.telredor.saladrecipes;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telredor.saladrecipes.activity.MainActivity;
import com.telredor.saladrecipes.activity.SettingsActivity;
import com.telredor.saladrecipes.receiver.RecipeOfTheDayReceiver;
import com.telredor.saladrecipes.receiver.ShoppingReminderReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.telredor.saladrecipes.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Brings the activity up to resumed; no layout or looper time is added, so callers idle
     * themselves before reading a dialog.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void languageChoiceIsSavedShownAndLoadedByTheList() {
        ActivityController<MainActivity> main = startList();
        // The list is pushed to the background before settings change, and it is resumed later to
        // see whether it reloads.
        main.pause().stop();

        SettingsActivity activity = open();
        // The current language shows as a two-letter code, and it is English with fresh
        // preferences.
        assertEquals("EN", text(activity, R.id.language_abbreviation));
        activity.findViewById(R.id.language_layout).performClick();
        idle(100);
        ListView languages = (ListView) activity.findViewById(android.R.id.list);
        layout(activity.getWindow().getDecorView());
        // Position 1 switches to the second language; the code updates at once and the position is
        // stored for Tools.getLanguagePosition.
        shadowOf(languages).performItemClick(1);
        idle(100);
        assertEquals("DE", text(activity, R.id.language_abbreviation));
        assertEquals(1, Tools.getLanguagePosition(activity));

        // The list is brought back through restart, start and resume, and after the splash delay
        // its first title is in the new language.
        main.restart().start().resume();
        idle(Tools.SPLASH_SCREEN_DELAY);
        assertEquals("Caesar Salat", texts(main.get().getWindow().getDecorView(), R.id.item_title).get(0));
    }

    @Test
    public void reminderCheckboxesSetOrCancelTheirAlarmsAndAreSaved() {
        SettingsActivity activity = open();
        CheckBox recipe = (CheckBox) activity.findViewById(R.id.recipe_of_the_day_checkbox);
        CheckBox shopping = (CheckBox) activity.findViewById(R.id.shopping_reminder_checkbox);
        // both reminders default to on
        assertTrue(recipe.isChecked());
        assertTrue(shopping.isChecked());

        // One click turns each reminder off; both states are saved as false and the
        // recipe-of-the-day alarm is cancelled.
        recipe.performClick();
        shopping.performClick();
        assertFalse(prefs(Tools.SHARED_PREFS_SETTINGS).getBoolean(Tools.SHARED_PREFS_RECIPE_OF_THE_DAY_CHECKBOX_STATE, true));
        assertFalse(prefs(Tools.SHARED_PREFS_SETTINGS).getBoolean(Tools.SHARED_PREFS_SHOPPING_REMINDER_CHECKBOX_STATE, true));
        assertEquals(0, alarms(RecipeOfTheDayReceiver.class).size());

        // A second click turns both back on, and each schedules exactly one alarm.
        recipe.performClick();
        shopping.performClick();
        assertTrue(prefs(Tools.SHARED_PREFS_SETTINGS).getBoolean(Tools.SHARED_PREFS_SHOPPING_REMINDER_CHECKBOX_STATE, false));
        assertEquals(1, alarms(RecipeOfTheDayReceiver.class).size());
        assertEquals(1, alarms(ShoppingReminderReceiver.class).size());

        // Turning only the shopping reminder off cancels its alarm.
        shopping.performClick();
        assertEquals(0, alarms(ShoppingReminderReceiver.class).size());
    }

    @Test
    public void pickedTimeIsSavedShownAtOnceAndReschedulesTheAlarm() {
        SettingsActivity activity = open();
        // Tapping the time row opens a TimePickerDialog; the idle lets it show before it is
        // fetched as the latest dialog.
        activity.findViewById(R.id.shopping_reminder_time_layout).performClick();
        idle(100);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets 07:30 directly, and the positive button then confirms it.
        dialog.updateTime(7, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);

        // The saved value is a millisecond timestamp; only its hour and minute are checked, read
        // in the default time zone through Calendar.
        long saved = Tools.getSavedTime(activity, Tools.SHARED_PREFS_SHOPPING_REMINDER_TIME);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(saved);
        assertEquals(7, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, calendar.get(Calendar.MINUTE));
        // The label shows the same instant formatted as a time, so it updates without reopening
        // the screen.
        assertEquals(DateUtils.formatDateTime(activity, saved, DateUtils.FORMAT_SHOW_TIME),
                text(activity, R.id.shopping_reminder_time_text));
        // The first shopping alarm is set to fire exactly at the saved time.
        assertEquals(saved, alarms(ShoppingReminderReceiver.class).get(0).triggerAtTime);
    }
}
