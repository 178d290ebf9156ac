/*
 * Shows the level picker: one thumbnail button per level texture, nine per page, each labelled
 * with the time stored for that level, plus home, back and forward buttons. The constructor builds
 * the font, lays out every button once, advances the shared interstitial counter and may show an
 * interstitial. Each update maps a fresh touch into camera units and tests the current page's
 * level buttons, then home, back and forward. It also swaps the arrow textures at the page bounds.
 * Render draws the same nine-level slice, so curPage is the state both methods share.
 */
package com.telnevio.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.telnevio.Main;
import com.telnevio.utils.Button;

class StageSelectState extends State {

    private BitmapFont font;

    private Button mainMenuButton;
    private Array<Button> levelButtons;
    private Button backButton;
    private Button forwardButton;

    private int curPage;

    StageSelectState(GameStateManager gsm) {
        super(gsm);
        cam.setToOrtho(false, Main.WIDTH, Main.HEIGHT);

        //create font
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Main.asset.fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The 14-point size is scaled by screen density so text keeps a similar physical size
        // across displays. The generator is disposed once the font has been generated from it.
        parameter.size = (int) (14 * Gdx.graphics.getDensity());
        font = generator.generateFont(parameter);
        generator.dispose();
        font.setColor(Color.BLACK);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        mainMenuButton = new Button(30, 630, Main.asset.homeButtonTexture);

        //create levels array
        levelButtons = new Array<Button>();
        // x counts columns 0 to 2 and y rows 0 to 2, so positions repeat every nine levels,
        // matching the nine-per-page slices in update and render: level 0 sits at (50, 500), level
        // 2 at (330, 500), level 3 at (50, 320), level 8 at (330, 140) and level 9 back at (50,
        // 500).
        int x = 0, y = 0;
        for (int i = 0; i < Main.asset.textures.size; i++) {
            levelButtons.add(new Button(x * 140 + 50, 500 - y * 180, Main.asset.textures.get(i), 100, 100));

            x += 1;
            if (x > 2) {
                x = 0;
                y += 1;
            }
            if (y > 2) {
                y = 0;
            }
        }

        backButton = new Button(100, 20, Main.asset.inactiveBackButtonTexture);
        // Forward starts active only when there are more than nine levels.
        if (levelButtons.size > 9) {
            forwardButton = new Button(330, 20, Main.asset.activeForwardButtonTexture);
        } else {
            forwardButton = new Button(330, 20, Main.asset.inactiveForwardButtonTexture);
        }

        curPage = 0;

        handleInterAd();
        // Check whether inter ad was closed.  If not closed, display interstitial ads.
        if (!Main.actionResolver.wasInterClosed()) {
            Main.actionResolver.showInterAds();
        }
    }

    @Override
    public void update(float dt) {
        if (Gdx.input.justTouched()) {
            // Converts screen pixels to camera units and flips y, because touch y grows downward.
            // On a screen twice the viewport size, pixel (200, 100) maps to (100, Main.HEIGHT -
            // 50).
            int x = (int) (Gdx.input.getX() / (Gdx.graphics.getWidth() / cam.viewportWidth));
            int y = (int) (Main.HEIGHT - Gdx.input.getY() / (Gdx.graphics.getHeight() / cam.viewportHeight));
            // Only the current page's indices are tested, because buttons on other pages sit at
            // the same positions; a hit pushes PlayState with the level index.
            for (int i = curPage * 9; i < (curPage + 1) * 9 && i < levelButtons.size; i++) {
                if (levelButtons.get(i).isClicked(x, y)) {
                    gsm.push(new PlayState(gsm, i));
                }
            }
            if (mainMenuButton.isClicked(x, y)) {
                gsm.push(new MenuState(gsm));
            } else if (backButton.isClicked(x, y)) {
                // Back only moves while above page 0. Any move re-enables forward, because a later
                // page now exists, and reaching page 0 greys back out.
                if (curPage > 0) {
                    curPage -= 1;
                    forwardButton.setTexture(Main.asset.activeForwardButtonTexture);
                }
                if (curPage == 0) {
                    backButton.setTexture(Main.asset.inactiveBackButtonTexture);
                }
            } else if (forwardButton.isClicked(x, y)) {
                // The last reachable page index is (size - 1) / 9, e.g. 20 levels give pages 0, 1
                // and 2, and 18 levels pages 0 and 1.
                if (curPage < ((levelButtons.size - 1) / 9)) {
                    curPage += 1;
                    backButton.setTexture(Main.asset.activeBackButtonTexture);
                }
                if (curPage == (levelButtons.size - 1) / 9) {
                    forwardButton.setTexture(Main.asset.inactiveForwardButtonTexture);
                }
            }
        }
        cam.update();
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(Main.asset.stageSelectBackgroundTexture, 0, 0);
        for (int i = curPage * 9; i < (curPage + 1) * 9 && i < levelButtons.size; i++) {
            sb.draw(levelButtons.get(i).getTexture(), levelButtons.get(i).getPosition().x, levelButtons.get(i).getPosition().y, 100, 100);
            sb.draw(Main.asset.buttonFrameTexture, levelButtons.get(i).getPosition().x - 10, levelButtons.get(i).getPosition().y - 40);
            // The stored float is read under the key "level" followed by the index. A level with
            // no stored value reads as 0 and shows 00:00.
            font.draw(sb, convertToTime(Main.prefs.getFloat("level" + Integer.toString(i))), 12 + levelButtons.get(i).getPosition().x, levelButtons.get(i).getPosition().y - 10);
        }
        sb.draw(mainMenuButton.getTexture(), mainMenuButton.getPosition().x, mainMenuButton.getPosition().y);
        sb.draw(backButton.getTexture(), backButton.getPosition().x, backButton.getPosition().y);
        sb.draw(forwardButton.getTexture(), forwardButton.getPosition().x, forwardButton.getPosition().y);
        // Prints the current and last page index, e.g. 0/2 with 20 levels.
        font.draw(sb, curPage + "/" + (levelButtons.size - 1) / 9, 215, 60);
        sb.end();
    }

    @Override
    public void dispose() {
        // The buttons' textures belong to Main.asset and are shared by every state.
        font.dispose();
    }

    /**
     * Truncates both parts toward zero and pads each to two digits: 125.7 gives 2 minutes and 5
     * seconds, so "02:05". Minutes above 99 print in full.
     */
    private String convertToTime(float floatTime) {
        int minutes = (int) (floatTime / 60.0);
        int seconds = (int) (floatTime - minutes * 60);
        String stringTime;
        if (minutes < 10) {
            stringTime = "0" + minutes;
        } else {
            stringTime = "" + minutes;
        }
        if (seconds < 10) {
            stringTime += ":0" + seconds;
        } else {
            stringTime += ":" + seconds;
        }
        return stringTime;
    }

    private void handleInterAd() {
        // Counts visits to this screen in the shared Main.adCount. With a frequency of 3 the count
        // runs 1, 2, 3, and the visit that finds 3 clears the closed flag and restarts at 1.
        if (Main.adCount == Main.actionResolver.getInterAdFrequency()) {
            //Reset inter ad closed
            Main.actionResolver.resetInterClosed();

            Main.adCount = 1;
        } else {
            Main.adCount++;
        }
    }
}
