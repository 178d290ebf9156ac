package com.telnevio;

import com.badlogic.gdx.Gdx;
import com.telnevio.utils.ActionResolver;

/**
 * Stand-in for the platform services (ad network, the store's rating page, the share sheet) that a
 * phone's launcher provides. It does not rebuild them: it only logs what the platform was asked to
 * do, and counts an interstitial as closed once it has been shown.
 */
public class DesktopActionResolver implements ActionResolver {

    private boolean interClosed = false;

    @Override
    public void showInterAds() {
        Gdx.app.log("Platform", "interstitial ad shown");
        interClosed = true;
    }

    @Override
    public void showAds(boolean show) {
        Gdx.app.log("Platform", show ? "banner ads shown" : "banner ads hidden");
    }

    @Override
    public int getInterAdFrequency() {
        return 3;
    }

    @Override
    public void share() {
        Gdx.app.log("Platform", "share the game");
    }

    @Override
    public void rate() {
        Gdx.app.log("Platform", "open the rating page");
    }

    @Override
    public void resetInterClosed() {
        interClosed = false;
    }

    @Override
    public boolean wasInterClosed() {
        return interClosed;
    }

}
