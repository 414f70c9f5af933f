package com.welreria.clean.activity;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welreria.clean.R;

/**
 * Base of the tool screens opened from the Wi-Fi home: CewangActivity's toolbar with a back arrow
 * that closes the screen.
 */
public abstract class ToolActivity extends AppCompatActivity {

    /**
     * Call after setContentView with a layout that has R.id.toolbar; getSupportActionBar is
     * non-null only after setSupportActionBar.
     */
    protected void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes, returning to whatever screen is below, not to a declared
        // parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
