/*
 * Sets each alarm the way the app does, fires it through Robolectric's shadow AlarmManager, and
 * inspects the single notification posted and the intent its tap would start. fire relies on each
 * test starting with no notifications, which Robolectric provides for every test.
 */
package com.telredor.saladrecipes;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telredor.saladrecipes.activity.RecipeDetailsActivity;
import com.telredor.saladrecipes.activity.ShoppingListActivity;
import com.telredor.saladrecipes.receiver.RecipeOfTheDayReceiver;
import com.telredor.saladrecipes.receiver.ShoppingReminderReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.telredor.saladrecipes.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** Fires the one alarm set for the receiver and returns the notification it posted. */
    private static Notification fire(Class<?> receiver) {
        // Takes the first alarm aimed at the receiver; idling lets the broadcast run before the
        // notifications are read.
        shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarms(receiver).get(0));
        idle(100);
        List<Notification> notifications = shadowOf((NotificationManager) context()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        return notifications.get(0);
    }

    @Test
    public void recipeOfTheDayNamesARecipeOfTheChosenLanguageAndOpensIt() {
        // commit writes before the alarm is set, so the receiver reads language position 1.
        prefs(Tools.SHARED_PREFS_SETTINGS).edit().putInt(Tools.SHARED_PREFS_POSITION, 1).commit();
        Tools.setNotificationForRecipeOfTheDay(context());
        Notification notification = fire(RecipeOfTheDayReceiver.class);

        String name = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        List<String> german = new ArrayList<>();
        for (RecipeItem item : Tools.getDataSetForAdapter(context())) {
            german.add(item.getName());
        }
        // "Krautsalat" being in the list shows that position 1 loaded the German file, and the
        // name must come from that file.
        assertTrue(name, german.contains(name) && german.contains("Krautsalat"));
        // savedIntent unwraps the PendingIntent, so the class and the recipe the tap would open
        // can be checked.
        Intent intent = savedIntent(notification.contentIntent);
        assertEquals(RecipeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, ((RecipeItem) intent.getParcelableExtra(Tools.CHOOSED_RECIPE)).getName());
    }

    @Test
    public void shoppingReminderOpensTheShoppingList() {
        // No language is set here, because the reminder text comes from string resources only.
        Tools.setShoppingReminderNotification(context());
        Notification notification = fire(ShoppingReminderReceiver.class);

        assertEquals(context().getString(R.string.notification_shopping_reminder),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ShoppingListActivity.class.getName(),
                savedIntent(notification.contentIntent).getComponent().getClassName());
    }
}
