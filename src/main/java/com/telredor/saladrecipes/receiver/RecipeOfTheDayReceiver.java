/*
 * Picks a random recipe of the saved language when the daily alarm fires. It posts the recipe as a
 * notification whose tap opens its details, with the recipe passed as a Parcelable extra.
 */
package com.telredor.saladrecipes.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.RecipeItem;
import com.telredor.saladrecipes.Tools;
import com.telredor.saladrecipes.activity.RecipeDetailsActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Fired daily by the recipe-of-the-day alarm: names a recipe of the chosen language, opening its
 * details when tapped.
 */
public class RecipeOfTheDayReceiver extends BroadcastReceiver {

    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<RecipeItem> recipes = Tools.getDataSetForAdapter(context);
        // The index is uniform from 0 to size-1, so for 12 recipes it is 0 to 11; the language
        // file must hold at least one recipe, because nextInt rejects a bound of 0.
        RecipeItem recipe = recipes.get(new Random().nextInt(recipes.size()));

        Intent details = new Intent(context, RecipeDetailsActivity.class);
        details.putExtra(Tools.CHOOSED_RECIPE, recipe);
        Tools.showNotification(context, NOTIFICATION_ID,
                context.getString(R.string.notification_recipe_of_the_day), recipe.getName(), details);
    }
}
