/*
 * Drives the launcher activity under Robolectric to check the recipe list end to end: the splash,
 * the first-launch language choice, the category spinner, search, row taps, the more-recipes
 * dialog and tracking. Every test builds MainActivity and lets the main looper run past the splash
 * delay through the Screens helpers. It then reads the visible row titles after a forced layout,
 * so list contents are asserted only once the splash timer has run and the window has been
 * measured. The rows, choose and search helpers all act on that same activity.
 */
package com.telredor.saladrecipes;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.firebase.database.FirebaseDatabase;
import com.telredor.saladrecipes.activity.MainActivity;
import com.telredor.saladrecipes.activity.RecipeDetailsActivity;
import com.telredor.saladrecipes.receiver.RecipeOfTheDayReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.telredor.saladrecipes.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipeListTest {

    /**
     * Gives the visible item titles in screen order; texts lays the window out first, so it also
     * picks up rows the RecyclerView had not bound yet.
     */
    private static List<String> rows(MainActivity activity) {
        return texts(activity.getWindow().getDecorView(), R.id.item_title);
    }

    private static void choose(MainActivity activity, String spinnerTitle) {
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        // Selects every position whose item equals the title. With no match the selection stays as
        // it was, so a mistyped title leaves the filter unchanged without failing.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(spinnerTitle)) {
                spinner.setSelection(i);
            }
        }
        // Lays out again so the adapter binds rows for the new selection before the caller reads
        // them.
        layout(activity.getWindow().getDecorView());
    }

    /**
     * Sets the query without submitting it; the assertions that follow show the list narrowing
     * from the text alone.
     */
    private static void search(MainActivity activity, String text) {
        ((SearchView) activity.findViewById(R.id.action_search)).setQuery(text, false);
    }

    @Test
    public void startShowsSplashThenRecipesByNameWithAnAdRow() {
        // Clearing the first-launch flag skips the language dialog, so the splash leads straight
        // to the list.
        prefs(Tools.SHARED_PREFS_SETTINGS).edit().putBoolean(Tools.SHARED_PREFS_IS_FIRST_LAUNCH, false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Right after setup the splash covers the window and the toolbar is hidden; both swap once
        // the splash delay has passed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_screen).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.splash_background)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());

        idle(Tools.SPLASH_SCREEN_DELAY);
        assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        // The recipes come in name order, with the ad row in third place, at position 2.
        assertEquals(Arrays.asList("Caesar Salad", "Coleslaw", "Sponsored app", "Fruit Salad", "Greek Salad",
                "Melon Salad", "Waldorf Salad"), rows(activity));
        // The first row's description is its category.
        assertEquals("Vegetable Salads", texts(activity.getWindow().getDecorView(), R.id.item_description).get(0));
    }

    @Test
    public void firstLaunchPicksTheLanguageAndSetsTheRecipeOfTheDayAlarm() {
        // With fresh preferences the activity takes the first-launch path, which schedules exactly
        // one recipe-of-the-day alarm.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, alarms(RecipeOfTheDayReceiver.class).size());

        ListView languages = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(2, languages.getCount());
        // Position 1 picks the second of the two languages; the translated names asserted below
        // show the switch took effect.
        shadowOf(languages).performItemClick(1);
        idle(Tools.SPLASH_SCREEN_DELAY);

        assertEquals(1, Tools.getLanguagePosition(activity));
        assertFalse(prefs(Tools.SHARED_PREFS_SETTINGS).getBoolean(Tools.SHARED_PREFS_IS_FIRST_LAUNCH, true));
        // Rows are sorted by their translated names, so the order differs from English: Krautsalat
        // now comes after Griechischer Salat.
        assertEquals(Arrays.asList("Caesar Salat", "Griechischer Salat", "Sponsored app", "Krautsalat",
                "Melonensalat", "Obstsalat", "Waldorfsalat"), rows(activity));
    }

    @Test
    public void spinnerFiltersByCategoryFavoritesAndAll() {
        MainActivity activity = startList().get();
        Tools.addFavoriteItem(activity, "Melon Salad");

        choose(activity, "Fruit Salads");
        // The ad row still sits at position 2, even inside a filtered category of three recipes.
        assertEquals(Arrays.asList("Fruit Salad", "Melon Salad", "Sponsored app", "Waldorf Salad"), rows(activity));

        choose(activity, activity.getString(R.string.spinner_favorites));
        // Favorites holds one recipe and shows no ad row.
        assertEquals(Arrays.asList("Melon Salad"), rows(activity));
        // Opening Favorites advances the favorites interstitial counter, which equals
        // TARGET_IMPRESSIONS after this first showing, the first step of the cycle checked in
        // ToolsTest.
        assertEquals(Tools.TARGET_IMPRESSIONS, prefs(Tools.SHARED_PREFS_INTERSTITIAL)
                .getInt(Tools.SHARED_PREFS_INTERSTITIAL_FAVORITES_COUNTER, -1));

        choose(activity, activity.getString(R.string.spinner_all_recipes));
        // seven recipes and the ad row
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.recipe_list)).getAdapter().getItemCount());
    }

    @Test
    public void searchNarrowsByNameOrIngredientWithinTheChoice() {
        MainActivity activity = startList().get();
        // No title contains "apple", so Waldorf Salad is found through its ingredients.
        search(activity, "apple");
        assertEquals(Arrays.asList("Waldorf Salad"), rows(activity));

        choose(activity, "Vegetable Salads");
        // The upper-case query still matches, so matching ignores case, and only rows of the
        // chosen category remain, followed by the ad row.
        search(activity, "SALAD");
        assertEquals(Arrays.asList("Caesar Salad", "Greek Salad", "Sponsored app"), rows(activity));

        // with Favorites chosen, the search stays within the favorites
        Tools.addFavoriteItem(activity, "Melon Salad");
        choose(activity, activity.getString(R.string.spinner_favorites));
        search(activity, "salad");
        // Melon Salad is found even though the vegetable category was chosen before, because the
        // spinner now shows Favorites.
        assertEquals(Arrays.asList("Melon Salad"), rows(activity));
    }

    @Test
    public void tappingARowOpensItsDetails() {
        MainActivity activity = startList().get();
        // Lays out first so the RecyclerView has bound its rows; the first item_title found
        // belongs to the first row, Caesar Salad.
        layout(activity.getWindow().getDecorView());
        ((View) activity.findViewById(R.id.item_title).getParent().getParent().getParent()).performClick();

        // The details activity receives the tapped recipe as a parcelable extra under
        // Tools.CHOOSED_RECIPE.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Caesar Salad", ((RecipeItem) intent.getParcelableExtra(Tools.CHOOSED_RECIPE)).getName());
    }

    @Test
    public void moreRecipesListsTheOtherAppsAndOpensTheirMarketLink() {
        MainActivity activity = startList().get();
        // The menu item opens a dialog listing the other apps, each with a title and an image.
        shadowOf(activity).clickMenuItem(R.id.action_more_recipes);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();

        assertEquals(Arrays.asList("Soup Recipes", "Dessert Recipes"), texts(root, R.id.more_recipes_title));
        assertNotNull(((ImageView) root.findViewById(R.id.more_recipes_image)).getDrawable());
        ((View) root.findViewById(R.id.more_recipes_title).getParent()).performClick();
        // Tapping the first entry fires an ACTION_VIEW intent whose data is that app's market
        // link.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.souprecipes", intent.getDataString());
    }

    @Test
    public void screenViewsAreTrackedAndTheAdvertisingIdIsPushed() {
        // Hits are cleared first so that index 0 below is the hit sent by this start.
        EasyTracker.getInstance(context()).getHits().clear();
        startList();

        Map<String, String> hit = EasyTracker.getInstance(context()).getHits().get(0);
        assertEquals("Recipes Listing", hit.get("&cd"));
        assertEquals("appview", hit.get("&t"));
        // The stored advertising id must appear among the values held under the database root.
        assertTrue(FirebaseDatabase.getInstance().getReference().getChildren()
                .containsValue(prefs("advertising_id").getString("id", null)));
    }
}
