/*
 * Reads one shopping_list row from a cursor positioned on it and splits the stored "~" lists on
 * demand. Columns are looked up by name, so a query missing one throws instead of reading the
 * wrong column.
 */
package com.telredor.saladrecipes.database;

import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

/**
 * One row of Tools.getIngredientsList: a recipe title with its "~"-joined ingredient lists.
 */
public class CursorItem {

    private String mRecipeTitle;
    private String mIngredients;
    private String mCheckedIngredients;

    public static CursorItem fromCursor(Cursor cursor) {
        CursorItem item = new CursorItem();
        item.mRecipeTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        item.mIngredients = cursor.getString(cursor.getColumnIndexOrThrow("ingredients"));
        item.mCheckedIngredients = cursor.getString(cursor.getColumnIndexOrThrow("checked_ingredients"));
        return item;
    }

    public String getRecipeTitle() {
        return mRecipeTitle;
    }

    public List<String> getIngredientsList() {
        return split(mIngredients);
    }

    public List<String> getCheckedIngredients() {
        return split(mCheckedIngredients);
    }

    private static List<String> split(String list) {
        // Null or empty text gives an empty list; String.split drops trailing empty parts, so "1
        // lime~2 carrots~" gives two items. The result is fixed-size.
        return Arrays.asList(list == null || list.isEmpty() ? new String[0] : list.split("~"));
    }
}
