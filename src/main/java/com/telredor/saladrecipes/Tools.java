/*
 * Static helpers for a recipe app. Recipes load from a JSON asset chosen by the language index
 * saved in settings, then become sorted RecipeItem objects. Favorites are one ";"-joined string in
 * a preferences file. Shopping-list rows are read through SQLite queries. Two daily alarms are
 * scheduled from times saved in settings. Interstitial ads are tried with Facebook first and AdMob
 * on error, and a per-screen counter in a third preferences file decides whether a loaded ad is
 * shown.
 */
package com.telredor.saladrecipes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telredor.saladrecipes.receiver.RecipeOfTheDayReceiver;
import com.telredor.saladrecipes.receiver.ShoppingReminderReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no fields of its own beyond constants, so all lasting
 * state lives in the three preference files named below and in the database passed to the query
 * helpers.
 */
public final class Tools {

    public static final String TAG = "Tools";

    public static final String RECIPE_ITEM_AD = "Ads";

    public static final String BUNDLE_CHECKBOX = "checkbox";
    public static final String BUNDLE_WHICH = "which";
    public static final String BUNDLE_DATE = "date";

    /**
     * Name of the preferences file used only by putStringInPreferences and
     * getStringFromPreferences; the favorites list is stored in it under the FAVORITES key.
     */
    public static final String SHARED_PREFS_FAVORITES = "shared_favourites";

    //user preferences in settings screen
    public static final String SHARED_PREFS_SETTINGS = "settings";
    public static final String SHARED_PREFS_RECIPE_OF_THE_DAY_CHECKBOX_STATE = "recipe_state";
    /**
     * Both time keys hold a timestamp in epoch milliseconds in the SHARED_PREFS_SETTINGS file,
     * read by getSavedTime as the first trigger of a daily repeating alarm.
     */
    public static final String SHARED_PREFS_RECIPE_OF_THE_DAY_TIME = "recipe_time";
    public static final String SHARED_PREFS_SHOPPING_REMINDER_TIME = "shopping_time";
    public static final String SHARED_PREFS_SHOPPING_REMINDER_CHECKBOX_STATE = "shopping_state";

    //selected language position in settings
    public static final String SHARED_PREFS_POSITION = "title";

    //if this is first launch of the app
    public static final String SHARED_PREFS_IS_FIRST_LAUNCH = "isFirstLaunch";
    public static final String CHOOSED_RECIPE = "choosed_recipe";

    //settings for showing interstitial
    public static final String SHARED_PREFS_INTERSTITIAL = "interstitial";
    //counters of interstitial events per screen
    public static final String SHARED_PREFS_INTERSTITIAL_FAVORITES_COUNTER = "counter_favorites";
    /**
     * Each counter key names its own integer in the SHARED_PREFS_INTERSTITIAL file, so when passed
     * as whichCounter each screen counts toward the target independently of the others.
     */
    public static final String SHARED_PREFS_INTERSTITIAL_RECIPE_DETAILS_COUNTER = "counter_details";
    public static final String SHARED_PREFS_INTERSTITIAL_SHOPPING_LIST_COUNTER = "counter_shopping";

    //to check if show interstitial or not
    //if number of counted events reach targetImpressions - show interstitial and reset preferences
    public static final int TARGET_IMPRESSIONS = 3;
    public static final String PIDL = "YOUR_PID";
    public static final String PIDD = "YOUR_PID";

    //keys of each recipe element in the list
    public static final String SOURCE_TAG = "source";
    /**
     * SOURCE_TAG, SOURCE_NAME_TAG, CATEGORY_TAG, DIRECTIONS_TAG, NAME_TAG, STATUS_TAG,
     * INGREDIENTS_TAG and IMAGE_TAG are the fields getDataSetForAdapter reads from each recipe
     * object; NAME_TAG is also the sort key in sortJsonArray.
     */
    public static final String SOURCE_NAME_TAG = "source_name";
    public static final String CATEGORY_TAG = "category";
    public static final String DIRECTIONS_TAG = "directions";
    public static final String INGREDIENTS_JSON_ARRAY = "ingredients_array";
    public static final String SUMMARY_TAG = "summary";
    public static final String IMAGE_FOLDER_NAME = "images";
    public static final String NAME_TAG = "name";
    public static final String STATUS_TAG = "status";
    public static final String INGREDIENTS_TAG = "ingredients";
    public static final String IMAGE_TAG = "image";
    public static final int SPLASH_SCREEN_DELAY = 5000;
    public static final String ADS_TITLE = "title";
    public static final String ADS_DESC = "desc";
    public static final String ADS_STORY_IMAGE = "story_image";
    public static final String ADS_SPONSOR_URL = "sponsor_url";
    public static final String IMPRESSION_PIXEL_AD = "impr_pixel";
    public static final String DRAWER_FAVORITES = "favorites";
    public static final int RELATED_RECIPES_QTY = 3;
    public static final String RELATED_RECIPES = "related_recipes";

