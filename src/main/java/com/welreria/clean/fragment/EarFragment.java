/*
 * Toggles a looping sound track with a rotating-note animation on each tap of btnMusic, switching
 * tvPlay between 开始播放 and 停止播放. Starting playback posts EarEvent so CleanFragment stops cleaning,
 * and a CleanEvent or WaterEvent pauses playback here. The clock icon opens the system alarm
 * screen. Each resume requests one native express ad. onADLoaded swaps that ad into containerAD
 * and renders it at once, or, for a video ad with isPreloadVideo set, waits for mediaListener's
 * onVideoCached. initData sets listeners on views found in initView, so initView must run first.
 */
package com.welreria.clean.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.AlarmClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.welreria.clean.R;
import com.welreria.clean.base.Constants;
import com.welreria.clean.event.CleanEvent;
import com.welreria.clean.event.EarEvent;
import com.welreria.clean.event.WaterEvent;
import com.welreria.clean.utils.Voice_Utils;
import com.welreria.clean.widget.MusicButtonLayout;
import com.welreria.clean.widget.RotateNoteView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EarFragment extends BaseFragment implements NativeExpressAD.NativeExpressADListener {

    public static final int NOTE_COUNT = 4;
    public static final int NOTE_DELAY_TIME = 1000;
    public static final int DURATION_TIME = 4000;

    MusicButtonLayout btnMusic;
    private ViewGroup containerAD;
    RotateNoteView mRotateNoteView;

    ImageView imgClock;


    TextView tvPlay;
    private MediaPlayer mPlayer;


    private Handler handler = new Handler();

    /**
     * Rebuilt on every resume by refreshAd. nativeExpressADView is the one ad currently shown, and
     * it is destroyed when replaced or on detach.
     */
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    /**
     * Starts false, and onADLoaded resets it to false for non-video ads. Only when it is true is a
     * video ad added and rendered after onVideoCached instead of at once.
     */
    private boolean isPreloadVideo;

    @Override
    protected void initData(Context context) {
        mPlayer = MediaPlayer.create(getActivity(), R.raw.stage3);
        // Looping keeps the track going until a pause. Play and pause go through Voice_Utils
        // rather than calling the player directly.
        mPlayer.setLooping(true);

        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note view is reset and given the quaver drawable on every tap, before the
                // play or pause choice.
                mRotateNoteView.initView();
                mRotateNoteView.setMusicInfoAvatar(getResources().getDrawable(R.drawable.bg_note_quaver));
                try {

                    if (mPlayer != null) // 避免空指针异常
                    {
                        // The player's own state, not the label, picks the branch, so the label is
                        // brought in line with it after every tap.
                        if (mPlayer.isPlaying()) {
                            Voice_Utils.getInstance().pause(mPlayer);
                            mRotateNoteView.stopAnim();
                            tvPlay.setText("开始播放");

                        } else {
                            // Posted before playback starts so CleanFragment halts its sound and
                            // vibration first and the two sounds do not overlap.
                            EventBus.getDefault().post(new EarEvent());
                            Voice_Utils.getInstance().play(mPlayer);
                            mRotateNoteView.startAnim();
                            tvPlay.setText("停止播放");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    protected void initView(View contentView) {
        btnMusic = contentView.findViewById(R.id.musicButtonRl);
        containerAD = contentView.findViewById(R.id.container);
        mRotateNoteView = contentView.findViewById(R.id.rotate_note_fl);
        imgClock = contentView.findViewById(R.id.img_clock);
        tvPlay = contentView.findViewById(R.id.tv_play);

        imgClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system alarm setup; without an app that handles the action nothing
                // opens.
                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_ear;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this tab loads a fresh ad; the old view is destroyed in onADLoaded once
        // the new one arrives.
        refreshAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player made in initData goes with the view.
        mPlayer.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        // Clears anything queued on the handler and destroys the shown ad before the fragment
        // leaves its activity.
        handler.removeCallbacksAndMessages(null);
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanEvent(CleanEvent event) {

        // Acts only while playing, so a CleanEvent with nothing playing leaves the label and
        // animation as they are.
        if (mPlayer.isPlaying()) {
            Voice_Utils.getInstance().pause(mPlayer);
            mRotateNoteView.stopAnim();
            tvPlay.setText("开始播放");
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onWaterEvent(WaterEvent event) {

        // Same pause steps as for CleanEvent.
        if (mPlayer.isPlaying()) {
            Voice_Utils.getInstance().pause(mPlayer);
            mRotateNoteView.stopAnim();
            tvPlay.setText("开始播放");
        }

    }


    /**
     * 刷新自身广告对象
     */
    private void refreshAd() {
        try {
            // Each call requests one ad from a new NativeExpressAD. A NumberFormatException from
            // building or loading it is dropped, and no ad appears.
            nativeExpressAD = new NativeExpressAD(getActivity(), getMyADSize(), Constants.UNIFIED_VIDEO_PICTURE_ID_LARGE, this);
            VideoOption videoOption = new VideoOption.Builder()
                    .build();
            nativeExpressAD.setVideoOption(videoOption);
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {

        }
    }



    private ADSize getMyADSize() {
        // Full screen width, with the height left to the ad.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * Builds a log line such as "title:T,desc:D,patternType:P", adding video state for video ads,
     * and logs eCPM data along the way. Returns null when no data is bound.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());

            if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            Log.d(TAG, "eCPM = " + adData.getECPM() + " , eCPMLevel = " + adData.getECPMLevel() + " , videoDuration = " + adData.getVideoDuration());

            return infoBuilder.toString();
        } else {
            return null;
        }
    }

    /**
     * Formats the player as "{state:S,duration:D,position:P}", or returns null when the ad has no
     * video player.
     */
    private String getVideoInfo(AdData.VideoPlayer player) {
        if (player != null) {
            return "{state:" + player.getVideoState()
                    + ",duration:" + player.getDuration()
                    + ",position:" + player.getCurrentPosition()
                    + "}";
        } else {
            return null;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i(TAG, "onADLoaded: " + adList.size());


        // The earlier ad is destroyed before the field is replaced, so only one ad is kept alive.
        if (null != nativeExpressADView) {
            nativeExpressADView.destroy();
        }

        // Undoes the hiding done by onADClosed.
        if (containerAD.getVisibility() != View.VISIBLE) {
            containerAD.setVisibility(View.VISIBLE);
        }

        // Emptied first so the container shows one ad at a time.
        if (containerAD.getChildCount() > 0) {
            containerAD.removeAllViews();
        }

        // loadAD(1) asked for one ad, so only the first entry is used.
        nativeExpressADView = adList.get(0);
        Log.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressADView));
        // Video ads get mediaListener so that onVideoCached can finish a preloaded display.
        if (nativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            nativeExpressADView.setMediaListener(mediaListener);
            if (isPreloadVideo) { // 如果是预加载视频，则onVideoCached后显示广告
                nativeExpressADView.preloadVideo();
            }
        } else {
            isPreloadVideo = false;
        }

        // Non-video ads, and video ads without preloading, are added and rendered at once.
        if (!isPreloadVideo) {
            containerAD.addView(nativeExpressADView);
            nativeExpressADView.render();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(TAG, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i(TAG, "onADClosed");
        // Hides the container after emptying it; the next onADLoaded shows it again.
        if (null != containerAD && containerAD.getChildCount() > 0) {
            containerAD.removeAllViews();
            containerAD.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i(TAG, "onADLeftApplication");
    }



    /**
     * Mostly logs video progress; only onVideoCached changes the screen.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoInit: " +
                    getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoCached");
            // 预加载
            if (isPreloadVideo) {
                // Clears the container so the preloaded ad replaces any view left there.
                if (containerAD.getChildCount() > 0) {
                    containerAD.removeAllViews();
                }

                // Uses the field rather than the callback argument, so the ad shown is the one
                // most recently loaded.
                containerAD.addView(EarFragment.this.nativeExpressADView);
                EarFragment.this.nativeExpressADView.render();
            }
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoStart: " +
                    getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPause: " +
                    getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoComplete: " +
                    getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }
    };

}
