/*
 * Runs the launcher screen. On a fresh start it shows the language list while the first-launch
 * flag is unset, and the recipe list otherwise, in the shared fragment container. The list
 * fragment calls onShowSplashScreen and onHideSplashScreen, which hide the toolbar and rebuild the
 * category spinner from the saved language. mLanguagePosition records that language so onResume
 * can reload the list after settings changed it. Spinner choices go to the current list fragment,
 * and the menu opens the shopping list, the settings or a dialog of more recipes.
 */
package com.telredor.saladrecipes.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.RecipeItem;
import com.telredor.saladrecipes.Tools;
import com.telredor.saladrecipes.adapter.MoreRecipesAdapter;
import com.telredor.saladrecipes.fragment.LanguageFragment;
import com.telredor.saladrecipes.fragment.RecipeListFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Launcher screen: hosts the recipe list (or the language choice on first launch) under a toolbar
 * whose spinner picks all recipes, favorites or one category.
 */
public class MainActivity extends BaseActivity implements RecipeListFragment.OnSplashScreenStateChangeListener,
        AdapterView.OnItemSelectedListener {

    public static final String TAG = "MainActivity";
    private Toolbar mToolbar;
    private Spinner mSpinner;
    /**
     * Language position the spinner was last filled for; it stays 0 until the first splash, and
     * onResume compares it with the saved one.
     */
    private int mLanguagePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mSpinner.setOnItemSelectedListener(this);

        // On recreation the fragment manager restores the container's fragment, so a fragment is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            SharedPreferences settings = getSharedPreferences(Tools.SHARED_PREFS_SETTINGS, MODE_PRIVATE);
            if (settings.getBoolean(Tools.SHARED_PREFS_IS_FIRST_LAUNCH, true)) {
                // The recipe of the day defaults to on, so its alarm is set before any settings visit.
                Tools.setNotificationForRecipeOfTheDay(this);
                replaceFragment(LanguageFragment.newInstance(true));
            } else {
                replaceFragment(RecipeListFragment.newInstance());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A language chosen in settings reloads the list from that language's file.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only a list fragment is reloaded; while the first-launch language list is showing,
        // nothing is replaced.
        if (fragment instanceof RecipeListFragment && mLanguagePosition != Tools.getLanguagePosition(this)) {
            replaceFragment(RecipeListFragment.newInstance());
        }
    }

    @Override
    public void onShowSplashScreen() {
        mToolbar.setVisibility(View.GONE);

        // The list (re)loads the saved language, so the spinner takes that language's categories.
        mLanguagePosition = Tools.getLanguagePosition(this);
        ArrayList<String> titles = new ArrayList<>();
        // ArrayList.add(index, value) on the empty list only accepts index 0, so the all-recipes
        // position must be 0 and the favorites position 0 or 1.
        titles.add(Tools.ALL_RECIPES_ITEM_SPINNER_POSITION, getString(R.string.spinner_all_recipes));
        titles.add(Tools.FAVORITE_ITEM_SPINNER_POSITION, getString(R.string.spinner_favorites));
        // Categories keep their first-seen order and each appears once: items in Green, Fruit,
        // Green give all recipes, favorites, Green, Fruit. A category equal to either fixed title
        // is not added again.
        for (RecipeItem item : Tools.getDataSetForAdapter(this)) {
            if (!titles.contains(item.getCategory())) {
                titles.add(item.getCategory());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getSupportActionBar().getThemedContext(),
                android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
    }

    @Override
    public void onHideSplashScreen() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The list receives the entry's title text, so the two fixed entries arrive as their
        // string resources; while another fragment is showing, the choice is ignored.
        if (fragment instanceof RecipeListFragment) {
            ((RecipeListFragment) fragment).setCategory((String) parent.getItemAtPosition(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_shopping_list:
                startActivity(new Intent(this, ShoppingListActivity.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_more_recipes:
                showMoreRecipes();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The images, titles and links arrays are matched by index, so they must have the same length
     * and order; the bitmaps are decoded from assets each time the dialog opens.
     */
    private void showMoreRecipes() {
        String[] images = getResources().getStringArray(R.array.more_recipes_images);
        Bitmap[] bitmaps = new Bitmap[images.length];
        for (int i = 0; i < images.length; i++) {
            bitmaps[i] = Tools.getBitmapFromAssets(this, images[i]);
        }

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MoreRecipesAdapter(
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_recipes_titles))),
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.more_recipes_links))),
                bitmaps));

        new AlertDialog.Builder(this)
                .setTitle(R.string.action_more_recipes)
                .setView(list)
                .show();
    }
}
