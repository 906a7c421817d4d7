/*
 * Carries one recipe's fields between screens and into notification intents as a Parcelable. The
 * Parcel constructor reads the eight fields in exactly the order writeToParcel writes them: seven
 * strings, then the ingredient list. CREATOR rebuilds items from a Parcel through that
 * constructor.
 */
package com.telredor.saladrecipes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One recipe of the language file, passed between screens under "choosed_recipe".
 */
public class RecipeItem implements Parcelable {

    private String mSource;
    private String mSourceName;
    private String mStatus;
    private String mCategory;
    private String mName;
    private String mImage;
    private String mDirections;
    private ArrayList<String> mIngredients;

    /**
     * Used when an item is filled through the setters; every field starts null.
     */
    public RecipeItem() {
    }

    /**
     * Reads must match writeToParcel one for one; swapping two reads would put, for example, the
     * category into the name.
     */
    protected RecipeItem(Parcel in) {
        mSource = in.readString();
        mSourceName = in.readString();
        mStatus = in.readString();
        mCategory = in.readString();
        mName = in.readString();
        mImage = in.readString();
        mDirections = in.readString();
        // A null list written by writeStringList comes back as null, not as an empty list.
        mIngredients = in.createStringArrayList();
    }

    public static final Creator<RecipeItem> CREATOR = new Creator<RecipeItem>() {
        @Override
        public RecipeItem createFromParcel(Parcel in) {
            return new RecipeItem(in);
        }

        @Override
        public RecipeItem[] newArray(int size) {
            return new RecipeItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSource);
        dest.writeString(mSourceName);
        dest.writeString(mStatus);
        dest.writeString(mCategory);
        dest.writeString(mName);
        dest.writeString(mImage);
        dest.writeString(mDirections);
        dest.writeStringList(mIngredients);
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getSourceName() {
        return mSourceName;
    }

    public void setSourceName(String sourceName) {
        mSourceName = sourceName;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getDirections() {
        return mDirections;
    }

    public void setDirections(String directions) {
        mDirections = directions;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this item.
     */
    public ArrayList<String> getIngredients() {
        return mIngredients;
    }

    public void setIngredients(ArrayList<String> ingredients) {
        mIngredients = ingredients;
    }
}
