/*
 * Binds each cursor row, read into a CursorItem, to a card holding a recipe title and a nested
 * RecyclerView of that recipe's ingredients. Blank ingredient strings are dropped before display.
 * A fresh IngredientsListAdapter then gets the remaining ingredients, the checked list, the title
 * and the shared delete listener.
 */
package com.telredor.saladrecipes.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.database.CursorItem;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class ShoppingListAdapter extends CursorAdapter<ShoppingListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Handed to every nested ingredient adapter, so deletes from any card reach this one listener.
     */
    private IngredientsListAdapter.OnItemDelete mOnDeleteListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mRecipeTitle;
        RecyclerView mIngredientsList;

        public ViewHolder(View itemView) {
            super(itemView);
            mRecipeTitle = (TextView) itemView.findViewById(R.id.shopping_list_recipe_title);
            mIngredientsList = (RecyclerView) itemView.findViewById(R.id.shopping_list_ingredients);
        }
    }

    public ShoppingListAdapter(Context context, Cursor cursor,
                               IngredientsListAdapter.OnItemDelete onDeleteListener) {
        super(context, cursor);
        mContext = context;
        mOnDeleteListener = onDeleteListener;
    }

    @Override
    public ShoppingListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.shopping_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor) {
        CursorItem item = CursorItem.fromCursor(cursor);
        List<String> ingredients = item.getIngredientsList();
        List<String> checkedArray = item.getCheckedIngredients();

        //Fix old blank array items
        ArrayList<String> clearArray = new ArrayList<>(ingredients);
        for(int i = 0; i< clearArray.size(); i++) {
            // remove(i--) steps back so the entry that slides into slot i is checked as well. For
            // a, blank, blank, b: index 1 is removed, index 1 is checked again and the second
            // blank is removed, leaving a, b.
            if(clearArray.get(i).equals("")) clearArray.remove(i--);
        }
        ingredients = new ArrayList<>(clearArray);

        // A row whose ingredients are all blank shows neither a title nor a list.
        if(ingredients.size() > 0) {
            viewHolder.mRecipeTitle.setText(item.getRecipeTitle());

            // A new adapter is built on every bind because the recycled holder may have shown
            // another recipe. The checked list is passed as read, without the blank filtering
            // applied to the ingredients.
            IngredientsListAdapter adapter = new IngredientsListAdapter(ingredients, checkedArray,
                    item.getRecipeTitle(), mContext, mOnDeleteListener);
            viewHolder.mIngredientsList.setAdapter(adapter);
            // This LinearLayoutManager is the org.solovyev class imported above, not the support
            // library's.
            viewHolder.mIngredientsList.setLayoutManager(
                    new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        } else {
            // Clearing both the title and the adapter stops a recycled holder from still showing
            // the previous row's ingredients.
            viewHolder.mRecipeTitle.setText(null);
            viewHolder.mIngredientsList.setAdapter(null);
        }
    }

}
