/*
 * On a tap of send, it reads and trims the feedback text. Empty text only shows a toast; otherwise
 * it wraps the text in a plain-text ACTION_SEND intent, opens the system chooser and finishes.
 */
package com.welreria.clean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.welreria.clean.R;
import com.welreria.clean.utils.ShowToast;

/**
 * 反馈: the text goes to the system's send chooser and the screen closes.
 */
public class FkActivity extends ToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fk);
        initToolbar("反馈");

        EditText etContent = findViewById(R.id.et_content);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String content = etContent.getText().toString().trim();
            // Because of the trim, input of only spaces counts as empty and the screen stays open.
            if (TextUtils.isEmpty(content)) {
                ShowToast.ShowShorttoast(this, "请输入反馈内容");
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(send, "发送反馈"));
            // Closes as soon as the chooser starts, whether or not anything is sent.
            finish();
        });
    }
}
