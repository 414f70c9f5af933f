/*
 * Runs once in onCreate: the app label and version name are both read through the package manager
 * and joined into the shared tool layout's info text.
 */
package com.welreria.clean.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.welreria.clean.R;

/**
 * 关于: the app's name and version from the package manager.
 */
public class AboutActivity extends ToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        initToolbar("关于");

        PackageManager pm = getPackageManager();
        TextView tvInfo = findViewById(R.id.tv_info);
        try {
            // Flags 0 asks for no extra package data. If the lookup throws, the text is never set
            // and keeps whatever the layout gave it.
            String versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
            tvInfo.setText(getApplicationInfo().loadLabel(pm) + "\n版本：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
