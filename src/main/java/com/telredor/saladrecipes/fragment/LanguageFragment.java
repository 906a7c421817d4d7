/*
 * Shows the language names from settings_language_name and, on a tap, stores the tapped index as
 * the language position in the settings preferences. The isFirstLaunch argument decides both
 * whether the first-launch flag is cleared and which fragment replaces this one, so MainActivity
 * and settings reuse the same screen. Each start reports a "Language" screen view to Analytics.
 */
package com.telredor.saladrecipes.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.Tools;
import com.telredor.saladrecipes.activity.BaseActivity;

/**
 * Lists the recipe languages in the order of the settings_language_* arrays and saves the chosen
 * position. On first launch it then opens the recipe list, from settings it goes back there.
 */
public class LanguageFragment extends ListFragment {

    /**
     * Bundle key, so the flag survives the fragment being recreated.
     */
    private static final String IS_FIRST_LAUNCH = "is_first_launch";

    public static LanguageFragment newInstance(boolean isFirstLaunch) {

        Bundle args = new Bundle();
        args.putBoolean(IS_FIRST_LAUNCH, isFirstLaunch);
        LanguageFragment fragment = new LanguageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.settings_language_name)));
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker tracker = EasyTracker.getInstance(getActivity());
        tracker.set("&cd", "Language");
        tracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        boolean isFirstLaunch = getArguments().getBoolean(IS_FIRST_LAUNCH);
        SharedPreferences.Editor editor = getActivity()
                .getSharedPreferences(Tools.SHARED_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        // The row index is stored as is; reordering settings_language_name would change which
        // language every saved number stands for.
        editor.putInt(Tools.SHARED_PREFS_POSITION, position);
        if (isFirstLaunch) {
            editor.putBoolean(Tools.SHARED_PREFS_IS_FIRST_LAUNCH, false);
        }
        // apply updates the in-memory preferences at once, so the fragment that replaces this one
        // already reads the new position.
        editor.apply();

        ((BaseActivity) getActivity()).replaceFragment(isFirstLaunch
                ? RecipeListFragment.newInstance() : SettingsFragment.newInstance());
    }
}
