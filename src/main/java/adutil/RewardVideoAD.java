/*
 * One rewarded slot: its placement code, current ad object, and a play-on-load flag.
 */
package adutil;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

// 激励广告
class RewardVideoAD {
    public String code;
    public ATRewardVideoAd ad = null;
    public boolean isAutoPlay = false;
    RewardVideoAD(String code){
        this.code = code;
    }
}
