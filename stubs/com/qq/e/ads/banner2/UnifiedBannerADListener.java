package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/** Ad service stand-in: the banner callbacks the app implements. */
public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
