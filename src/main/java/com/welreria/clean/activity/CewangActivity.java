/*
 * Shows a screen with a toolbar whose up arrow closes it and hosts one ItemFragment in the
 * R.id.main container, keeping that same fragment instance across recreation by saving it through
 * the fragment manager.
 */
package com.welreria.clean.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welreria.clean.R;
import com.welreria.clean.fragment.ItemFragment;

public class CewangActivity extends AppCompatActivity {

    Toolbar mToolbar;
    private ItemFragment itemFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cewang);

        mToolbar = findViewById(R.id.toolbar);
        initToolbar();

        // On recreation the fragment manager has already rebuilt the fragment, so the saved
        // instance is fetched instead of creating a second one.
        if (savedInstanceState != null) {
            itemFragment = (ItemFragment) getSupportFragmentManager().getFragment(
                    savedInstanceState, "ItemFragment");
        } else {
            itemFragment = ItemFragment.newInstance(10);
        }
        // replace rather than add, so the container never holds more than this one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.main, itemFragment)
                .commit();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a reference under the key that onCreate reads back; the two keys must stay equal
        // or restoration returns null.
        getSupportFragmentManager().putFragment(outState, "ItemFragment", itemFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    protected void initToolbar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("蹭网检测");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initToolbar arrives as android.R.id.home and simply finishes the
        // activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
