/*
 * Runs a timed cleaning routine from a tap on tvClean. A 36-second animation drives
 * LeafLoadingView from 0 to 100 while a looping sound plays and the device vibrates, and
 * CleanEvent is posted. A second tap, reaching 100, or a WaterEvent or EarEvent stops all three
 * and sets the label back to 开始. Each resume has an even chance of replacing the banner ad in
 * bannerContainer. The fragment receives EventBus events from onAttach until onDetach.
 */
package com.welreria.clean.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.welreria.clean.R;
import com.welreria.clean.base.Constants;
import com.welreria.clean.event.CleanEvent;
import com.welreria.clean.event.EarEvent;
import com.welreria.clean.event.WaterEvent;
import com.welreria.clean.utils.TipHelper;
import com.welreria.clean.utils.Voice_Utils;
import com.welreria.clean.widget.LeafLoadingView;

import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleanFragment extends BaseFragment implements UnifiedBannerADListener {

    ViewGroup bannerContainer;
    UnifiedBannerView bv;
    ValueAnimator animator;

    TextView tvClean;

    private MediaPlayer mPlayer;

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initView(View contentView) {

        LeafLoadingView leafLoading = contentView.findViewById(R.id.leaf_loading);

        // Created per view and released with it in onDestroyView.
        mPlayer = MediaPlayer.create(getActivity(), R.raw.cleardust);


        bannerContainer = contentView.findViewById(R.id.bannerContainer);
        mPlayer.setLooping(true);
        // Counts from 0 to 100 over 36000 ms, so progress moves one step per 360 ms on average.
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(36000);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leafLoading.setCurrentProgress((Integer) animation.getAnimatedValue());
                // getAnimatedValue is a boxed Integer, so equals(100) holds only on the final
                // frame. At that point the animation cancels itself and the sound and vibration
                // end with it.
                if (animation.getAnimatedValue().equals(100)) {
                    TipHelper.cancel(getActivity());
                    Voice_Utils.getInstance().pause(mPlayer);
                    tvClean.setText("开始");
                    animator.cancel();
                }
            }
        });

        // This lookup comes after the update listener that uses tvClean. That listener only runs
        // once a tap has started the animator, so the field is set by then.
        tvClean = contentView.findViewById(R.id.tv_clean);
        tvClean.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                if (tvClean.getText() != "停止") {


                    // Posted before the local sound starts, so subscribers such as EarFragment
                    // pause their own playback first.
                    EventBus.getDefault().post(new CleanEvent());
                    animator.start();
                    TipHelper.Vibrate(getActivity(), new long[]{0, 1000, 0, 1000,0,1000}, true);
                    Voice_Utils.getInstance().play(mPlayer);
                    tvClean.setText("停止");

                } else {

                    // The stop branch takes the same steps as reaching 100 and as the WaterEvent
                    // and EarEvent handlers.
                    TipHelper.cancel(getActivity());
                    Voice_Utils.getInstance().pause(mPlayer);
                    tvClean.setText("开始");
                    animator.cancel();

                }
            }
        });


    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_clean;
    }


    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height is the width divided by 6.4, rounded. A 1080 px wide screen gives 168.75, so
        // 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }


    @Override
    public void onResume() {
        super.onResume();
        Random random = new Random();

        // nextInt(2) returns 0 or 1, so about half of the resumes load a new banner and the rest
        // keep whatever is shown.
        int next=random.nextInt(2);
        if (next==1){
            getBanner();
        }


    }

    private void getBanner() {
        // The old banner is taken out and destroyed first, so the container holds at most one
        // banner view.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        this.bv = new UnifiedBannerView(getActivity(), Constants.BANNER_POS_ID, this);
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        bv.loadAD();
    }

    @Override
    public void onADClicked() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so the subscriber methods below run only
        // while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleaning ends with the view: the progress, the vibration and this view's player.
        animator.cancel();
        TipHelper.cancel(getActivity());
        mPlayer.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onWaterEvent(WaterEvent event) {

        TipHelper.cancel(getActivity());
        Voice_Utils.getInstance().pause(mPlayer);
        tvClean.setText("开始");
        animator.cancel();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEarEvent(EarEvent event) {
        // EarEvent is posted when EarFragment starts its sound, so cleaning stops here and only
        // one sound plays.
        TipHelper.cancel(getActivity());
        Voice_Utils.getInstance().pause(mPlayer);
        tvClean.setText("开始");
        animator.cancel();

    }


    @Override
    public void onNoAD(AdError adError) {
        String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());

    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
        // Removes and destroys the closed banner; the next getBanner call replaces it.
        if (null != bv) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }


}
