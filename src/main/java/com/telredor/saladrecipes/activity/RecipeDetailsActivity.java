/*
 * Shows one recipe by placing a details fragment, built from the Parcelable passed in the
 * launching intent, into the fragment container. A Facebook banner is loaded on create and again
 * on each resume that follows a pause; if it fails, a Google banner is loaded into a view from the
 * layout and replaces it once loaded. The isRefreshed flag, set on each banner load and cleared in
 * onPause, keeps the onResume that follows onCreate from loading a second banner. An interstitial
 * may also be shown on create, depending on a counter that Tools keeps.
 */
package com.telredor.saladrecipes.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.RecipeItem;
import com.telredor.saladrecipes.Tools;
import com.telredor.saladrecipes.fragment.RecipeDetailsFragment;

public class RecipeDetailsActivity extends BaseActivity {

    public static final String TAG = "RecipeDetailsActivity";
    private AdView mFacebookBanner;
    private com.google.android.gms.ads.AdView mGoogleBanner;
    /**
     * True from a banner load until the next pause, so onResume reloads only after the activity
     * has been paused.
     */
    private boolean isRefreshed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_details);

        Bundle b = getIntent().getExtras();
        // The intent must carry extras holding "choosed_recipe"; if getExtras returns null, this
        // line throws a NullPointerException.
        RecipeItem item = b.getParcelable("choosed_recipe");

        RecipeDetailsFragment fr = RecipeDetailsFragment.newInstance(item);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.fragment_container, fr, null);
        ft.commit();

        showFacebookBanner();
        Tools.showInterstitialIfNeeded(this, Tools.SHARED_PREFS_INTERSTITIAL_RECIPE_DETAILS_COUNTER, Tools.TARGET_IMPRESSIONS);
    }

    public void showFacebookBanner() {
        // Set here so that the onResume that runs right after onCreate skips a second load.
        isRefreshed = true;
        mGoogleBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        // The Google banner stays hidden unless the Facebook banner fails and the Google fallback
        // later loads. It is not destroyed here, as that fallback loads into this same view.
        mGoogleBanner.setVisibility(View.GONE);

        AdSize adSize;
        // Tablets use the 90-pixel-high banner, and all other devices the 50-pixel one.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            adSize = AdSize.BANNER_HEIGHT_90;
        } else {
            adSize = AdSize.BANNER_HEIGHT_50;
        }

        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        // A banner from an earlier resume is destroyed and removed before its replacement is added.
        if (mFacebookBanner != null) {
            mFacebookBanner.destroy();
            adViewContainer.removeView(mFacebookBanner);
        }
        mFacebookBanner = new com.facebook.ads.AdView(this, getResources().getString(R.string.facebook_placement_id_list), adSize);
        adViewContainer.addView(mFacebookBanner);

        // Set an AdListener for the AdView.
        mFacebookBanner.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                mFacebookBanner.destroy();
                mFacebookBanner.setVisibility(View.GONE);
                Log.d(TAG, error.toString());
                showGoogleBanner();
            }
        });
        mFacebookBanner.loadAd();
    }

    private void showGoogleBanner() {
        mGoogleBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        // The request registers the device id from resources as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.admob_test_device_id)).build();
        mGoogleBanner.loadAd(adRequest);
        mGoogleBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The Google banner becomes visible only once it has loaded, and the Facebook
                // banner is then destroyed and hidden, so the two never show together.
                mGoogleBanner.setVisibility(View.VISIBLE);

                if (mFacebookBanner != null) {
                    mFacebookBanner.destroy();
                    mFacebookBanner.setVisibility(View.GONE);
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: onCreate sets the flag, so the first resume skips the load; after a pause
        // clears it, the next resume loads a new banner.
        if (!isRefreshed) {
            showFacebookBanner();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRefreshed = false;
    }

    @Override
    protected void onDestroy() {
        // Both fields were set by the showFacebookBanner call in onCreate, so neither is null
        // here.
        mFacebookBanner.destroy();
        mGoogleBanner.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Like the base class, this finishes even when super only popped a fragment.
        super.onBackPressed();
        finish();
    }
}
