/*
 * Displays a list of titled images and turns a tap on a row into an ACTION_VIEW intent for that
 * row's link. The titles, links and images are parallel collections indexed by adapter position.
 * The title list alone sets the item count, so the other two need at least as many entries.
 */
package com.telredor.saladrecipes.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telredor.saladrecipes.R;

import java.util.ArrayList;

public class MoreRecipesAdapter extends RecyclerView.Adapter<MoreRecipesAdapter.ViewHolder>{
    public static final String TAG = "MoreRecipesAdapter";

    private ArrayList<String> mTitlesList;
    private ArrayList<String> mLinks;
    private Bitmap[] mImages;

    public MoreRecipesAdapter(ArrayList<String> titlesList, ArrayList<String> links,
                              Bitmap[] images){
        // The three collections are stored by reference rather than copied, so they must stay
        // index-aligned for as long as the adapter uses them.
        mTitlesList = titlesList;
        mLinks = links;
        mImages = images;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView recipeTitle;
        ImageView recipeImage;

        public ViewHolder(View itemView) {
            super(itemView);
            recipeTitle = (TextView) itemView.findViewById(R.id.more_recipes_title);
            recipeImage = (ImageView) itemView.findViewById(R.id.more_recipes_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so the link follows the row's
                    // current place. The Play Store web prefix is rewritten to the market scheme
                    // while the rest of the path is kept, so details?id=x stays details?id=x.
                    // Links without that prefix are opened as they are.
                    itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mLinks.get(getAdapterPosition()).replaceAll("https://play.google.com/store/apps/","market://"))));
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.more_recipes_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.recipeTitle.setText(mTitlesList.get(position));
        holder.recipeImage.setImageBitmap(mImages[position]);
    }

    @Override
    public int getItemCount() {
        // Only titles are counted, so a link or image list shorter than the title list makes
        // binding or tapping a late row throw.
        return mTitlesList.size();
    }
}
