/*
 * Builds the settings screen: a language row that swaps in a language picker, and two daily
 * reminders, recipe of the day and shopping, each with an on/off checkbox and a time row. Enabled
 * states live as booleans in the private "settings" preferences, while reminder times are read
 * through Tools.getSavedTime and edited in TimePickerFragment, which receives the time key and
 * state key of its row. Checkbox changes schedule or cancel the matching notification first and
 * then save the new state.
 */
package com.telredor.saladrecipes.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.Tools;
import com.telredor.saladrecipes.activity.SettingsActivity;

public class SettingsFragment extends Fragment {

    private LinearLayout mLanguageLayout;
    private CheckBox mRecipeOfTheDayCheckBox;
    private CheckBox mShoppingReminderCheckBox;
    private LinearLayout mRecipeOfTheDayTime;
    private LinearLayout mShoppingReminderTime;
    /**
     * The "settings" preferences file, opened in onCreateView; the checkbox listeners write
     * recipe_state and shopping_state into it.
     */
    private SharedPreferences preferences;
    private TextView mRecipeOfTheDayTimeView;
    private TextView mShoppingReminderView;

    public static SettingsFragment newInstance() {

        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker tracker = EasyTracker.getInstance(getActivity());
        tracker.set("&cd", "Settings menu");
        tracker.send(MapBuilder.createAppView().build());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_settings, container, false);

        // Get shared preferences
        preferences = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);

        // Get settings preferences
        final boolean isRecipeOfTheDayEnabled = preferences.getBoolean("recipe_state", true);
        // Missing keys default to true, so both reminders show as enabled on first launch.
        final boolean isShoppingReminderEnabled = preferences.getBoolean("shopping_state", true);

        mLanguageLayout = (LinearLayout) v.findViewById(R.id.language_layout);
        mLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguageFragment fragment = LanguageFragment.newInstance(false);
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // The language picker replaces this fragment in the activity's fragment_container;
                // the transaction is not added to the back stack.
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
            }
        });

        TextView abbreviation = (TextView) v.findViewById(R.id.language_abbreviation);
        // Shows the abbreviation for the stored language position.
        abbreviation.setText(Tools.getAbbreviation(getContext(), Tools.getLanguagePosition(getContext())));

        mRecipeOfTheDayTime = (LinearLayout) v.findViewById(R.id.recipe_of_the_day_time_layout);
        mRecipeOfTheDayTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long date = Tools.getSavedTime(getActivity(),"recipe_time");
                // Passes the current saved time plus both preference keys so the picker edits this
                // reminder; the shopping row calls showDialog the same way with its own keys.
                showDialog(date, "recipe_time", "recipe_state");
            }
        });
        mRecipeOfTheDayTimeView = (TextView) v.findViewById(R.id.recipe_of_the_day_time_text);

        mShoppingReminderTime = (LinearLayout) v.findViewById(R.id.shopping_reminder_time_layout);
        mShoppingReminderTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long date = Tools.getSavedTime(getActivity(), "shopping_time");
                showDialog(date, "shopping_time", "shopping_state");
            }
        });
        mShoppingReminderView = (TextView) v.findViewById(R.id.shopping_reminder_time_text);

        // Must run after both text views are found. onResume and TimePickerFragment call it
        // again so times changed in the picker show up.
        setTimeToTextView();

        mRecipeOfTheDayCheckBox = (CheckBox) v.findViewById(R.id.recipe_of_the_day_checkbox);
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // schedule or cancel anything.
        mRecipeOfTheDayCheckBox.setChecked(isRecipeOfTheDayEnabled);
        mRecipeOfTheDayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Tools.setNotificationForRecipeOfTheDay(getContext());
                } else {
                    Tools.cancelRecipeOfTheDayNotification(getContext());
                }
                // The state is saved after the notification call; apply writes it asynchronously.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("recipe_state", isChecked);
                editor.apply();
            }
        });

        mShoppingReminderCheckBox = (CheckBox) v.findViewById(R.id.shopping_reminder_checkbox);
        mShoppingReminderCheckBox.setChecked(isShoppingReminderEnabled);
        mShoppingReminderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Tools.setShoppingReminderNotification(getContext());
                } else {
                    Tools.cancelShoppingReminderNotification(getContext());
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("shopping_state", isChecked);
                editor.apply();
            }
        });

        // The cast below requires the host activity to be a SettingsActivity.
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.settings_toolbar);
        ((SettingsActivity) getActivity()).setupActionBar(toolbar);

        return v;
    }

    /**
     * The picker gets the time in milliseconds plus the keys it should update, and is shown with
     * no tag through the activity's fragment manager.
     */
    public void showDialog(long date, String which, String state) {
        TimePickerFragment pickerFragment = TimePickerFragment.newInstance(date, which, state);
        pickerFragment.show(getActivity().getSupportFragmentManager(),null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes both time labels whenever the screen returns to the foreground.
        setTimeToTextView();
    }

    /**
     * Formats each saved millisecond value with FORMAT_SHOW_TIME, showing only the time of day in
     * the device's locale and 12/24-hour setting; both text views must already be assigned.
     */
    public void setTimeToTextView() {
        long date = Tools.getSavedTime(getActivity(), "recipe_time");
        mRecipeOfTheDayTimeView.setText(DateUtils.formatDateTime(getActivity().getBaseContext(),date,DateUtils.FORMAT_SHOW_TIME));

        date = Tools.getSavedTime(getActivity(), "shopping_time");
        mShoppingReminderView.setText(DateUtils.formatDateTime(getActivity().getBaseContext(), date, DateUtils.FORMAT_SHOW_TIME));
    }
}
