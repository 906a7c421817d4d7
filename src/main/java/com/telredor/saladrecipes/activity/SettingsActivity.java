/*
 * Shows the settings fragment in the shared container, adding it only on a fresh start because the
 * fragment manager restores it on recreation.
 */
package com.telredor.saladrecipes.activity;

import android.os.Bundle;

import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.fragment.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        if (savedInstanceState == null) {
            replaceFragment(SettingsFragment.newInstance());
        }
    }
}
