/*
 * initView adds EarFragment.NOTE_COUNT hidden image views stacked at bottom center, and
 * setMusicInfoAvatar gives all of them one drawable. startAnim stops any running sets, then gives
 * each note a set of four infinitely repeating animators, with a start delay that grows by index.
 * stopAnim cancels every tracked set and hides the notes again. startAnim reads the view's width
 * and height, so the notes only move once the view has been laid out.
 */
package com.welreria.clean.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welreria.clean.fragment.EarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Music notes that rise, turn and fade: EarFragment.NOTE_COUNT notes, NOTE_DELAY_TIME apart,
 * DURATION_TIME each, repeating until stopAnim().
 */
public class RotateNoteView extends FrameLayout {

    /**
     * Holds the sets started by the last startAnim so stopAnim can cancel them.
     */
    private final List<Animator> mAnimators = new ArrayList<>();

    public RotateNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the note views once; later calls keep them.
     */
    public void initView() {
        // Any existing child counts as already set up, so the first call fixes the number of
        // notes.
        if (getChildCount() > 0) {
            return;
        }
        for (int i = 0; i < EarFragment.NOTE_COUNT; i++) {
            ImageView note = new ImageView(getContext());
            note.setVisibility(View.INVISIBLE);
            addView(note, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void setMusicInfoAvatar(Drawable drawable) {
        // Casts every child to ImageView, so only note views may be children of this layout.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(drawable);
        }
    }

    public void startAnim() {
        // Cancelling first keeps repeated calls from stacking sets on the same notes.
        stopAnim();
        for (int i = 0; i < getChildCount(); i++) {
            View note = getChildAt(i);
            // Invisible until its delay has passed and the fade starts from 1.
            note.setAlpha(0f);
            note.setVisibility(View.VISIBLE);
            // Odd notes drift left, even ones right.
            float drift = (i % 2 == 0 ? 1 : -1) * getWidth() / 4f;
            AnimatorSet set = new AnimatorSet();
            // Each child animator repeats on its own, because the set has no repeat count. Sharing
            // one duration, they loop in step, and the note rises by the full view height each
            // cycle.
            set.playTogether(
                    repeat(ObjectAnimator.ofFloat(note, "translationY", 0f, -getHeight())),
                    repeat(ObjectAnimator.ofFloat(note, "translationX", 0f, drift)),
                    repeat(ObjectAnimator.ofFloat(note, "rotation", 0f, 360f)),
                    repeat(ObjectAnimator.ofFloat(note, "alpha", 1f, 0f)));
            set.setDuration(EarFragment.DURATION_TIME);
            // Note i starts i × NOTE_DELAY_TIME after the call; for example, the third note (i =
            // 2) waits two delays.
            set.setStartDelay((long) i * EarFragment.NOTE_DELAY_TIME);
            set.start();
            mAnimators.add(set);
        }
    }

    public void stopAnim() {
        for (Animator animator : mAnimators) {
            // Cancelling a set cancels its children where they stand; the notes are hidden right
            // after, so that leftover pose does not show.
            animator.cancel();
        }
        mAnimators.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    private static ObjectAnimator repeat(ObjectAnimator animator) {
        // INFINITE keeps the child looping until its set is cancelled.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }
}
