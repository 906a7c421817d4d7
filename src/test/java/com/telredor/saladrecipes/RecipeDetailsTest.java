/*
 * Opens RecipeDetailsActivity with a recipe looked up by name in Tools.getDataSetForAdapter, as a
 * tap in the list would, and checks what the screen shows and does: header, source link,
 * directions, ingredient boxes, related recipes, ad views, favorites, the shopping_list row and
 * the share text. Check states are seeded through insertShoppingRow and read back through
 * shoppingRow, so the tests cover the screen's round trip through the database.
 */
package com.telredor.saladrecipes;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telredor.saladrecipes.activity.RecipeDetailsActivity;
import com.telredor.saladrecipes.activity.ShoppingListActivity;
import com.telredor.saladrecipes.receiver.ShoppingReminderReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.telredor.saladrecipes.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipeDetailsTest {

    /** The details of a recipe as a tap on its row in the list opens them. */
    private static ActivityController<RecipeDetailsActivity> start(String name) {
        // The last item with that name wins; a name not in the file leaves recipe null, so the
        // extra is null.
        RecipeItem recipe = null;
        for (RecipeItem item : Tools.getDataSetForAdapter(context())) {
            if (item.getName().equals(name)) {
                recipe = item;
            }
        }
        Intent intent = new Intent(context(), RecipeDetailsActivity.class).putExtra(Tools.CHOOSED_RECIPE, recipe);
        return Robolectric.buildActivity(RecipeDetailsActivity.class, intent).setup();
    }

    private static RecipeDetailsActivity open(String name) {
        RecipeDetailsActivity activity = start(name).get();
        // Laying out the decor view lets find and texts see the views the activity built.
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * Returns the check boxes in screen order, one per ingredient line.
     */
    private static List<CheckBox> ingredients(RecipeDetailsActivity activity) {
        return find(activity.findViewById(R.id.fragment_recipe_detail_ingredients_container), CheckBox.class);
    }

    @Test
    public void detailsShowTheRecipeRelatedRecipesAndAds() {
        // The seeded row's trailing "~" is dropped on split, so exactly two ingredients count as
        // already in the list.
        insertShoppingRow("Greek Salad", "1 cucumber~10 black olives~", "");
        RecipeDetailsActivity activity = open("Greek Salad");
        View root = activity.getWindow().getDecorView();

        assertEquals("Greek Salad", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertNotNull(((ImageView) activity.findViewById(R.id.toolbar_image)).getDrawable());
        Spanned source = (Spanned) ((TextView) activity.findViewById(R.id.recipe_details_source)).getText();
        // The source text starts with a non-breaking space before the host, and its link holds the
        // full page address.
        assertEquals("\u00a0example.com", source.toString());
        assertEquals("http://www.example.com/greek-salad", source.getSpans(0, source.length(), URLSpan.class)[0].getURL());
        assertTrue(((TextView) activity.findViewById(R.id.recipe_details_instruction)).getText().toString().startsWith("Cut the tomatoes"));
        List<CheckBox> boxes = ingredients(activity);
        assertEquals(6, boxes.size());
        assertEquals("1 cucumber", boxes.get(1).getText().toString());
        // Boxes 1 and 4 are checked, matching the two seeded ingredients by text; the other four
        // stay unchecked.
        assertEquals(Arrays.asList(false, true, false, false, true, false), Arrays.asList(boxes.get(0).isChecked(),
                boxes.get(1).isChecked(), boxes.get(2).isChecked(), boxes.get(3).isChecked(),
                boxes.get(4).isChecked(), boxes.get(5).isChecked()));
        assertEquals(new HashSet<>(Arrays.asList("Caesar Salad", "Coleslaw", "Zucchini Carpaccio")),
                new HashSet<>(texts(root, R.id.related_recipe_title)));

        // Facebook reports no fill, AdMob's banner takes its place; both ad cards fill
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ingredients_ad).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_ad).getVisibility());
        // One open leaves the recipe-details counter at TARGET_IMPRESSIONS; -1 would mean the
        // counter was never written.
        assertEquals(Tools.TARGET_IMPRESSIONS, prefs(Tools.SHARED_PREFS_INTERSTITIAL)
                .getInt(Tools.SHARED_PREFS_INTERSTITIAL_RECIPE_DETAILS_COUNTER, -1));

        // The first related title must be the recipe that the first related card opens.
        String related = texts(root, R.id.related_recipe_title).get(0);
        activity.findViewById(R.id.first_related_recipe).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(related, ((RecipeItem) intent.getParcelableExtra(Tools.CHOOSED_RECIPE)).getName());
    }

    @Test
    public void aRecipeFromACategoryOfThreeOpensWithThemAllAsRelated() {
        // When the category holds exactly three recipes, the opened recipe is listed among its own
        // related recipes.
        View root = open("Waldorf Salad").getWindow().getDecorView();
        assertEquals(new HashSet<>(Arrays.asList("Fruit Salad", "Melon Salad", "Waldorf Salad")),
                new HashSet<>(texts(root, R.id.related_recipe_title)));
    }

    @Test
    public void eachResumeReplacesTheBannerAndTheFallbackStillLoads() {
        ActivityController<RecipeDetailsActivity> controller = start("Caesar Salad");
        // Two pause and resume rounds check that banners do not pile up in the container.
        controller.pause().resume().pause().resume();
        idle(100);

        RecipeDetailsActivity activity = controller.get();
        // AdMob's banner and one Facebook banner
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void heartTogglesTheFavorite() {
        RecipeDetailsActivity activity = open("Coleslaw");
        ImageView heart = (ImageView) activity.findViewById(R.id.add_to_favorite);
        // getCreatedFromResId tells which drawable resource the heart shows, without comparing
        // bitmaps.
        assertEquals(R.drawable.ic_heart_outline_white_48dp, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        assertTrue(Tools.isItemInFavorites(activity, "Coleslaw"));
        assertEquals(R.drawable.ic_heart_white_48dp, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        assertFalse(Tools.isItemInFavorites(activity, "Coleslaw"));
        assertEquals(R.drawable.ic_heart_outline_white_48dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void checkedIngredientsGoToTheShoppingListOneRowPerRecipe() {
        RecipeDetailsActivity activity = open("Coleslaw");
        List<CheckBox> boxes = ingredients(activity);
        // Checking one box and adding, then checking another and adding again, must leave one row
        // holding both items, not two rows.
        boxes.get(0).performClick();
        activity.findViewById(R.id.add_to_shopping_list).performClick();
        boxes.get(2).performClick();
        activity.findViewById(R.id.add_to_shopping_list).performClick();
        idle(100);

        // The stored list ends in "~" and its checked list is empty; the reminder alarm is set
        // once, even though adding ran twice.
        assertArrayEquals(new String[]{"1/2 white cabbage~4 tbsp mayonnaise~", ""}, shoppingRow("Coleslaw"));
        assertEquals(1, alarms(ShoppingReminderReceiver.class).size());
        // The snackbar shown after adding offers the way to the shopping list.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(ShoppingListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearUnchecksAndDeletesTheRecipesRow() {
        // Seeding "2 carrots" makes box 1 checked, so clearing has something to undo.
        insertShoppingRow("Coleslaw", "2 carrots~", "");
        RecipeDetailsActivity activity = open("Coleslaw");
        assertTrue(ingredients(activity).get(1).isChecked());

        activity.findViewById(R.id.clear_shopping_list).performClick();
        for (CheckBox box : ingredients(activity)) {
            assertFalse(box.isChecked());
        }
        // Clearing removes the recipe's row instead of leaving it with an empty list.
        assertNull(shoppingRow("Coleslaw"));
    }

    @Test
    public void shareSendsNameIngredientsDirectionsAndStoreLink() {
        RecipeDetailsActivity activity = open("Melon Salad");
        shadowOf(activity).clickMenuItem(R.id.menu_share);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // Sections are separated by three newlines and headings by two, and each ingredient line
        // starts with a bullet, U+2022.
        assertTrue(text, text.startsWith("Melon Salad\n\n\nIngredients\n\n\u20221/2 watermelon\n\u202210 mint leaves\n\u20221 lime\n\n\nDirections\n\nCube the melon"));
        // The text ends with the app's store link in parentheses.
        assertTrue(text, text.endsWith("(http://play.google.com/store/apps/details?id=com.telredor.saladrecipes)"));
    }
}
