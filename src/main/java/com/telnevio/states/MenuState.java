/*
 * Main menu screen with five stacked buttons. The constructor matches playback to the saved
 * "music" preference and picks the matching music button texture. update turns a new touch into
 * camera coordinates and acts on the first button hit: it pushes level selection, toggles music,
 * calls the platform rate or share action, or exits. render draws the background and every button.
 */
package com.telnevio.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telnevio.Main;
import com.telnevio.utils.Button;

public class MenuState extends State {
    private Button selectLevelButton, musicButton, rateButton, shareButton, exitButton;

    public MenuState(GameStateManager gsm) {
        super(gsm);

        cam.setToOrtho(false, Main.WIDTH, Main.HEIGHT);

        if (Main.prefs.getBoolean("music")) {
            if (!Main.music.isPlaying()) {
                Main.music.play();
                Main.music.setLooping(true);
            }
            musicButton = new Button(128, 380, Main.asset.musicButtonTexture);
        }
        else {
            if (Main.music.isPlaying()) {
                Main.music.pause();
            }
            musicButton = new Button(128, 380, Main.asset.noMusicButtonTexture);
        }

        // The buttons share x = 128 and sit 120 units apart: level select at 500, music at 380,
        // rate at 260, share at 140 and exit at 20.
        selectLevelButton = new Button(128, 500, Main.asset.selectLevelButtonTexture);
        rateButton = new Button(128, 260, Main.asset.rateButtonTexture);
        shareButton = new Button(128, 140, Main.asset.shareButtonTexture);
        exitButton = new Button(128, 20, Main.asset.exitButtonTexture);
    }

    @Override
    public void update(float dt) {
        if (Gdx.input.justTouched()) {
            // Screen pixels are scaled to the 480 x 800 camera space, and y is flipped because
            // touch y grows downward. On a 1080 x 1920 screen, a touch at (540, 960) gives x = 540
            // / 2.25 = 240 and y = 800 - 960 / 2.4 = 400.
            int x = (int) (Gdx.input.getX() / (Gdx.graphics.getWidth() / cam.viewportWidth));
            int y = (int) (Main.HEIGHT - Gdx.input.getY() / (Gdx.graphics.getHeight() / cam.viewportHeight));

            // The else-if chain lets one touch trigger at most one button.
            if (selectLevelButton.isClicked(x, y)) {
                gsm.push(new StageSelectState(gsm));
            }
            else if (musicButton.isClicked(x, y)) {
                // The preference is written only when playback actually changes, while the button
                // texture is always set to match the new choice.
                if (Main.prefs.getBoolean("music")) {
                    if (Main.music.isPlaying()) {
                        Main.music.pause();
                        Main.prefs.putBoolean("music", false);
                        Main.prefs.flush();
                    }
                    musicButton.setTexture(Main.asset.noMusicButtonTexture);
                } else {
                    if (!Main.music.isPlaying()) {
                        Main.music.play();
                        Main.music.setLooping(true);
                        Main.prefs.putBoolean("music", true);
                        Main.prefs.flush();
                    }
                    musicButton.setTexture(Main.asset.musicButtonTexture);
                }

            } else if (rateButton.isClicked(x, y)) {
                Main.actionResolver.rate();
            } else if (shareButton.isClicked(x, y)) {
                Main.actionResolver.share();
            } else if (exitButton.isClicked(x, y)) {
                Gdx.app.exit();
            }
        }
        cam.update();
	}

	@Override
	public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(Main.asset.mainMenuBackgroundTexture, 0, 0);
        sb.draw(selectLevelButton.getTexture(), selectLevelButton.getPosition().x, selectLevelButton.getPosition().y);
        sb.draw(musicButton.getTexture(), musicButton.getPosition().x, musicButton.getPosition().y);
        sb.draw(rateButton.getTexture(), rateButton.getPosition().x, rateButton.getPosition().y);
        sb.draw(shareButton.getTexture(), shareButton.getPosition().x, shareButton.getPosition().y);
        sb.draw(exitButton.getTexture(), exitButton.getPosition().x, exitButton.getPosition().y);
        sb.end();
	}

	@Override
	public void dispose() {
        // Every texture here belongs to Main.asset and is shared by every state.
	}
}
