/*
 * Shows the salad recipe list behind a timed splash screen, narrows it by category, favorites or a
 * live text search, and opens a detail screen when a recipe row is tapped. onCreateView builds
 * everything: it tells the host activity the splash is showing, loads the full recipe set into
 * mRecipeItems, wires the adapter and starts ten ad requests whose results are appended to the
 * adapter's ad list. setCategory stores the chosen subset in mRecipeItemsByCategory, and the
 * search listener filters that subset, or the full list when it is null. The instance is retained
 * across configuration changes, but its view, adapter and list are rebuilt each time onCreateView
 * runs.
 */
package com.telredor.saladrecipes.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.firebase.database.FirebaseDatabase;
import com.ldoublem.loadingviewlib.LVCircularJump;
import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.RecipeItem;
import com.telredor.saladrecipes.Tools;
import com.telredor.saladrecipes.activity.RecipeDetailsActivity;
import com.telredor.saladrecipes.adapter.RecipeListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import net.pubnative.AdvertisingIdClient;
import net.pubnative.mediation.request.PubnativeNetworkRequest;
import net.pubnative.mediation.request.model.PubnativeAdModel;

public class RecipeListFragment extends Fragment implements RecipeListAdapter.OnItemClickListener, PubnativeNetworkRequest.Listener {

    public static final String TAG = "RecipeListFragment";
    /**
     * Full recipe set loaded in onCreateView; this class only reads it to derive the category,
     * favorites and search lists.
     */
    private ArrayList<RecipeItem> mRecipeItems;
    private RecipeListAdapter mAdapter;
    /**
     * Current category or favorites subset; null means all recipes, which makes the search fall
     * back to mRecipeItems.
     */
    private ArrayList<RecipeItem> mRecipeItemsByCategory = null;
    private FrameLayout mSplashScreen;
    private RecyclerView mRecipeList;
    private OnSplashScreenStateChangeListener mListener;

    public static RecipeListFragment newInstance() {

        Bundle args = new Bundle();
        RecipeListFragment fragment = new RecipeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recipe_list, container, false);
        setHasOptionsMenu(true);

        // Get parent Activity
        mListener = (OnSplashScreenStateChangeListener) getActivity();
        // The cast above throws ClassCastException unless the host activity implements
        // OnSplashScreenStateChangeListener; the matching onHideSplashScreen call comes from
        // hideSplashScreen after the delay below.
        mListener.onShowSplashScreen();

        // Splash Screen
        mSplashScreen = (FrameLayout) view.findViewById(R.id.splash_screen);
        LVCircularJump animationView = (LVCircularJump) view.findViewById(R.id.animation);
        animationView.startAnim();
        // Set animated background of splash screen ;)
        KenBurnsView kenBurnsView = (KenBurnsView) view.findViewById(R.id.splash_background);
        try {
            String images[] = getActivity().getAssets().list("images");
            // nextInt(n) already returns 0 to n-1, so adding n and taking the remainder leaves the
            // value unchanged: with 5 images and nextInt returning 3, (3 + 5) % 5 = 3. nextInt
            // needs a positive bound, so the images asset folder must contain at least one file.
            int randomNumber = (new Random().nextInt(images.length) + images.length) % images.length;
            String imagePath = "images/" + images[randomNumber];
            kenBurnsView.setImageBitmap(Tools.getBitmapFromAssets(getActivity(), imagePath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The Handler is created on the UI thread, so hideSplashScreen runs there after
        // Tools.SPLASH_SCREEN_DELAY; the runnable cannot run before this method returns, so
        // mRecipeList is already assigned by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSplashScreen();
            }
        }, Tools.SPLASH_SCREEN_DELAY);

        // Get data for adapter
        mRecipeItems = Tools.getDataSetForAdapter(getActivity());
        // Set adapter
        mAdapter = new RecipeListAdapter(mRecipeItems, getActivity(), this);

        // Set RecyclerView
        mRecipeList = (RecyclerView) view.findViewById(R.id.recipe_list);
        mRecipeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecipeList.setAdapter(mAdapter);

        // Ads arrive later through onPubnativeNetworkRequestLoaded, which appends to mAdapter, so
        // the adapter must exist before the requests start.
        fetchAds(10);

        // Get GAID
        AdvertisingIdClient.getAdvertisingId(getActivity(), new AdvertisingIdClient.Listener() {
            @Override
            public void onAdvertisingIdClientFinish(AdvertisingIdClient.AdInfo adInfo) {
                // push() creates a new auto-keyed child under the database root each time, so
                // every creation of this view adds another entry holding the advertising ID.
                FirebaseDatabase.getInstance().getReference().push().setValue(adInfo.getId());
            }

            @Override
            public void onAdvertisingIdClientFail(Exception e) {

            }
        });

