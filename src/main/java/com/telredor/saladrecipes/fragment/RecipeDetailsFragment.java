/*
 * Shows one salad recipe in full: a collapsing header with its image and title, a tappable source
 * link, the directions, and a checkbox for each ingredient. Ticked ingredients are saved to and
 * restored from the shopping_list table. The screen also offers a favorites toggle, three random
 * related recipes from the same category, two optional native ad slots and a share menu item.
 * onCreateView must run first: it reads the recipe from the arguments, loads the full recipe set
 * and opens the database before the helper methods that use them. The click handlers then rely on
 * mIngredientCheckArray and mRelatedRecipes being filled index by index in step with the
 * ingredient list and the three related-recipe layouts.
 */
package com.telredor.saladrecipes.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.RecipeItem;
import com.telredor.saladrecipes.Tools;
import com.telredor.saladrecipes.activity.RecipeDetailsActivity;
import com.telredor.saladrecipes.activity.ShoppingListActivity;
import com.telredor.saladrecipes.database.RecipesAppDbHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.pubnative.mediation.request.PubnativeNetworkRequest;
import net.pubnative.mediation.request.model.PubnativeAdModel;

/**
 * Must be hosted by RecipeDetailsActivity, because onCreateView casts getActivity() to that class
 * to call setupActionBar; any other host throws ClassCastException there.
 */
public class RecipeDetailsFragment extends Fragment {

    public static final String TAG = "RecipeDetailsFragment";

    /**
     * Read from the fragment arguments under "choosed_recipe" in onCreateView; every section of
     * the screen, the SQL rows and the share text are keyed on its name.
     */
    private RecipeItem mRecipeItem;
    /**
     * Full recipe set from Tools.getDataSetForAdapter; related-recipe objects are taken from this
     * list by name.
     */
    private ArrayList<RecipeItem> mRecipeItems;
    /**
     * Entry i is the recipe shown in related layout i, and click listener i reads it with get(i)
     * at click time.
     */
    private ArrayList<RecipeItem> mRelatedRecipes;

    private Toolbar mToolbar;
    private ImageView mTitleImage;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private FloatingActionButton mAddToFavoritesButton;
    private Button mAddToShoppingList;
    private Button mClearShoppingList;
    private TextView mRecipeSource;
    private TextView mRecipeInstruction;
    /**
     * Checkbox i belongs to mRecipeItem.getIngredients().get(i); the add-to-list handler maps
     * checked boxes back to ingredient strings by this shared index.
     */
    private ArrayList<CheckBox> mIngredientCheckArray;
    private SQLiteDatabase mWritableDatabase;
    private SQLiteDatabase mReadableDatabase;

    private AppBarLayout mAppBarLayout;

    /**
     * Stores the recipe as a parcelable under "choosed_recipe"; onCreateView reads the same key,
     * and startRelatedActivity uses it as an intent extra, so the three must stay in step.
     */
    public static RecipeDetailsFragment newInstance(RecipeItem recipeItem) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("choosed_recipe", recipeItem);
        RecipeDetailsFragment recipeDetailsFragment = new RecipeDetailsFragment();
        recipeDetailsFragment.setArguments(bundle);
        return recipeDetailsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //----------------------------- Initialize DB -------------------------

        mRecipeItems = Tools.getDataSetForAdapter(getActivity());
        // getArguments() is null when the fragment was built without newInstance, and this line
        // would then throw.
        mRecipeItem = getArguments().getParcelable("choosed_recipe");
        mRelatedRecipes = new ArrayList<>();

        // The database is opened before any view work because initializeIngredientsList queries
        // mReadableDatabase while building the checkboxes.
        RecipesAppDbHelper recipesAppDbHelper = new RecipesAppDbHelper(getActivity());
        mWritableDatabase = recipesAppDbHelper.getWritableDatabase();
        mReadableDatabase = recipesAppDbHelper.getReadableDatabase();

        //----------------------------------------------------------------------

        setHasOptionsMenu(true);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View layout = inflater.inflate(R.layout.fragment_recipe_details, container, false);

        //------------------------- Initializing view references --------------

