/*
 * Callbacks through which the ad, billing and sign-in code reports events back to the game.
 */
package com.badlogic.gdx;

public interface AdAdapter {
    void initOver();

    void paySuccssCallBack(String sku);

    void googlePlayGameConnectCallBack();

    void fullAdCloseCallBack(String watchId);

    void videoAdRewardCallBack();
}
