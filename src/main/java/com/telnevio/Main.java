/*
 * Sets up shared globals and runs a stack of screen states. create reads the saved "music"
 * preference, defaulting it to on, and starts looping music if it is enabled. It then builds the
 * sprite batch, state manager and asset holder, shows ads and pushes the main menu. Each frame,
 * render clears the screen and has the state manager update and then draw with the one batch. The
 * static fields let every state reach preferences, music, assets and the platform resolver
 * directly.
 */
package com.telnevio;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telnevio.states.GameStateManager;
import com.telnevio.states.MenuState;
import com.telnevio.utils.ActionResolver;
import com.telnevio.utils.Asset;

public class Main extends ApplicationAdapter {
    /**
     * Every state sizes its camera to WIDTH x HEIGHT, so touch and draw coordinates use this
     * 480 x 800 space.
     */
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    public static ActionResolver actionResolver;
    public static Asset asset;
    public static Preferences prefs;

    public static Music music;

    public static int adCount;

    private SpriteBatch batch;
    private GameStateManager gsm;

    Main(ActionResolver actionResolver) {
        Main.actionResolver = actionResolver;
        adCount = 1;
    }
	
	@Override
	public void create () {
        music = Gdx.audio.newMusic(Gdx.files.internal("music.ogg"));
        prefs = Gdx.app.getPreferences("Game");
        if (!prefs.contains("music")) {
            prefs.putBoolean("music", true);
            prefs.flush();
        }

        if (prefs.getBoolean("music")) {
            music.play();
            music.setLooping(true);
        }

        batch = new SpriteBatch();
        gsm = new GameStateManager();
        asset = new Asset();

        actionResolver.showAds(true);

        // Main.music, Main.prefs and Main.asset must all be set before this push, because the menu
        // constructor reads each of them.
        gsm.push(new MenuState(gsm));
	}

	@Override
	public void render () {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gsm.update(Gdx.graphics.getDeltaTime());
        gsm.render(batch);
	}

    @Override
    public void dispose() {
        super.dispose();
        music.dispose();
        batch.dispose();
    }
}
