/*
 * Lists constants naming ad sources and modes, among them AD_Null, AD_DISABLE and AD_ALL, with no
 * fields or behavior.
 */
package com.obrevan.photoeditor;

public enum AdType {
    AD_Null,
    AD_DISABLE,
    AD_ALL,
    AD_TapSell,
    AD_TapSellStdBanner,
    AD_TapSellInterstitial,
    AD_TapSellVideo,
    AD_GoogleAdMob,
    AD_GoogleVideoAdMob,
    AD_AdMob,
    AD_AdAppBrain,
    AD_Evtetia,
    AD_MagnetNativeBanner,
    AD_Magnet,
}
