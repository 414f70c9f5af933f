/*
 * Runs a start/stop control that plays a looping sound, repeats a vibration pattern and animates a
 * circular wave together. Views are wired in initView, the player is built in initData and
 * released in onDestroyView, and the fragment stays on the event bus from onAttach to onDetach.
 * Starting first posts a WaterEvent, and the stop path is shared by the button and both event
 * handlers. The frequency slider and the three preset buttons only change the label and button
 * highlights. A banner ad, sized from the screen width, is loaded on some resumes.
 */
package com.welreria.clean.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gelitenight.waveview.library.WaveView;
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
import com.welreria.clean.utils.WaveHelper;

import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that plays a looping sound with vibration and a wave animation; it stops itself when a
 * CleanEvent or EarEvent arrives.
 */
public class WaterFragment extends BaseFragment implements View.OnClickListener, UnifiedBannerADListener {

    /**
     * Owns the animator set behind the wave; the click handler and both event handlers call start
     * or cancel on it.
     */
    private WaveHelper mWaveHelper;
    WaveView mWaveView;
    TextView tvClean;
    TextView tvHz;
    TextView tvLight;
    TextView tvDeep;
    TextView tvFree;
    private SeekBar sb;
    /**
     * Border color and width are handed to the wave view in initView and never change afterwards.
     */
    private int mBorderColor = Color.parseColor("#AAAAAA");
    private int mBorderWidth = 10;
    /**
     * Created in initData and released in onDestroyView; the click handler and both event handlers
     * use it.
     */
    private MediaPlayer mPlayer;
    ViewGroup bannerContainer;
    /**
     * The banner currently in the container; it is null until the first load, replaced in
     * getBanner and torn down in onADClosed.
     */
    UnifiedBannerView bv;

    @Override
    protected int initLayout() {
        return R.layout.fragment_water;
    }

