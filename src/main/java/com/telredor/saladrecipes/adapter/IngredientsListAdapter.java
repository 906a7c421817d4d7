/*
 * Lists one recipe's shopping-list ingredients with check boxes. The adapter works on its own
 * copies of the two lists. Each check change or delete edits those copies, and save then
 * overwrites the row matched by mRecipeTitle with both lists, so the stored row mirrors the
 * adapter.
 */
package com.telredor.saladrecipes.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.database.RecipesAppDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ingredients of one shopping_list row: a check box each, saved to checked_ingredients, and a
 * delete button that rewrites the row's ingredients and tells the listener.
 */
public class IngredientsListAdapter extends RecyclerView.Adapter<IngredientsListAdapter.ViewHolder> {

    private List<String> mIngredients;
    private List<String> mChecked;
    private String mRecipeTitle;
    private Context mContext;
    private OnItemDelete mOnDeleteListener;

    /**
     * Called after a delete has been saved to the database.
     */
    public interface OnItemDelete {
        void onDelete();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox mIngredient;
        Button mDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            mIngredient = (CheckBox) itemView.findViewById(R.id.ingredient_checkbox);
            mDelete = (Button) itemView.findViewById(R.id.ingredient_delete);
        }
    }

    public IngredientsListAdapter(List<String> ingredients, List<String> checked, String recipeTitle,
                                  Context context, OnItemDelete onDeleteListener) {
        // The copies let remove and add work even when the caller passes a fixed-size list, such
        // as one from Arrays.asList, and they leave the caller's lists untouched.
        mIngredients = new ArrayList<>(ingredients);
        mChecked = new ArrayList<>(checked);
        mRecipeTitle = recipeTitle;
        mContext = context;
        mOnDeleteListener = onDeleteListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.ingredients_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String ingredient = mIngredients.get(position);
        // A recycled holder still carries the previous row's listener; clearing it first keeps
        // setChecked from saving a change for the wrong ingredient.
        holder.mIngredient.setOnCheckedChangeListener(null);
        holder.mIngredient.setText(ingredient);
        holder.mIngredient.setChecked(mChecked.contains(ingredient));
        holder.mIngredient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Removes every copy before re-adding, so an ingredient appears in mChecked at
                // most once, whatever state the box was in before.
                mChecked.removeAll(Collections.singleton(ingredient));
                if (isChecked) {
                    mChecked.add(ingredient);
                }
                save();
            }
        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at click time, because rows shift after
                // earlier deletes.
                mIngredients.remove(holder.getAdapterPosition());
                // A duplicated ingredient stays checked while one copy of it remains: deleting one
                // of two "1 lime" rows keeps "1 lime" in mChecked.
                if (!mIngredients.contains(ingredient)) {
                    mChecked.removeAll(Collections.singleton(ingredient));
                }
                save();
                mOnDeleteListener.onDelete();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIngredients.size();
    }

    /**
     * Every row with this title is overwritten. An empty list is stored as an empty string, which
     * CursorItem reads back as an empty list.
     */
    private void save() {
        // opened on a change only, not on every bind of a shopping-list row
        SQLiteDatabase database = new RecipesAppDbHelper(mContext).getWritableDatabase();
        database.execSQL("UPDATE shopping_list SET ingredients = ?, checked_ingredients = ? WHERE title = ?",
                new Object[]{TextUtils.join("~", mIngredients), TextUtils.join("~", mChecked), mRecipeTitle});
        database.close();
    }
}
