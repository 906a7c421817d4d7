/*
 * Shows the shopping list kept in the local database, lets the user add entries to a row titled
 * "Personal List", and shares the whole list as plain text. One database handle opened in
 * onCreateView serves every read and write, and mCursor holds the rows currently bound to the
 * RecyclerView. After each change, whether an insert from the add dialog or a deletion reported by
 * the adapter through onDelete, the old cursor is closed, the list is queried again and a new
 * ShoppingListAdapter is set. onDestroy closes the cursor and then the database.
 */
package com.telredor.saladrecipes.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.telredor.saladrecipes.R;
import com.telredor.saladrecipes.Tools;
import com.telredor.saladrecipes.activity.ShoppingListActivity;
import com.telredor.saladrecipes.adapter.IngredientsListAdapter;
import com.telredor.saladrecipes.adapter.ShoppingListAdapter;
import com.telredor.saladrecipes.database.RecipesAppDbHelper;

import org.solovyev.android.views.llm.DividerItemDecoration;

public class ShoppingListFragment extends Fragment implements IngredientsListAdapter.OnItemDelete {

    public static final String TAG = "ShoppingListFragment";
    /**
     * Opened by getReadableDatabase in onCreateView; the add dialog also writes through this
     * handle, and onDestroy closes it.
     */
    private SQLiteDatabase mDatabase;
    private RecyclerView mShoppingList;
    private FloatingActionButton mFloatingActionButton;
    /**
     * Rows bound to the current adapter; replaced, after closing the previous one, on every
     * refresh.
     */
    private Cursor mCursor;
    private Toolbar mToolbar;

    public static ShoppingListFragment newInstance() {
        Bundle args = new Bundle();
        ShoppingListFragment fragment = new ShoppingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker tracker = EasyTracker.getInstance(getActivity());
        tracker.set("&cd","Shopping List");
        tracker.send(MapBuilder.createAppView().build());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_shopping_list, container, false);
        mFloatingActionButton = (FloatingActionButton) v.findViewById(R.id.fab_shoppingList);
        mToolbar = (Toolbar) v.findViewById(R.id.shopping_list_toolbar);
        RecipesAppDbHelper dbHelper = new RecipesAppDbHelper(getContext());
        // Opened before the click listener and initList are set up, since both use it.
        mDatabase = dbHelper.getReadableDatabase();

        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                final View dialogView = inflater.inflate(R.layout.shopping_list_dialog, null);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                dialog.show();

                final TextView ingredient = (TextView) dialogView.findViewById(R.id.shopping_list_ingredient);

                Button addIngredientButton = (Button) dialogView.findViewById(R.id.add_ingredient_to_shoppingList);
                addIngredientButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reads the existing Personal List row, if any: column 0 holds its
                        // ingredients joined by "~", column 1 its checked ingredients.
                        Cursor cursor = Tools.getIngredientsByRecipe(mDatabase, "Personal List");

                        String ingredients = ingredient.getText().toString();
                        String checkedIngredients = "";

                        if (cursor.getCount() != 0) {
                            cursor.moveToFirst();
                            // Appends the new entry to the stored ones: existing
                            // "Tomatoes~Cucumber" plus typed "Onion" gives
                            // "Tomatoes~Cucumber~Onion"; checked entries are carried over
                            // unchanged.
                            ingredients = cursor.getString(0) + "~" + ingredient.getText();
                            checkedIngredients = cursor.getString(1);
                        }

                        cursor.close();

                        // The subquery reuses the _id of an existing Personal List row, so OR
                        // REPLACE overwrites that row instead of adding a second one; when no such
                        // row exists it yields NULL and a new row is inserted. The two values are
                        // bound through ? placeholders rather than concatenated.
                        String sql = "" +
                                "INSERT OR REPLACE INTO shopping_list(_id,title,ingredients,checked_ingredients) " +
                                "VALUES (" +
                                "(SELECT _id FROM shopping_list WHERE title = \"Personal List\"), " +
                                "\"Personal List\", " +
                                "?, " +
                                "?);";
                        mDatabase.execSQL(sql, new Object[]{ingredients, checkedIngredients});
                        // Same refresh as onDelete: close the cursor the old adapter reads, query
                        // again and bind a new adapter.
                        mCursor.close();
                        mCursor = Tools.getIngredientsList(mDatabase);
                        ShoppingListAdapter adapter = new ShoppingListAdapter(getContext(), mCursor, ShoppingListFragment.this);
                        mShoppingList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                Button cancelAdding = (Button) dialogView.findViewById(R.id.add_ingredient_to_shoppingList_cancel);
                cancelAdding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        setHasOptionsMenu(true);
        ((ShoppingListActivity) getActivity()).setupActionBar(mToolbar);

        initList(v);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cursor is closed first, then the database it came from.
        mCursor.close();
        mDatabase.close();
    }

    private void initList(View v) {
        mCursor = Tools.getIngredientsList(mDatabase);
        ShoppingListAdapter adapter = new ShoppingListAdapter(getContext(), mCursor, this);
        mShoppingList = (RecyclerView) v.findViewById(R.id.shopping_list);
        mShoppingList.setLayoutManager(new LinearLayoutManager(getContext()));
        mShoppingList.setAdapter(adapter);
        mShoppingList.addItemDecoration(new DividerItemDecoration(getActivity(), null));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_shopping_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_share:
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // The text comes from a fresh query rather than mCursor, so it reflects the
                // database at the moment of sharing; the intent is started directly, without a
                // chooser.
                i.putExtra(Intent.EXTRA_TEXT, buildStringForSharing());
                i.setType("text/plain");
                startActivity(i);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDelete() {
        mCursor.close();
        mCursor = Tools.getIngredientsList(mDatabase);
        ShoppingListAdapter adapter = new ShoppingListAdapter(getContext(), mCursor, this);
        mShoppingList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks every row of a fresh cursor: column 0 is the title and column 1 the "~"-joined
     * ingredients. A row ("Greek Salad", "Feta~Olives") yields the recipe label, "Greek Salad", a
     * blank line, the ingredients label, then "•Feta" and "•Olives" on their own lines, followed
     * by three line breaks before the next row.
     */
    private String buildStringForSharing() {
        StringBuilder builder = new StringBuilder();
        Cursor cursor = Tools.getIngredientsList(mDatabase);

        while (cursor.moveToNext()) {
            builder
                    .append(getResources().getString(R.string.shopping_list_share_recipe))
                    .append(cursor.getString(0)).append("\n\n")
                    .append(getResources().getString(R.string.shopping_list_share_ingredients)).append("\n");

            String[] ingredients = cursor.getString(1).split("~");
            for (String ingredient : ingredients) {
                builder.append("\u2022").append(ingredient).append("\n");
            }
            builder.append("\n\n\n");
        }
        cursor.close();

        return builder.toString();
    }
}
