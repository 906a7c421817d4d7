/*
 * Posts the shopping reminder, titled with the app name, whose tap opens ShoppingListActivity.
 */
package com.telredor.saladrecipes.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.Tools;
import com.telredor.saladrecipes.activity.ShoppingListActivity;

/**
 * Fired daily by the shopping reminder alarm: reminds of the shopping list, opening it when tapped.
 */
public class ShoppingReminderReceiver extends BroadcastReceiver {

    /**
     * Passed to Tools.showNotification; the recipe of the day uses 1, so the two ids differ.
     */
    public static final int NOTIFICATION_ID = 2;

    /**
     * The incoming intent is not read; every firing posts the same text.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Tools.showNotification(context, NOTIFICATION_ID, context.getString(R.string.app_name),
                context.getString(R.string.notification_shopping_reminder),
                new Intent(context, ShoppingListActivity.class));
    }
}
