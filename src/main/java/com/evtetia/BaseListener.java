/*
 * Marker interface with no methods, used as a common type by BridgeCallback, VideoCallback and
 * AdBannerView.
 */
package com.evtetia;

public interface BaseListener {
}
