/*
 * The animator drives the progress bar from 0 to 100 over 3000 ms. Its update listener mirrors
 * each value into the bar and, on the final value, posts EnhanceEvent and shows the finished text.
 * The intent extra skips straight to that finished state without making an animator or posting
 * anything. onDestroy cancels an animator that is still running.
 */
package com.welreria.clean.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welreria.clean.R;
import com.welreria.clean.event.EnhanceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 信号增强: without a previous enhance ("hasEnhance" false) it runs a short progress, then posts
 * EnhanceEvent; either way it ends showing that the signal is enhanced.
 */
public class EnhanceActivity extends ToolActivity {

    /**
     * Stays null when the screen opens already enhanced, which is why onDestroy checks it.
     */
    private ValueAnimator animator;
    private ProgressBar progressBar;
    private TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        initToolbar("信号增强");
        progressBar = findViewById(R.id.progress);
        tvInfo = findViewById(R.id.tv_info);
        progressBar.setVisibility(View.VISIBLE);

        // With the extra true, no EnhanceEvent is posted from this screen.
        if (getIntent().getBooleanExtra("hasEnhance", false)) {
            showEnhanced();
            return;
        }
        tvInfo.setText("正在增强WiFi信号…");
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(3000);
        animator.addUpdateListener(animation -> {
            progressBar.setProgress((Integer) animation.getAnimatedValue());
            // The animated value is a boxed Integer, so equals compares it with Integer 100. An
            // uncancelled ofInt(0, 100) run ends on exactly 100, so this runs once at the end.
            if (animation.getAnimatedValue().equals(100)) {
                EventBus.getDefault().post(new EnhanceEvent());
                showEnhanced();
            }
        });
        animator.start();
    }

    private void showEnhanced() {
        // Sets 100 directly for the path that never runs the animator.
        progressBar.setProgress(100);
        tvInfo.setText("WiFi信号已增强");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the end enhances nothing.
        if (animator != null) {
            animator.cancel();
        }
    }
}
