/*
 * Edits one notification time. The dialog opens at the hour and minute of BUNDLE_DATE, and
 * onTimeSet stores today's date at the picked time under the preference key passed as which. That
 * key also chooses which alarm to re-set, and the checkbox key tells whether that reminder is on.
 */
package com.telredor.saladrecipes.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.Tools;

import java.util.Calendar;

/**
 * Picks the time of one notification: saves it under BUNDLE_WHICH, re-sets that alarm when its
 * BUNDLE_CHECKBOX state is on and shows the new time in the settings screen.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * which must be one of the two time keys; any key other than the recipe-of-the-day key re-sets
     * the shopping reminder.
     */
    public static TimePickerFragment newInstance(long date, String which, String state) {

        Bundle args = new Bundle();
        args.putLong(Tools.BUNDLE_DATE, date);
        args.putString(Tools.BUNDLE_WHICH, which);
        args.putString(Tools.BUNDLE_CHECKBOX, state);
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getArguments().getLong(Tools.BUNDLE_DATE));
        return new TimePickerDialog(getActivity(), this, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only hour, minute and second are replaced, so picking 18:30 stores today's date at
        // 18:30:00, even if that time has already passed.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        String which = getArguments().getString(Tools.BUNDLE_WHICH);
        SharedPreferences preferences = getActivity().getSharedPreferences(Tools.SHARED_PREFS_SETTINGS, Context.MODE_PRIVATE);
        preferences.edit().putLong(which, calendar.getTimeInMillis()).apply();

        // Both reminders default to on.
        if (preferences.getBoolean(getArguments().getString(Tools.BUNDLE_CHECKBOX), true)) {
            if (which.equals(Tools.SHARED_PREFS_RECIPE_OF_THE_DAY_TIME)) {
                Tools.setNotificationForRecipeOfTheDay(getActivity());
            } else {
                Tools.setShoppingReminderNotification(getActivity());
            }
        }

        // The dialog keeps SettingsFragment from resuming, so it is refreshed here.
        ((SettingsFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).setTimeToTextView();
    }
}
