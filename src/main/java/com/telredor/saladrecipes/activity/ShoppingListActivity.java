/*
 * Shows the shopping list fragment in the shared container on a fresh start. The interstitial
 * counter call sits outside that check, so it also runs when the activity is recreated.
 */
package com.telredor.saladrecipes.activity;

import android.os.Bundle;

import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.Tools;
import com.telredor.saladrecipes.fragment.ShoppingListFragment;

public class ShoppingListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        if (savedInstanceState == null) {
            replaceFragment(ShoppingListFragment.newInstance());
        }
        Tools.showInterstitialIfNeeded(this, Tools.SHARED_PREFS_INTERSTITIAL_SHOPPING_LIST_COUNTER, Tools.TARGET_IMPRESSIONS);
    }
}