    public static final int ALL_RECIPES_ITEM_SPINNER_POSITION = 0;
    public static final int FAVORITE_ITEM_SPINNER_POSITION = 1;
    /**
     * Key in the SHARED_PREFS_FAVORITES file whose value is every favorite recipe name joined with
     * ";".
     */
    public static final String FAVORITES = "favorites";
    public static final int AD_FREQUENCY = 20;
    public static final int NUMBER_OF_ADS = 5;
    public static final int FIRST_AD_NUMBER = 2; //need to calculate the position of the ad element in the list of recipes
    public static final int SPACE_BETWEEN_ADS = 10; //need to calculate the position of the ad element in the list of recipes
    public static final int NUMBER_OF_UNIQUE_ADS = 10; //need to calculate the position of the ad element in the list of recipes

    /**
     * Reads the whole asset, decodes it as UTF-8, drops certain characters and parses the rest as
     * a JSON array; a read or parse failure is printed and an empty array is returned, so callers
     * never receive null.
     */
    public static JSONArray getJsonArrayFromAssets(Context context, String fileName){

        JSONArray jsonArray = new JSONArray();

        try {
            InputStream inputStream = context.getAssets().open(fileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String string = new String(buffer, "UTF-8");
            StringBuilder properString = new StringBuilder("");
            char[] charArray = string.toCharArray();

            for ( char symbol : charArray ) {
                // The test is on the char's numeric UTF-16 value: each char at or above this limit
                // is removed before parsing, and every char below it is copied unchanged in order.
                if ( (symbol) < (0xFDE8) ) {
                    properString.append(symbol);
                }
            }

            jsonArray = new JSONArray(properString.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * The saved language index picks the asset file name, the parsed array is sorted by name, and
     * each object becomes a RecipeItem; an unreadable file yields an empty list rather than an
     * error.
     */
    public static ArrayList<RecipeItem> getDataSetForAdapter(Context context){

        String title = getFileName(context, getLanguagePosition(context));
        JSONArray jsonArray = getJsonArrayFromAssets(context, title);
        jsonArray = sortJsonArray(jsonArray); //sorting recipes by name

        ArrayList<RecipeItem> result = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                RecipeItem item = new RecipeItem();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ArrayList<String> ingredients = new ArrayList<>();
                JSONArray ingredientsArray = jsonObject.getJSONArray(INGREDIENTS_TAG);
                for (int j = 0; j < ingredientsArray.length(); j++){
                    // The cast expects each ingredient to be a JSON string; any other value throws
                    // ClassCastException, which the JSONException catch below does not handle.
                    ingredients.add((String) ingredientsArray.get(j));
                }

                item.setSource(jsonObject.getString(SOURCE_TAG));
                item.setSourceName(jsonObject.getString(SOURCE_NAME_TAG));
                item.setStatus(jsonObject.getString(STATUS_TAG));
                item.setCategory(jsonObject.getString(CATEGORY_TAG));
                item.setName(jsonObject.getString(NAME_TAG));
                item.setImage(jsonObject.getString(IMAGE_TAG));
                item.setDirections(jsonObject.getString(DIRECTIONS_TAG));
                item.setIngredients(ingredients);

                // Added only after every field is read, so an object missing any required key
                // throws before this line and is skipped whole while the remaining objects are
                // still converted.
                result.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Entries that are not JSON objects or have no name are left out of the result. Names are
     * compared with String.compareTo, so the order is case-sensitive and by UTF-16 code unit, with
     * uppercase before lowercase.
     */
    public static JSONArray sortJsonArray(JSONArray array) {
        List<JSONObject> jsons = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                if (json.has(NAME_TAG)) {
                    jsons.add(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(jsons, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
                String lid = null;
                String rid = null;
                try {
                    lid = lhs.getString(NAME_TAG);
                    rid = rhs.getString(NAME_TAG);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                assert lid != null;
                assert rid != null;
                // Worked example of the code-unit order: "Zucchini" comes before "apple" because
                // 'Z' is 0x5A and 'a' is 0x61.
                return lid.compareTo(rid);
            }
        });
        return new JSONArray(jsons);
    }

    /**
     * Returns null when the asset cannot be opened, and otherwise whatever decodeStream gives,
     * which is null for data that is not a decodable image, so callers must handle a null bitmap.
     */
    public static Bitmap getBitmapFromAssets(Context context, String filePath) {

        AssetManager assetManager = context.getAssets();

        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    //add item to favorite shared preference with ";" separator
    public static boolean addFavoriteItem(Activity context, String item) {

        //get all values in the list
        String favoriteList = getStringFromPreferences(context, null, FAVORITES);
        String newFavoriteList;

        // No duplicate check is made, so adding a name twice stores it twice, and
        // removeItemFromFavorite later drops every copy; a name that itself contains ";" would
        // come back as separate entries.
        if (favoriteList != null) { //concatenate it with item to add
            newFavoriteList = favoriteList + ";" + item;
        } else {
            newFavoriteList = item;
        }

        // Always true: apply() queues the write without reporting its outcome, so the result
        // carries no success information.
        return putStringInPreferences(context, newFavoriteList, FAVORITES);
    }

    //remove item from favorite shared preference
    public static boolean removeItemFromFavorite(Activity context, String item) {
        //get all values in the list
        String favoriteList = getStringFromPreferences(context, null,FAVORITES);
        // Stays null only when nothing was stored; putString with a null value removes the key, so
        // the list stays absent.
        String newFavoriteList = null;

        if(favoriteList!=null) {
            // Only entries equal to the item are removed, not the same text inside longer names.
            ArrayList<String> favorites = new ArrayList<>(Arrays.asList(convertStringToArray(favoriteList)));
            favorites.removeAll(Collections.singleton(item));
            // Removing the last favorite joins an empty list into "", which is stored as an empty
            // string rather than removing the key.
            newFavoriteList = TextUtils.join(";", favorites);
        }
        return putStringInPreferences(context, newFavoriteList,FAVORITES);
    }

    /**
     * With nothing stored the result is a single empty string, so the array always has at least
     * one element and callers may see a blank entry.
     */
    public static String[] getFavoriteList(Activity context) {
        String stringOldData = getStringFromPreferences(context, null,FAVORITES);
        return convertStringToArray(stringOldData);
    }

    /**
     * Writes the given key into the favorites file, not the settings file; apply() saves to disk
     * later, but reads in this process see the new value at once.
     */
    private static boolean putStringInPreferences(Activity context, String value, String valueName ) {

        //Save values into shared preferences
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(SHARED_PREFS_FAVORITES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(valueName, value);
        editor.apply();
        return true;
    }

    /**
     * The parameter named value is the key being looked up, and defaultValue is returned when that
     * key is absent.
     */
    public static String getStringFromPreferences(Activity context, String defaultValue, String value) {

        SharedPreferences prefs;
        prefs = context.getSharedPreferences(SHARED_PREFS_FAVORITES, Context.MODE_PRIVATE);
        return prefs.getString(value, defaultValue);

    }

    private static String[] convertStringToArray(String stringFromPreferences) {

        if (stringFromPreferences != null) {
            // String.split drops trailing empty strings, so "a;b;" gives ["a", "b"] while ";a"
            // gives ["", "a"].
            return stringFromPreferences.split(";");

        } else {
            return new String[]{""};
        }
    }

    //check if item_recipe in favorite list
    public static boolean isItemInFavorites(Activity context, String recipeName) {

        // Names are compared exactly and case-sensitively; with nothing stored the array is {""},
        // so only an empty recipeName would match.
        String[] favoriteItems = getFavoriteList(context);

        for ( String str : favoriteItems ) {
            if (str.equals(recipeName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list in the input's order holding the items whose category exactly matches,
     * case-sensitively; the input list is not changed, and an item with a null category throws
     * NullPointerException.
     */
    public static ArrayList<RecipeItem> categoryFilter (ArrayList<RecipeItem> list, String category) {
        ArrayList<RecipeItem> filteredList = new ArrayList<>();

        for (RecipeItem recipeItem : list) {
            String categoryName = recipeItem.getCategory();

            if (categoryName.equals(category)) {
                filteredList.add(recipeItem);
            }
        }

        return filteredList;
    }


    /**
     * Returns every row of shopping_list with these three columns in whatever order the database
     * yields; the caller owns the cursor and must close it.
     */
    public static Cursor getIngredientsList(SQLiteDatabase db) {

        String[] projection = {"title",
                "ingredients",
                "checked_ingredients"};

        String sortOrder = null; //no need to sort - just return list from database table

        return db.query("shopping_list",
                projection,
                null,
                null,
                null,
                null,
                sortOrder);
    }

    /**
     * Selects rows whose title equals selection exactly; the value is bound to the ? placeholder
     * rather than put into the SQL, so quotes in a recipe name need no escaping. The caller closes
     * the cursor.
     */
    public static Cursor getIngredientsByRecipe(SQLiteDatabase db, String selection) {

        String[] projection = {
                "ingredients",
                "checked_ingredients"
        };

        String selectionString = "title = ?";
        String[] selectionArray={selection};

        String sortOrder = null; //no need to sort - just return values from database

        return db.query(
                "shopping_list",
                projection,
                selectionString,
                selectionArray,
                null,
                null,
                sortOrder
        );
    }

    /**
     * Defaults to 0 when nothing is saved, so the first entry of the language arrays is used until
     * a language is chosen.
     */
    public static int getLanguagePosition(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(SHARED_PREFS_POSITION, 0);
    }

    /**
     * position must be a valid index into settings_language_file or ArrayIndexOutOfBoundsException
     * is thrown; getAbbreviation uses the same index on settings_language_abbreviation, so the two
     * arrays must list languages in the same order.
     */
    public static String getFileName(Context context, int position) {
        String[] listOfFileNames = context.getResources().getStringArray(R.array.settings_language_file);
        return listOfFileNames[position];
    }

    public static String getAbbreviation(Context context, int position) {
        String[] listOfAbbreviation = context.getResources().getStringArray(R.array.settings_language_abbreviation);
        return listOfAbbreviation[position];
    }

    public static long getSavedTime(Context context, String TIME_TAG) {
        Calendar calendar = Calendar.getInstance();

        //default time is 16:00 today
        calendar.set(Calendar.HOUR_OF_DAY, 16);
        // Only hour and minute are set, so the default keeps today's date and the current seconds
        // and milliseconds; called at 09:12:34.567 it gives 16:00:34.567 today.
        calendar.set(Calendar.MINUTE, 0);

        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_SETTINGS, Context.MODE_PRIVATE);
        // A saved value wins over the computed default, and TIME_TAG chooses which reminder's time
        // is read.
        return preferences.getLong(TIME_TAG, calendar.getTimeInMillis());
    }

    //start alarm, that fires notification every day
    public static void setNotificationForRecipeOfTheDay(Context context) {

        AlarmManager notifyLauncher = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //delete alarm if exists
        Intent notifyIntent = new Intent(context, RecipeOfTheDayReceiver.class);
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Cancelling first means rescheduling replaces any earlier alarm, because cancel matches
        // an alarm whose intent has the same receiver class. A start time already in the past
        // makes the alarm due at once, after which it repeats every INTERVAL_DAY.
        notifyLauncher.cancel(notifyPendingIntent);

        //set new alarm according to values in SHARED PREFS
        long selectedTimestamp = getSavedTime(context, SHARED_PREFS_RECIPE_OF_THE_DAY_TIME);

        // Alarm is set to repeat daily
        notifyLauncher.setRepeating(AlarmManager.RTC_WAKEUP, selectedTimestamp, AlarmManager.INTERVAL_DAY, notifyPendingIntent
        );

    }

    /**
     * Must build the same receiver intent as setNotificationForRecipeOfTheDay, or cancel will not
     * find that alarm.
     */
    public static void cancelRecipeOfTheDayNotification(Context context) {

        AlarmManager notifyLauncher = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //delete alarm
        Intent notifyIntent = new Intent(context, RecipeOfTheDayReceiver.class);
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notifyLauncher.cancel(notifyPendingIntent);
    }



    public static void setShoppingReminderNotification(Context context) {

        AlarmManager notifyLauncher = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //delete alarm if exists
        Intent notifyIntent = new Intent(context, ShoppingReminderReceiver.class);
        // Uses request code 0 like the recipe alarm, but the receiver class differs, so the two
        // alarms are kept apart and cancelling one leaves the other.
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notifyLauncher.cancel(notifyPendingIntent);

        //set new alarm according to values in SHARED PREFS
        long selectedTimestamp = getSavedTime(context,SHARED_PREFS_SHOPPING_REMINDER_TIME);
        // The Date is built only for the debug log, which prints it in the device's default time
        // zone.
        Date date = new Date(selectedTimestamp);
        Log.d(TAG, "Shopping reminder notification");
        Log.d(TAG, "Date: " + date);

        // Alarm is set to repeat daily
        notifyLauncher.setRepeating(AlarmManager.RTC_WAKEUP, selectedTimestamp, AlarmManager.INTERVAL_DAY, notifyPendingIntent
        );

    }

    /**
     * Must match the intent built in setShoppingReminderNotification so that cancel removes that
     * alarm.
     */
    public static void cancelShoppingReminderNotification(Context context) {

        AlarmManager notifyLauncher = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //delete alarm
        Intent notifyIntent = new Intent(context, ShoppingReminderReceiver.class);
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notifyLauncher.cancel(notifyPendingIntent);
    }

    //post a notification that opens the given activity intent when tapped
    public static void showNotification(Context context, int id, String title, String text, Intent intent) {
        // id is both the PendingIntent request code and the notification id: posting with an id
        // already shown replaces that notification, and FLAG_UPDATE_CURRENT gives an existing
        // matching PendingIntent the extras of the new intent. Auto-cancel removes it when tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_heart_white_48dp)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    private static void requestNewInterstitial(Context context, InterstitialAd interstitialAd) {
        // Adding the test device id from resources makes that device receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(context.getResources().getString(R.string.admob_test_device_id)) //test device from the resources
                .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Fallback path: a new AdMob interstitial is created on each call, and shouldShow runs only
     * when an ad actually loads, so failed loads never advance the counter. onAdClosed does
     * nothing, so no ad is preloaded for later.
     */
    private static void requestAdMob(final Context context, final String whichCounter, final int targetImpressions) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (Tools.shouldShow(context, whichCounter, targetImpressions)) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {}
        });
        requestNewInterstitial(context, interstitialAd);
    }

    /**
     * A Facebook interstitial is tried first, and any error hands over to requestAdMob with the
     * same counter and target. Whichever network loads, shouldShow both advances the counter and
     * decides whether to show.
     */
    public static void showInterstitialIfNeeded(final Context context, final String whichCounter, final int targetImpressions) {
        //Launch facebook ad, fall back to AdMob on error
        final com.facebook.ads.InterstitialAd interstitialFacebook = new com.facebook.ads.InterstitialAd(context, context.getString(R.string.facebook_placement_id_interstitial));
        interstitialFacebook.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {}

            @Override
            public void onError(Ad ad, AdError error) {
                Tools.requestAdMob(context, whichCounter, targetImpressions);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (Tools.shouldShow(context, whichCounter, targetImpressions)) {
                    interstitialFacebook.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {}
        });

        // Loading runs asynchronously, so this method returns before any listener callback runs.
        interstitialFacebook.loadAd();
    }

    /**
     * A missing key starts at targetImpressions - 1. With a target of 3, the first loaded ad
     * stores 3 and is not shown. The next one finds 3, resets the counter to 0 and is shown. After
     * that the counter goes 0→1, 1→2, 2→3 without showing, and the fourth load shows. So after the
     * first show, one ad in every four loads is displayed.
     */
    private static boolean shouldShow(Context context, String whichCounter, int targetImpressions) {
        boolean shouldShowInterstitial = false;
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFS_INTERSTITIAL, Context.MODE_PRIVATE);
        int numberOfImpressions = preferences.getInt(whichCounter, targetImpressions - 1);

        SharedPreferences.Editor editor = preferences.edit();
        Log.d(TAG, "Number of impressions " + whichCounter + " : " + numberOfImpressions);

        if (numberOfImpressions == targetImpressions) {
            editor.putInt(whichCounter, 0);
            editor.apply();
            shouldShowInterstitial = true;
        } else {
            numberOfImpressions = numberOfImpressions + 1;
            editor.putInt(whichCounter, numberOfImpressions);
            editor.apply();
        }
        return shouldShowInterstitial;
    }

}