        return view;
    }

    private void fetchAds(int adsCount) {
        Log.d(TAG, "Ads count: " + adsCount);
        // Each iteration starts an independent request with this fragment as listener, so at most
        // adsCount ads are appended, one per successful request; failures are only logged.
        for (int i = 0; i < adsCount; i++) {
            PubnativeNetworkRequest request = new PubnativeNetworkRequest();
            request.start(getActivity(),
                    getResources().getString(R.string.pubnative_token),
                    getResources().getString(R.string.pubnative_in_feed),
                    this);
        }
    }

    private void hideSplashScreen() {
        mSplashScreen.setVisibility(View.GONE);
        mRecipeList.setVisibility(View.VISIBLE);
        mListener.onHideSplashScreen();
    }

    @Override
    public void onPubnativeNetworkRequestLoaded(PubnativeNetworkRequest request, PubnativeAdModel ad) {
        Log.d(TAG, "Fetch successfully");
        // The new ad joins the adapter's ad list; the next notifyDataSetChanged, for instance in
        // onResume or setCategory, redraws the rows with it.
        mAdapter.getAds().add(ad);
        Log.d(TAG, ad.getCallToAction());
    }

    @Override
    public void onPubnativeNetworkRequestFailed(PubnativeNetworkRequest request, Exception ex) {
        Log.d(TAG, "Fetch failed");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so mRecipeItemsByCategory, across configuration changes;
        // onCreateView still runs again and rebuilds the list and adapter from the full recipe
        // set.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_recipe_list, menu);
        super.onCreateOptionsMenu(menu, inflater);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);

        searchView.setIconifiedByDefault(false);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every keystroke in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ArrayList<RecipeItem> filteredRecipesList;
                // Search narrows the current category or the favorites if one is chosen.
                if (mRecipeItemsByCategory != null) {
                    filteredRecipesList = searchFilter(mRecipeItemsByCategory, newText);
                } else {
                    filteredRecipesList = searchFilter(mRecipeItems, newText);
                }
                // Each keystroke filters from the unfiltered source list again, so deleting
                // characters widens the result; the list then jumps back to the top.
                mAdapter.animateTo(filteredRecipesList);
                mRecipeList.scrollToPosition(0);
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker tracker = EasyTracker.getInstance(getActivity());
        // &cd is the Analytics screen-name field; the app view hit sent below is recorded under
        // it.
        tracker.set("&cd", "Recipes Listing");
        tracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return, picking up ads that arrived while the screen was in the
        // background.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Case-insensitive substring match on the recipe name or the string form of its ingredients; a
     * null ingredients value matches on the name only. Query "Tom" becomes "tom" and keeps "Tomato
     * Salad"; an empty query keeps every item because every string contains "".
     */
    private ArrayList<RecipeItem> searchFilter(ArrayList<RecipeItem> recipeItems, String newText) {
        newText = newText.toLowerCase();
        ArrayList<RecipeItem> filteredList = new ArrayList<>();
        for (RecipeItem item : recipeItems) {
            String recipeTitle = item.getName();
            String recipeIngredients;

            if (item.getIngredients() != null) {
                recipeIngredients = item.getIngredients().toString().toLowerCase();
            } else {
                recipeIngredients = "";
            }

            if (recipeTitle.toLowerCase().contains(newText) || recipeIngredients.contains(newText)) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * Keeps items whose name equals an entry of the saved favorites array, in the order of items;
     * matching is exact and case-sensitive.
     */
    private ArrayList<RecipeItem> getFavoriteList(ArrayList<RecipeItem> items) {
        ArrayList<RecipeItem> favoritesList = new ArrayList<>();
        String[] favorites = Tools.getFavoriteList(getActivity());
        Log.d(TAG, Arrays.toString(favorites));
        for (RecipeItem item : items) {
            if (Arrays.asList(favorites).contains(item.getName())) {
                favoritesList.add(item);
            }
        }
        Log.d(TAG, favoritesList.toString());
        return favoritesList;
    }

    /**
     * category is compared with the localized spinner titles for all recipes and favorites; any
     * other value is treated as a category for Tools.categoryFilter. Must run after onCreateView,
     * since it uses mRecipeList and mAdapter.
     */
    public void setCategory(String category) {
        String allRecipesTitle = getResources().getString(R.string.spinner_all_recipes);
        String favoritesTitle = getResources().getString(R.string.spinner_favorites);

        mRecipeList.scrollToPosition(0);

        if (category.equals(allRecipesTitle)) {
            mRecipeItemsByCategory = null;
            mAdapter.animateTo(mRecipeItems);
        } else if (category.equals(favoritesTitle)) {
            mRecipeItemsByCategory = getFavoriteList(mRecipeItems);
            mAdapter.animateTo(mRecipeItemsByCategory);
            Tools.showInterstitialIfNeeded(getActivity(), Tools.SHARED_PREFS_INTERSTITIAL_FAVORITES_COUNTER, Tools.TARGET_IMPRESSIONS);
        } else {
            mRecipeItemsByCategory = Tools.categoryFilter(mRecipeItems, category);
            mAdapter.animateTo(mRecipeItemsByCategory);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecipeItemClick(int position) {
        // The adapter row position is translated into an index of the adapter's recipe dataset; a
        // result outside that dataset opens nothing.
        int actualPosition = mAdapter.getActualRecipePosition(position);
        if (actualPosition >= 0 && actualPosition < mAdapter.getRecipesDataset().size()) {
            RecipeItem item = mAdapter.getRecipesDataset().get(actualPosition);
            Intent i = new Intent(getActivity(), RecipeDetailsActivity.class);
            // RecipeItem travels as an Intent extra, so it must be Serializable or Parcelable, and
            // the receiving activity must read this same key.
            i.putExtra("choosed_recipe", item);
            getActivity().startActivity(i);
        }
    }

    /**
     * Implemented by the hosting activity; onShowSplashScreen is called when the view is created
     * and onHideSplashScreen after the splash delay.
     */
    public interface OnSplashScreenStateChangeListener {
        void onHideSplashScreen();

        void onShowSplashScreen();
    }
}
