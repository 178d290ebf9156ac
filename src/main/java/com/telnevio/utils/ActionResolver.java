package com.telnevio.utils;

/**
 * Interface that allows the game to invoke platform-specific code.
 */
public interface ActionResolver {

    /**
     * Display interstitial ad.
     */
    void showInterAds();

    /**
     * Display or hide banner ads.
     */
    void showAds(boolean show);

    /**
     * Get interstitial ad frequency.
     */
    int getInterAdFrequency();

    /**
     * Share the game.
     */
    void share();

    /**
     * Rate game.
     */
    void rate();

    /**
     * Reset the inter ad closed state.
     */
    void resetInterClosed();

    /**
     * Find if inter ad was closed.
     */
    boolean wasInterClosed();

}
