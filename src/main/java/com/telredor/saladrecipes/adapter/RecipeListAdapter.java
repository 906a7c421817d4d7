/*
 * Shows recipes from an in-memory list in a RecyclerView. Once ads are supplied, it interleaves ad
 * rows at slots set by Tools.AD_FREQUENCY and Tools.FIRST_AD_NUMBER. getItemViewType decides which
 * slots hold ads, and getActualRecipePosition and getActualAdPosition map an adapter position back
 * to an index in the recipe or ad list. refreshCount precomputes the padded row count used while
 * ads exist. Both row kinds share one ViewHolder, so the ad layout needs the same view ids and a
 * CardView root.
 */
package com.telredor.saladrecipes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.RecipeItem;
import com.telredor.saladrecipes.Tools;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.pubnative.mediation.request.model.PubnativeAdModel;

public class RecipeListAdapter extends RecyclerView.Adapter<RecipeListAdapter.ViewHolder> {

    public static final String TAG = "RecipeListAdapter";
    public static final int RECIPE_ITEM = 1;
    public static final int AD_ITEM = 2;
    private ArrayList<RecipeItem> mRecipesDataset;
    private Context mContext; // For loading bitmaps
    private OnItemClickListener mListener;
    private ArrayList<PubnativeAdModel> mAds;
    /**
     * Row count used only while ads are present. It is derived from the recipe count by
     * refreshCount and can exceed recipes plus ads; the surplus rows are hidden at bind time.
     */
    public int mCount;