        mToolbar = (Toolbar) layout.findViewById(R.id.toolbar_recipe_details);
        mRecipeInstruction = (TextView) layout.findViewById(R.id.recipe_details_instruction);
        mTitleImage = (ImageView) layout.findViewById(R.id.toolbar_image);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) layout.findViewById(R.id.collapsing_toolbar);
        mAppBarLayout = (AppBarLayout) layout.findViewById(R.id.appbar);
        mAddToFavoritesButton = (FloatingActionButton) layout.findViewById(R.id.add_to_favorite);
        mAddToShoppingList = (Button) layout.findViewById(R.id.add_to_shopping_list);
        mClearShoppingList = (Button) layout.findViewById(R.id.clear_shopping_list);
        mRecipeSource = (TextView) layout.findViewById(R.id.recipe_details_source);

        //--------------------------- Generate link to source -----------------------

        String link = mRecipeItem.getSource();
        String url = link.replace("#", "http://");
        String source = "<a href=\""+url + "\">&nbsp;" + mRecipeItem.getSourceName() + "</a>";
        // Without LinkMovementMethod the anchor from Html.fromHtml renders as a link, but taps on
        // it do nothing.
        mRecipeSource.setMovementMethod(LinkMovementMethod.getInstance());
        mRecipeSource.setClickable(true);
        mRecipeSource.setText(Html.fromHtml(source));

        //-------------------------- Put directions to description -----------------------

        mRecipeInstruction.setText(mRecipeItem.getDirections());

        //--------------- Initialize toolbar with title and image ------------------------

        initializeToolbar();

        //---------------- Initialize ingredients checkboxes -----------------------------

        initializeIngredientsList(layout);

        //--------------- Initialize action bar ------------------------------------------

        ((RecipeDetailsActivity) getActivity()).setupActionBar(mToolbar);

        //---------------- Initialize related recipes ------------------------------------

        initializeRelatedRecipesList(layout);

        //--------------- Initialize buttons -------------------------------------------

        initializeIngredientsButtons();

        //-------------- Initialize ads -------------------------------------------------

        initializePubnativeAds(layout);

        // Builds and logs the whole share text each time the view is created.
        Log.d(TAG, generateShareText());

        return layout;
    }

    @Override
    public void onStart() {

        super.onStart();
        // Sends a screen view each time the fragment starts. The "&cd" field is set on the shared
        // tracker, so later hits from it carry the same screen name until it is set again.
        Tracker tracker = EasyTracker.getInstance(getActivity());
        tracker.set("&cd", "Recipes Details");
        tracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onResume() {

        super.onResume();
        Log.d(TAG, "onResume");

        // Related recipes are picked only in onCreateView, so this refresh does not change the
        // three cards already shown.
        mRecipeItems = Tools.getDataSetForAdapter(getActivity());
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // The helper hands out one database for both handles, so one close releases it.
        mWritableDatabase.close();
    }

    private void initializeToolbar () {

        // Image names are relative to the "images/" folder in assets.
        Bitmap toolbarImage = Tools.getBitmapFromAssets(getActivity(), "images/" + mRecipeItem.getImage());
        mTitleImage.setImageBitmap(toolbarImage);
        mCollapsingToolbarLayout.setTitle(mRecipeItem.getName());

        // The heart icon shows the favorite state stored at the time the view is created.
        if (Tools.isItemInFavorites(getActivity(), mRecipeItem.getName())) {
            mAddToFavoritesButton.setImageResource(R.drawable.ic_heart_white_48dp);
        } else {
            mAddToFavoritesButton.setImageResource(R.drawable.ic_heart_outline_white_48dp);
        }

        mAddToFavoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored state is read again on each click instead of caching a flag, so the
                // toggle follows changes made elsewhere. The icon is switched before the store is
                // written.
                if (Tools.isItemInFavorites(getActivity(), mRecipeItem.getName())) {
                    mAddToFavoritesButton.setImageResource(R.drawable.ic_heart_outline_white_48dp);
                    Tools.removeItemFromFavorite(getActivity(), mRecipeItem.getName());
                } else {
                    mAddToFavoritesButton.setImageResource(R.drawable.ic_heart_white_48dp);
                    Tools.addFavoriteItem(getActivity(), mRecipeItem.getName());
                }
            }
        });
    }

    private void initializeIngredientsList(View layout) {

        // Checkboxes are inflated into this container in ingredient order.
        ViewGroup containerViewGroup = (ViewGroup) layout.findViewById(R.id.fragment_recipe_detail_ingredients_container);

        String[] projection = {"ingredients"};
        String selection = "title = ?";

        // Looks up this recipe's saved row by title; its ingredients column holds the ticked
        // ingredient names joined with "~".
        Cursor c = mReadableDatabase.query("shopping_list", projection, selection, new String[]{mRecipeItem.getName()}, null, null, null);

        List<String> savedIngredients = new ArrayList<>();

        // Only the first matching row is read; with no row, savedIngredients stays empty and every
        // box starts unchecked.
        if (c.moveToFirst()) {
            String ingredientsString = c.getString(0);
            // The add handler leaves a trailing "~", and String.split drops trailing empty
            // strings, so "salt~oil~" yields ["salt", "oil"].
            String[] ingredientsArray = ingredientsString.split("~");
            savedIngredients = Arrays.asList(ingredientsArray);
        }

        ArrayList<String> ingredients = mRecipeItem.getIngredients();

        mIngredientCheckArray = new ArrayList<>();
        // The cursor is closed as soon as its one string has been copied out.
        c.close();

        for (int i = 0; i < ingredients.size(); i++) {

            String ingredient = ingredients.get(i);
            // Inflated with the container as parent so its layout params apply, but not attached
            // here; addView below attaches it after it is set up.
            CheckBox checkBox = (CheckBox) getLayoutInflater(null).inflate(R.layout.fragment_recipe_detail_content_ingredients_item, containerViewGroup, false);
            checkBox.setText(ingredient);

            // Matching uses exact text, so two ingredients with the same text are both checked
            // when either was saved.
            if (savedIngredients.contains(ingredient)) {
                checkBox.setChecked(true);
            }

            mIngredientCheckArray.add(checkBox);
            containerViewGroup.addView(checkBox);
        }
    }

    private void initializeIngredientsButtons() {

        mAddToShoppingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Index i here matches checkbox i, which initializeIngredientsList created from
                // this same list.
                ArrayList<String> ingredients = mRecipeItem.getIngredients();
                StringBuilder currentIngredients = new StringBuilder();

                for (int i = 0; i < mIngredientCheckArray.size(); i++) {
                    if (mIngredientCheckArray.get(i).isChecked()) {
                        currentIngredients.append(ingredients.get(i));
                        currentIngredients.append("~");
                    }
                }
                // The subquery finds the _id of an existing row for this title. Reusing it lets
                // REPLACE overwrite that row instead of adding a second one; with no row, the
                // subquery yields NULL for _id. Each save also resets checked_ingredients to
                // empty.
                String sql = "INSERT OR REPLACE INTO shopping_list"
                        + "(_id"
                        + ",title"
                        + ",ingredients"
                        + ",checked_ingredients"
                        + ") VALUES ("
                        + "(SELECT _id"
                        + " FROM shopping_list"
                        + " WHERE title"
                        + " = ?)"
                        + ", ?"
                        + ", ?"
                        + ", \"\""
                        + ");";

                // Bind order follows the placeholders: the title for the subquery, the title
                // column, then the "~"-joined ingredients.
                mWritableDatabase.execSQL(sql, new Object[]{mRecipeItem.getName(), mRecipeItem.getName(), currentIngredients.toString()});

                // An indefinite snackbar stays until dismissed or replaced; its action opens the
                // shopping list screen.
                Snackbar.make(v, R.string.recipe_details_snackbar_text, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.recipe_details_snackbar_button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), ShoppingListActivity.class));
                            }
                        }).show();

                SharedPreferences settings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
                // When "shopping_state" has never been written, the reminder counts as on and is
                // scheduled on every save.
                boolean shoppingReminder = settings.getBoolean("shopping_state", true);

                if (shoppingReminder) {
                    Tools.setShoppingReminderNotification(getContext());
                }
            }
        });

        mClearShoppingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the checkboxes and deletes the saved row, so the next time the view is
                // built it starts with nothing checked.
                for (int i = 0; i < mIngredientCheckArray.size(); i++) {
                    mIngredientCheckArray.get(i).setChecked(false);
                }

                String sql = "DELETE FROM shopping_list"
                        + " WHERE title"
                        + " = ?";
                mWritableDatabase.execSQL(sql, new Object[]{mRecipeItem.getName()});
            }
        });
    }

    private void initializeRelatedRecipesList(View viewRoot) {

        ArrayList<LinearLayout> relatedRecipeInstances = new ArrayList<>();

        // Each listener reads mRelatedRecipes at click time, so the list can be filled further
        // down this method after the listeners are set.
        LinearLayout linearLayout1 = (LinearLayout) viewRoot.findViewById(R.id.first_related_recipe);
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRelatedActivity(mRelatedRecipes.get(0));
            }
        });
        relatedRecipeInstances.add(linearLayout1);

        LinearLayout linearLayout2 = (LinearLayout) viewRoot.findViewById(R.id.second_related_recipe);
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRelatedActivity(mRelatedRecipes.get(1));
            }
        });
        relatedRecipeInstances.add(linearLayout2);

        LinearLayout linearLayout3 = (LinearLayout) viewRoot.findViewById(R.id.third_related_recipe);
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRelatedActivity(mRelatedRecipes.get(2));
            }
        });
        relatedRecipeInstances.add(linearLayout3);

        ArrayList<RecipeItem> allRecipesFromCategory = Tools.categoryFilter(mRecipeItems, mRecipeItem.getCategory());
        // The recipe shown is not one of its own related recipes while its category has enough others.
        for (int i = allRecipesFromCategory.size() - 1; i >= 0 && allRecipesFromCategory.size() > Tools.RELATED_RECIPES_QTY; i--) {
            if (allRecipesFromCategory.get(i).getName().equals(mRecipeItem.getName())) {
                allRecipesFromCategory.remove(i);
            }
        }
        // Shuffling gives a different related set each time the view is built, drawn from the
        // category recipes left after the removal above.
        Collections.shuffle(allRecipesFromCategory);

        //----------------- Select related recipes ----------------------------------

        for (int i = 0; i < Tools.RELATED_RECIPES_QTY; i++) {

            // For slot i, takes the i-th shuffled category recipe and finds the object with the
            // same name in mRecipeItems. The labeled break stops at the first match. If no name
            // matches, slot i stays unfilled, and later recipes land at smaller indexes of
            // mRelatedRecipes than their layouts.
            compareLoop:
            for (int j = 0; j < mRecipeItems.size(); j++) {

                String recipeName1 = mRecipeItems.get(j).getName();
                String recipeName2 = allRecipesFromCategory.get(i).getName();

                if (recipeName1.equals(recipeName2)) {
                    initializeRelatedRecipe(relatedRecipeInstances.get(i), mRecipeItems.get(j));
                    mRelatedRecipes.add(mRecipeItems.get(j));
                    break compareLoop;
                }
            }
        }
    }

    /**
     * Fills one related card with the recipe's name and its image from assets.
     */
    private void initializeRelatedRecipe (View rootView, RecipeItem recipeItem) {

        TextView recipeTitle = (TextView) rootView.findViewById(R.id.related_recipe_title);
        ImageView recipeImage = (ImageView) rootView.findViewById(R.id.related_recipe_image);
        Bitmap recipeBitmap = Tools.getBitmapFromAssets(getActivity(), "images/" + recipeItem.getImage());

        recipeTitle.setText(recipeItem.getName());
        recipeImage.setImageBitmap(recipeBitmap);
    }

    private void startRelatedActivity (RecipeItem recipeItem) {

        // Opens a new details activity on top of this one rather than replacing this fragment, so
        // Back returns here.
        Intent intent = new Intent(getActivity(), RecipeDetailsActivity.class);
        intent.putExtra("choosed_recipe", recipeItem);
        getActivity().startActivity(intent);
    }

    private void initializePubnativeAds (View viewRoot) {

        // findViewById returns null when an id is not in the inflated layout, so each ad is
        // requested only if its container is present.
        LinearLayout ingredientsAd = (LinearLayout) viewRoot.findViewById(R.id.ingredients_ad);
        CardView instructionAd = (CardView) viewRoot.findViewById(R.id.icon_ad);

        if (ingredientsAd != null) {
            fillPubnativeAd(ingredientsAd, getString(R.string.pubnative_in_box));
        }

        if (instructionAd != null) {
            fillPubnativeAd(instructionAd, getString(R.string.pubnative_in_details));
        }
    }

    /**
     * Requests one native ad for the placement and fills the container's views when it arrives.
     * The request is asynchronous, so the views are captured as finals for the callback. The
     * banner view is optional, while the icon, title, description and action views are used
     * unconditionally.
     */
    private void fillPubnativeAd(final ViewGroup root, String placement) {

        final ImageView adImage = (ImageView) root.findViewById(R.id.ad_image);
        final TextView adTitle = (TextView) root.findViewById(R.id.ad_title);
        final TextView adDescription = (TextView) root.findViewById(R.id.ad_description);
        final ImageView adBanner = (ImageView) root.findViewById(R.id.ad_banner);
        final Button adButton = (Button) root.findViewById(R.id.ad_action);

        PubnativeNetworkRequest request = new PubnativeNetworkRequest();
        request.start(getActivity(), getResources().getString(R.string.pubnative_token), placement, new PubnativeNetworkRequest.Listener() {
            @Override
            public void onPubnativeNetworkRequestLoaded(PubnativeNetworkRequest request, PubnativeAdModel ad) {

                Log.d(TAG, "Success");

                if (adBanner != null) {
                    Log.d(TAG, "With banner");
                    // The banner is loaded and registered only when the container has a banner
                    // view.
                    Picasso.with(getActivity()).load(ad.getBannerUrl()).into(adBanner);
                    ad.withBanner(adBanner);
                }

                adButton.setText(ad.getCallToAction());
                adTitle.setText(ad.getTitle());
                adDescription.setText(ad.getDescription());
                Picasso.with(getActivity()).load(ad.getIconUrl()).into(adImage);

                // Register ad tracking
                ad.withTitle(adTitle)
                        .withDescription(adDescription)
                        .withIcon(adImage)
                        .withCallToAction(adButton)
                        .startTracking(getActivity(), root);

                // The container is made visible only after all its fields are filled.
                root.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPubnativeNetworkRequestFailed(PubnativeNetworkRequest request, Exception ex) {
                // A failed request is only logged; the container keeps the visibility it already
                // had.
                Log.d(TAG, "Fail");
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Adds the share item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_recipe_detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_share:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Sends the plain text from generateShareText; the system picks the receiving app.
                sendIntent.putExtra(Intent.EXTRA_TEXT, generateShareText());
                sendIntent.setType("text/plain");

                startActivity(sendIntent);
                return true;
            default:
                // Items other than share fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    private String generateShareText () {

        StringBuilder shareText = new StringBuilder();

        //--------------------------- Recipe name -------------------------------------------

        shareText.append(mRecipeItem.getName());
        shareText.append("\n");
        shareText.append("\n");

        // ---------------------------- Ingredients ------------------------------------------

        shareText.append("\n");
        shareText.append(getString(R.string.recipe_details_ingredients));
        shareText.append("\n");
        shareText.append("\n");

        ArrayList<String> ingredients = mRecipeItem.getIngredients();
        for (String ingredient:ingredients) {
            shareText.append("\u2022");
            shareText.append(ingredient);
            shareText.append("\n");
        }

        // ----------------------------- Instruction -----------------------------------------

        shareText.append("\n");
        shareText.append("\n");
        shareText.append(getString(R.string.recipe_details_instruction));
        shareText.append("\n");
        shareText.append("\n");
        shareText.append(mRecipeItem.getDirections());

        shareText.append("\n");
        shareText.append("\n");
        shareText.append("\n");
        shareText.append("Shared via ");
        shareText.append(getString(R.string.app_name));
        shareText.append("(http://play.google.com/store/apps/details?id=");
        // Uses the package name of the running app, so the store page always matches the installed
        // package.
        shareText.append(getActivity().getApplicationInfo().packageName).append(")");

        return shareText.toString();
    }
}