    @Override
    protected void initView(View view) {
        mWaveView = view.findViewById(R.id.wave_view);
        bannerContainer=view.findViewById(R.id.bannerContainer);
        tvClean=view.findViewById(R.id.tv_clean);
        mWaveView.setBorder(mBorderWidth, mBorderColor);
        mWaveView.setShapeType(WaveView.ShapeType.CIRCLE);
        // Both colors share one RGB value and differ only in alpha, so the two wave layers differ
        // only in opacity.
        mWaveView.setWaveColor(Color.parseColor("#28f16d7a"), Color.parseColor("#3cf16d7a"));
        mWaveHelper = new WaveHelper(mWaveView);
        tvClean.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The button text serves as the toggle state: this branch starts everything and
                // sets the stop label, and the else branch undoes the same steps.
                if (tvClean.getText()!="停止") {
                    // The WaterEvent is posted before vibration, animation and sound start.
                    EventBus.getDefault().post(new WaterEvent());

                    // The pattern array and the repeat flag are passed to TipHelper; the six
                    // entries alternate 0 and 1000.
                    long[] tip = new long[]{0, 1000, 0, 1000, 0, 1000};
                    TipHelper.Vibrate(getActivity(), tip, true);//震动
                    mWaveHelper.start();
                    Voice_Utils.getInstance().play(mPlayer);
                    tvClean.setText("停止");

                } else {
                    // Reverses each start step; onCleanEvent and onEarEvent repeat this sequence,
                    // so all three must change together.
                    TipHelper.cancel(getActivity());
                    Voice_Utils.getInstance().pause(mPlayer);
                    tvClean.setText("开始");
                    mWaveHelper.cancel();
                }
            }
        });

        tvHz=view.findViewById(R.id.tv_hz);
        tvFree=view.findViewById(R.id.tv_free);
        tvFree.setOnClickListener(this);
        tvDeep=view.findViewById(R.id.tv_deep);
        tvDeep.setOnClickListener(this);
        tvLight=view.findViewById(R.id.tv_light);
        tvLight.setOnClickListener(this);
        sb=view.findViewById(R.id.seekBar);
        // The slider runs from 0 to 2000, and both preset values, 230 and 450, fall inside that
        // range.
        sb.setMax(2000);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only the label follows the slider, and the player is not touched here; for
                // example, progress 450 shows "450HZ".
                tvHz.setText(i+"HZ");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void initData(Context context) {
        // MediaPlayer.create returns an already prepared player, so play can start without a
        // prepare call.
        mPlayer = MediaPlayer.create(getActivity(), R.raw.red);
        mPlayer.setLooping(true);//单曲循环播放


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so the @Subscribe methods receive events for as
        // long as the fragment is attached.
        EventBus.getDefault().register(this);
    }

    /**
     * 拉广告
     */
    private void getBanner() {
        // Any earlier banner is removed and destroyed before a new one is made, so the container
        // holds at most one.
        if(bv!=null){
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        // The fragment passes itself as the listener, so the ad callbacks below receive this
        // banner's events.
        this.bv = new UnifiedBannerView(getActivity(), Constants.BANNER_POS_ID, this);
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        bv.loadAD();
    }

    /**
     * banner宽度为屏幕宽度，宽高比为6.4:1
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // Example: a screen 1080 px wide gives a height of 1080 / 6.4 = 168.75, which rounds to
        // 169 px.
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4F));
    }

    @Override
    public void onResume() {
        super.onResume();
        // nextInt(2) yields 0 or 1, so a new banner loads on about half of the resumes; otherwise
        // any banner already shown stays.
        int num=new Random().nextInt(2);
        if(num==1)
            getBanner();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player made in initData goes with the view, and so does the vibration.
        TipHelper.cancel(getActivity());
        mPlayer.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the registration made in onAttach; if it is missing, the bus keeps a reference to
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Each preset highlights itself and resets the other two. Deep and light also move the
        // slider to 450 or 230, which updates the label through the slider listener. Free leaves
        // the current value as it is.
        switch (view.getId()) {
            case R.id.tv_deep:
                tvDeep.setBackgroundResource(R.drawable.btn_clean_p);
                tvDeep.setTextColor(getResources().getColor(R.color.white));
                tvFree.setBackgroundResource(R.drawable.btn_clean);
                tvFree.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvLight.setBackgroundResource(R.drawable.btn_clean);
                tvLight.setTextColor(getResources().getColor(R.color.colorPrimary));
                sb.setProgress(450);
                break;
            case R.id.tv_light:
                tvLight.setBackgroundResource(R.drawable.btn_clean_p);
                tvLight.setTextColor(getResources().getColor(R.color.white));
                tvDeep.setBackgroundResource(R.drawable.btn_clean);
                tvDeep.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvFree.setBackgroundResource(R.drawable.btn_clean);
                tvFree.setTextColor(getResources().getColor(R.color.colorPrimary));
                sb.setProgress(230);
                break;
            case R.id.tv_free:
                tvFree.setBackgroundResource(R.drawable.btn_clean_p);
                tvFree.setTextColor(getResources().getColor(R.color.white));
                tvDeep.setBackgroundResource(R.drawable.btn_clean);
                tvDeep.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvLight.setBackgroundResource(R.drawable.btn_clean);
                tvLight.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * Runs on the main thread because it changes views; it does nothing unless the player is
     * playing, so an event that arrives while stopped changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanEvent(CleanEvent event) {
        if (mPlayer.isPlaying()) {
            TipHelper.cancel(getActivity());
            Voice_Utils.getInstance().pause(mPlayer);
            tvClean.setText("开始");
            mWaveHelper.cancel();
        }
    }

    /**
     * Same steps as onCleanEvent, triggered by a different event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEarEvent(EarEvent event) {
        if (mPlayer.isPlaying()) {
            TipHelper.cancel(getActivity());
            Voice_Utils.getInstance().pause(mPlayer);
            tvClean.setText("开始");
            mWaveHelper.cancel();
        }
    }
    @Override
    public void onNoAD(AdError error) {
        String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(),
                error.getErrorMsg());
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
        // Closing removes the banner from the container and frees it.
        if(bv!=null){
        bannerContainer.removeView(bv);
        bv.destroy();}
    }

    /**
     * 点击回调
     */
    @Override
    public void onADClicked() {

    }

    /**
     * 点击离开应用回调
     */
    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }
}