    public interface OnItemClickListener {
        void onRecipeItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mCategory;
        ImageView mImageView;
        OnItemClickListener mListener;
        View mRoot;
        CardView mRootView;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            mRootView = (CardView) itemView;
            mImageView = (ImageView) itemView.findViewById(R.id.item_image);
            mTitle = (TextView) itemView.findViewById(R.id.item_title);
            mCategory = (TextView) itemView.findViewById(R.id.item_description);
            mListener = listener;
            mRoot = itemView;
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the adapter position, which counts ad slots;
                    // getActualRecipePosition turns it into a recipe index. Ad rows use this
                    // holder too, so tapping an ad also reaches the listener.
                    mListener.onRecipeItemClick(getAdapterPosition());
                }
            });
        }
    }

    public RecipeListAdapter(ArrayList<RecipeItem> recipesArray, Context c,
                             OnItemClickListener listener) {
        // The incoming list is copied, so later edits to the caller's list don't reach the
        // adapter. animateTo, by contrast, keeps the list it is given.
        mRecipesDataset = new ArrayList<RecipeItem>(recipesArray);
        mContext = c;
        mListener = listener;
        mAds = new ArrayList<>();
        refreshCount();
    }

    @Override
    public RecipeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if(viewType == RECIPE_ITEM) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View v = inflater.inflate(R.layout.recipe_list_item, parent, false);
            holder = new ViewHolder(v, mListener);
        } else {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View v = inflater.inflate(R.layout.item_recipe_list_ad, parent, false);
            holder = new ViewHolder(v, mListener);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 can only be an ad through FIRST_AD_NUMBER, never through the frequency rule.
        // With AD_FREQUENCY 5 and FIRST_AD_NUMBER 2, ads sit at 2, 5, 10, 15 and so on. With no
        // ads, every row is a recipe.
        if (mAds.size() != 0 && ((position % Tools.AD_FREQUENCY == 0 && position != 0) || (position == Tools.FIRST_AD_NUMBER))) {
            return AD_ITEM;
        } else {
            return RECIPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecipeListAdapter.ViewHolder holder, int position) {
        // Holders are recycled, so a row collapsed by an earlier bind must be made visible again.
        holder.mRootView.setVisibility(View.VISIBLE);
        if (getItemViewType(position) == RECIPE_ITEM || mAds.size() == 0) {
            int actualRecipePosition = getActualRecipePosition(position);

            // Padding slots from mCount map past the end of the recipe list and are collapsed with
            // GONE instead of throwing.
            if(actualRecipePosition < mRecipesDataset.size()) {
                final RecipeItem recipeItem = mRecipesDataset.get(actualRecipePosition);
                holder.mTitle.setText(recipeItem.getName());
                holder.mCategory.setText(recipeItem.getCategory());
                Bitmap b = Tools.getBitmapFromAssets(mContext, "images/" + recipeItem.getImage());
                holder.mImageView.setImageBitmap(b);
            } else {
                holder.mRootView.setVisibility(View.GONE);
            }
        } else {
            PubnativeAdModel ad = mAds.get(getActualAdPosition(position));
            holder.mTitle.setText(ad.getTitle());
            holder.mCategory.setText(ad.getDescription());
            // Picasso loads the icon asynchronously. startTracking then registers the title,
            // description, icon and root views with the ad model.
            Picasso.with(mContext).load(ad.getIconUrl()).into(holder.mImageView);

            ad.withTitle(holder.mTitle)
                    .withDescription(holder.mCategory)
                    .withIcon(holder.mImageView)
                    .startTracking(mContext, holder.mRootView);
        }
    }

    @Override
    public int getItemCount() {
        // Without ads the count is simply the recipe count, so mCount matters only while ads
        // exist.
        return mAds.size() == 0 ? mRecipesDataset.size() : mCount;
    }

    public int getActualRecipePosition(int position) {
        Log.d(TAG, "Position: " + position);
        if (mAds.size() != 0) {
            // Each full AD_FREQUENCY block before the position holds one ad, plus one more once
            // FIRST_AD_NUMBER is passed. With AD_FREQUENCY 5 and FIRST_AD_NUMBER 2, position 3
            // gives 0+1 = 1, so it shows recipe 2. Position 6 gives 1+1 = 2, so it shows recipe 4,
            // since slots 2 and 5 are ads.
            int posOffset = position / Tools.AD_FREQUENCY;
            Log.d(TAG, "Position offset: " + posOffset);
            if (position > Tools.FIRST_AD_NUMBER) {
                posOffset++;
            }
            position -= posOffset;
            Log.d(TAG, "Actual Position: " + position);
        }
        return position;
    }

    private int getActualAdPosition(int position) {
        // The first ad slot always shows ad 0. Later slots cycle by block number: with
        // AD_FREQUENCY 5 and three ads, position 5 shows ad 1, 10 shows ad 2 and 15 shows ad 0.
        return position == Tools.FIRST_AD_NUMBER ? 0 :
                (position / Tools.AD_FREQUENCY % mAds.size());
    }

    /**
     * The index is used both in the recipe list and as the adapter position for the notification,
     * which only line up while no ads are shown. The same holds for addItem and moveItem. None of
     * the three recomputes mCount.
     */
    public RecipeItem removeItem(int position) {
        final RecipeItem model = mRecipesDataset.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, RecipeItem model) {
        mRecipesDataset.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final RecipeItem model = mRecipesDataset.remove(fromPosition);
        mRecipesDataset.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Takes the given list by reference and redraws everything rather than animating. refreshCount
     * follows so that mCount reflects the new size.
     */
    public void animateTo(ArrayList<RecipeItem> recipeItems) {
        mRecipesDataset = recipeItems;
        notifyDataSetChanged();
        refreshCount();
    }

    private void applyAndAnimateRemovals(List<RecipeItem> newRecipeItems) {
        // Walking from the end means removing index i never shifts an index still to be visited.
        for (int i = mRecipesDataset.size() - 1; i >= 0; i--) {
            final RecipeItem model = mRecipesDataset.get(i);
            if (!newRecipeItems.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<RecipeItem> newRecipeItems) {
        // Each item missing from the dataset is inserted at the index it has in the new list.
        for (int i = 0, count = newRecipeItems.size(); i < count; i++) {
            final RecipeItem model = newRecipeItems.get(i);
            if (!mRecipesDataset.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<RecipeItem> newRecipeItems) {
        // Works from the last target slot downward, moving each item that sits elsewhere. An item
        // absent from the dataset yields -1 from indexOf and is skipped.
        for (int toPosition = newRecipeItems.size() - 1; toPosition >= 0; toPosition--) {
            final RecipeItem model = newRecipeItems.get(toPosition);
            final int fromPosition = mRecipesDataset.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public ArrayList<RecipeItem> getRecipesDataset() {
        return mRecipesDataset;
    }

    public ArrayList<PubnativeAdModel> getAds() {
        return mAds;
    }

    public void setAds(ArrayList<PubnativeAdModel> ads) {
        // Only the reference changes: no notification is sent and mCount, which depends on recipes
        // alone, is untouched. Rows already on screen keep their type until the adapter is
        // notified.
        this.mAds = ads;
    }

    private void refreshCount() {
        // Grows a row count until the last recipe index fits after the ad slots. With 10 recipes
        // and AD_FREQUENCY 5, count 10 gives 10 - 2 = 8, which is below 9. Count then becomes 10 +
        // 10/5 = 12, giving 12 - 2 = 10, and the loop stops. With an empty list the loop doesn't
        // run.
        int recipesCount = mRecipesDataset.size();
        int count = recipesCount;

        int adsOffset = count / Tools.AD_FREQUENCY;
        int recAdapterPos = count - adsOffset;

        // Grow the count until the last recipe fits after the inserted ad slots
        while (recAdapterPos < mRecipesDataset.size() - 1) {
            count = recipesCount + count / Tools.AD_FREQUENCY;
            adsOffset = count / Tools.AD_FREQUENCY;
            recAdapterPos = count - adsOffset;
        }
        // The extra one adds a slot beyond the estimate, so 10 recipes give 13 and an empty list
        // gives 1. Any slot whose recipe index runs past the list is hidden in onBindViewHolder.
        mCount = count + 1;
    }

}
