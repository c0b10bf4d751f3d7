/*
 * One interstitial slot: its placement code, current ad object, and whether it plays once loaded.
 */
package adutil;

import com.anythink.interstitial.api.ATInterstitial;

// 全屏广告
class FullScreenVideoAD {
    public String code;
    public ATInterstitial ad = null;
    public boolean isAutoPlay;
    FullScreenVideoAD(String code){
        this.code = code;
        this.isAutoPlay = false;
    }
}
