package com.telredor.saladrecipes.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Finishes explicitly after the default back handling so this activity closes.
        super.onBackPressed();
        finish();
    }
}
