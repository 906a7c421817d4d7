/*
 * Base for this app's activities: it closes the activity on back presses and on toolbar navigation
 * clicks, sets up the support action bar as an up button with no title or logo, and swaps
 * fragments into the fragment_container view.
 */
package com.telredor.saladrecipes.activity;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.telredor.saladrecipes.R;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super may only pop a fragment back stack entry, so finish closes the activity either
        // way.
        finish();
    }

    public void setupActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Checked for null because getSupportActionBar can return null.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
    }

    public void replaceFragment(Fragment fragment) {
        // Replaces whatever fragment is in the container and adds nothing to the back stack, so
        // back does not restore the previous fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
