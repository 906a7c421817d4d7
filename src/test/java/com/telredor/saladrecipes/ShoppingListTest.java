/*
 * Exercises the shopping list screen against rows in the shopping_list table: display, checking,
 * deleting, a personal list fed from a dialog, and sharing. Rows are seeded with insertShoppingRow
 * before the activity opens and read back with shoppingRow. Its two columns hold the ingredients
 * joined by "~" and the checked ingredients. A seeded list may end with a "~", and a save rewrites
 * the row without it, so "2 carrots~" becomes "2 carrots".
 */
package com.telredor.saladrecipes;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telredor.saladrecipes.activity.ShoppingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static com.telredor.saladrecipes.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    /**
     * Lays out at once, because the list rows exist only after a layout.
     */
    private static ShoppingListActivity open() {
        ShoppingListActivity activity = Robolectric.buildActivity(ShoppingListActivity.class).setup().get();
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * Gives every visible checkbox in screen order, one per ingredient, laying the window out
     * afresh on each call.
     */
    private static List<CheckBox> boxes(ShoppingListActivity activity) {
        return find(layout(activity.getWindow().getDecorView()), CheckBox.class);
    }

    /**
     * Opens the add dialog from the floating button, types one ingredient and confirms; the dialog
     * must close on confirm.
     */
    private static void addPersonal(ShoppingListActivity activity, String ingredient) {
        activity.findViewById(R.id.fab_shoppingList).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.shopping_list_ingredient)).setText(ingredient);
        dialog.findViewById(R.id.add_ingredient_to_shoppingList).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listShowsEachRecipeAndSavesChecksAndDeletes() {
        // Coleslaw's one ingredient is seeded as checked, while Greek Salad's two are unchecked.
        insertShoppingRow("Coleslaw", "2 carrots~", "2 carrots");
        insertShoppingRow("Greek Salad", "2 tomatoes~1 cucumber~", "");
        ShoppingListActivity activity = open();
        View root = activity.getWindow().getDecorView();

        assertEquals(Arrays.asList("Coleslaw", "Greek Salad"), texts(root, R.id.shopping_list_recipe_title));
        List<CheckBox> boxes = boxes(activity);
        // There are three boxes, one for Coleslaw and two for Greek Salad, in row order.
        assertEquals(3, boxes.size());
        assertTrue(boxes.get(0).isChecked());
        assertFalse(boxes.get(1).isChecked());
        // The looper runs before the shopping list interstitial counter is read, and the counter
        // equals TARGET_IMPRESSIONS after this first opening.
        idle(100);
        assertEquals(Tools.TARGET_IMPRESSIONS, prefs(Tools.SHARED_PREFS_INTERSTITIAL)
                .getInt(Tools.SHARED_PREFS_INTERSTITIAL_SHOPPING_LIST_COUNTER, -1));

        // Checking "2 tomatoes" stores it in the checked column; unchecking Coleslaw's only
        // ingredient then empties that row's checked column.
        boxes.get(1).performClick();
        assertArrayEquals(new String[]{"2 tomatoes~1 cucumber", "2 tomatoes"}, shoppingRow("Greek Salad"));
        boxes.get(0).performClick();
        assertArrayEquals(new String[]{"2 carrots", ""}, shoppingRow("Coleslaw"));

        ((View) boxes.get(2).getParent()).findViewById(R.id.ingredient_delete).performClick();
        // Deleting "1 cucumber" removes it from the ingredients and leaves "2 tomatoes" both
        // listed and checked.
        assertArrayEquals(new String[]{"2 tomatoes", "2 tomatoes"}, shoppingRow("Greek Salad"));
        // The ingredient names are the checkbox labels, so the deleted row is gone from the
        // screen.
        assertEquals(Arrays.asList("2 carrots", "2 tomatoes"), texts(root, R.id.ingredient_checkbox));
    }

    @Test
    public void personalListAppendsTypedIngredientsAndCancelCloses() {
        ShoppingListActivity activity = open();
        // Each typed ingredient is appended to the "Personal List" row, which the first add
        // creates; the items are joined by "~" with no trailing separator.
        addPersonal(activity, "Milk");
        addPersonal(activity, "Eggs");

        assertArrayEquals(new String[]{"Milk~Eggs", ""}, shoppingRow("Personal List"));
        assertEquals(Arrays.asList("Milk", "Eggs"), texts(activity.getWindow().getDecorView(), R.id.ingredient_checkbox));

        activity.findViewById(R.id.fab_shoppingList).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel closes the dialog and leaves the row unchanged.
        dialog.findViewById(R.id.add_ingredient_to_shoppingList_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertArrayEquals(new String[]{"Milk~Eggs", ""}, shoppingRow("Personal List"));
    }

    @Test
    public void shareSendsEveryRecipeWithItsIngredients() {
        insertShoppingRow("Coleslaw", "2 carrots~", "");
        insertShoppingRow("Personal List", "Milk~Eggs", "");
        ShoppingListActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.menu_share);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // Each recipe block holds "Recipe: " and the title, a blank line, "Ingredients:", one
        // bullet line per ingredient and three blank lines; the trailing "~" in the seed yields no
        // empty bullet.
        assertEquals("Recipe: Coleslaw\n\nIngredients:\n\u20222 carrots\n\n\n\n"
                + "Recipe: Personal List\n\nIngredients:\n\u2022Milk\n\u2022Eggs\n\n\n\n", intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
