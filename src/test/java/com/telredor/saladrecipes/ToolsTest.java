/*
 * Checks Tools and RecipeListAdapter directly, without driving a screen: where ad rows fall and
 * how list positions map back to recipes, the interstitial counter cycle, exact-match favorites,
 * and parsing of the recipe JSON asset. The parsing test builds a zip that holds only that asset
 * and loads it into a fresh AssetManager by reflection. It then hands the AssetManager to Tools
 * through a ContextWrapper, so the parser reads controlled data instead of the app's own assets.
 */
package com.telredor.saladrecipes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.telredor.saladrecipes.adapter.RecipeListAdapter;

import net.pubnative.mediation.request.model.PubnativeAdModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.telredor.saladrecipes.Screens.*;
import static org.junit.Assert.*;

/** The ad-slot, interstitial, favorites and sorting rules behind the screens. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Holds the zip built by the parsing test; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void adapterPutsAdsAtTwoAndEveryTwentiethRowOnlyWhenAdsLoaded() {
        ArrayList<RecipeItem> recipes = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            recipes.add(new RecipeItem());
        }
        RecipeListAdapter adapter = new RecipeListAdapter(recipes, context(), null);
        // With no ads loaded, the count is the recipe count and every row is a recipe, position 2
        // included.
        assertEquals(50, adapter.getItemCount());
        assertEquals(RecipeListAdapter.RECIPE_ITEM, adapter.getItemViewType(2));
        // Without ads, a list position is also its recipe index.
        assertEquals(25, adapter.getActualRecipePosition(25));

        // Adding one ad to the adapter's live ads list changes the count at once: 50 recipes plus
        // three ad rows gives 53.
        adapter.getAds().add(new PubnativeAdModel("in_feed"));
        assertEquals(53, adapter.getItemCount());
        List<Integer> adRows = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (adapter.getItemViewType(position) == RecipeListAdapter.AD_ITEM) {
                adRows.add(position);
            }
        }
        // The first ad row is at 2, and the others come at every twentieth position, 20 and 40;
        // the next, 60, would lie past the end.
        assertEquals(Arrays.asList(2, 20, 40), adRows);
        assertEquals(1, adapter.getActualRecipePosition(1));
        // Mapping back subtracts the ad rows that come before a position: 3 has one before it,
        // giving 2; 25 has two, giving 23; 52 has three, giving 49.
        assertEquals(2, adapter.getActualRecipePosition(3));
        assertEquals(23, adapter.getActualRecipePosition(25));
        assertEquals(49, adapter.getActualRecipePosition(52));
    }

    @Test
    public void interstitialShowsOnTheSecondLoadThenEveryFourth() {
        List<Integer> counters = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Called six times with the same counter key; after each call the looper runs and the
            // stored counter is collected.
            Tools.showInterstitialIfNeeded(context(), "counter_test", Tools.TARGET_IMPRESSIONS);
            idle(100);
            counters.add(prefs(Tools.SHARED_PREFS_INTERSTITIAL).getInt("counter_test", -1));
        }
        // The counter reads 3 after the first call, wraps to 0 on the second, counts 1, 2, 3 and
        // wraps again, a cycle of four.
        assertEquals(Arrays.asList(3, 0, 1, 2, 3, 0), counters);
    }

    @Test
    public void favoritesAddCheckAndRemoveOnlyTheExactEntry() {
        // Built but not set up, since the favorites calls need only the activity as a context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertFalse(Tools.isItemInFavorites(activity, "Salad"));
        Tools.addFavoriteItem(activity, "Green Salad");
        Tools.addFavoriteItem(activity, "Salad");
        Tools.addFavoriteItem(activity, "Salad Bowl");
        assertTrue(Tools.isItemInFavorites(activity, "Salad"));
        // Lookup is exact and case-sensitive: "salad" is not found although "Salad" is.
        assertFalse(Tools.isItemInFavorites(activity, "salad"));

        // Removing "Salad" leaves the entries that merely contain it as a substring.
        Tools.removeItemFromFavorite(activity, "Salad");
        assertFalse(Tools.isItemInFavorites(activity, "Salad"));
        assertTrue(Tools.isItemInFavorites(activity, "Green Salad"));
        assertTrue(Tools.isItemInFavorites(activity, "Salad Bowl"));
    }

    @Test
    public void recipesAreSortedByNameAndAnEntryMissingAKeyOrTheNameIsSkipped() throws Exception {
        // One set of the other required fields, reused for each entry so that only the name
        // varies.
        String recipe = "\"category\": \"c\", \"image\": \"i\", \"status\": \"s\", \"source\": \"#s\", "
                + "\"source_name\": \"s\", \"directions\": \"d\", \"ingredients\": [\"x\", \"y\"]";
        // There are five entries: "b" and "Z" complete, "a" with only a name, one without a name,
        // and a second, complete "a"; only the three complete named entries survive.
        String json = "[{\"name\": \"b\", " + recipe + "}, {\"name\": \"Z\", " + recipe + "}, "
                + "{\"name\": \"a\"}, {" + recipe + "}, {\"name\": \"a\", " + recipe + "}]";
        File apk = mFolder.newFile("recipes.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Stored under assets/ with the name Tools.getFileName gives for 0, so the wrapper's
            // asset manager serves the file where Tools looks for it.
            zip.putNextEntry(new ZipEntry("assets/" + Tools.getFileName(context(), 0)));
            zip.write(json.getBytes("UTF-8"));
        }
        // A fresh AssetManager holding only the zip; addAssetPath is hidden platform API, so it is
        // reached by reflection.
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Only getAssets is overridden, and everything else goes to the test application.
        Context context = new ContextWrapper(context()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };

        List<String> names = new ArrayList<>();
        for (RecipeItem item : Tools.getDataSetForAdapter(context)) {
            names.add(item.getName());
        }
        // Sorting uses plain string order, so the upper-case "Z" comes before the lower-case "a".
        assertEquals(Arrays.asList("Z", "a", "b"), names);
        // Ingredients come back as the strings of the JSON array, in order.
        assertEquals(Arrays.asList("x", "y"), Tools.getDataSetForAdapter(context).get(0).getIngredients());
    }
}
