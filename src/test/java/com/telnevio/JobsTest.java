/*
 * Drives the game through a Game harness with taps, presses, moves and drags in game coordinates,
 * then checks what a player would notice: music playback and stored settings, calls on the spied
 * platform resolver, the screen on top of the state stack, and private fields read by reflection
 * such as button textures, piece positions and the play state. Each test builds its own Game,
 * mostly fresh so stored settings start empty; solveFirstLevel, piece and button are shared with
 * RulesTest.
 */
package com.telnevio;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.telnevio.utils.Button;
import com.telnevio.utils.Piece;
import org.junit.Test;

import java.nio.Buffer;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

/** One test for each job a player can do, driven by touches as the player would. */
public class JobsTest {

    @Test
    public void startPlaysMusicAsksForAdsAndDrawsTheMenu() {
        Game game = new Game(true);
        // A fresh start stores music as on, starts playback and puts the menu on top of the stack.
        assertTrue(Main.prefs.getBoolean("music"));
        assertTrue(Main.music.isPlaying());
        verify(game.resolver).showAds(true);
        assertEquals("MenuState", game.screen());
        // Draw calls reach the mocked GL, so the menu was rendered and not only created.
        verify(game.gl, atLeastOnce()).glDrawElements(anyInt(), anyInt(), anyInt(), any(Buffer.class));
    }

    @Test
    public void musicButtonTogglesPlaybackAndTheChoiceHoldsAfterARestart() {
        Game game = new Game(true);
        // This tap lands on the music button, as the texture checks below show.
        game.touch(240, 430);
        assertFalse(Main.music.isPlaying());
        assertFalse(Main.prefs.getBoolean("music"));
        assertSame(Main.asset.noMusicButtonTexture, button(game, "musicButton").getTexture());

        // A second Game that keeps the stored settings acts as a restart, so music must stay off
        // and the button must keep its off texture.
        game = new Game(false);
        assertFalse(Main.music.isPlaying());
        assertSame(Main.asset.noMusicButtonTexture, button(game, "musicButton").getTexture());
        game.touch(240, 430);
        assertTrue(Main.music.isPlaying());
        assertTrue(Main.prefs.getBoolean("music"));
        assertSame(Main.asset.musicButtonTexture, button(game, "musicButton").getTexture());
    }

    @Test
    public void rateButtonAsksThePlatformForTheRatingPage() {
        Game game = new Game(true);
        game.touch(240, 310);
        verify(game.resolver).rate();
    }

    @Test
    public void shareButtonAsksThePlatformToShare() {
        Game game = new Game(true);
        game.touch(240, 190);
        verify(game.resolver).share();
    }

    @Test
    public void exitButtonClosesTheGame() {
        Game game = new Game(true);
        game.touch(240, 70);
        assertTrue(game.exited);
    }

    @Test
    public void levelSelectShowsBestTimesPagesAndGoesHome() {
        Game game = new Game(true);
        Main.prefs.putFloat("level1", 65.5f);
        game.touch(240, 550);
        assertEquals("StageSelectState", game.screen());
        // The font is swapped for a spy and one more frame is rendered so every label drawn on
        // this page is recorded.
        BitmapFont font = spy(Game.get(game.top(), "font", BitmapFont.class));
        Game.set(game.top(), "font", font);
        game.main.render();
        verify(font, times(8)).draw(any(), eq("00:00"), anyFloat(), anyFloat());
        // The 65.5 seconds stored for level1 shows as 01:05, minutes and whole seconds, while the
        // other eight cells show 00:00.
        verify(font).draw(any(), eq("01:05"), eq(190f + 12), eq(500f - 10));
        verify(font).draw(any(), eq("0/1"), anyFloat(), anyFloat());

        // Forward at (360, 50) reaches the last page, greying out forward and enabling back; back
        // at (130, 50) reverses both.
        game.touch(360, 50);
        verify(font, atLeastOnce()).draw(any(), eq("1/1"), anyFloat(), anyFloat());
        assertSame(Main.asset.inactiveForwardButtonTexture, button(game, "forwardButton").getTexture());
        assertSame(Main.asset.activeBackButtonTexture, button(game, "backButton").getTexture());

        game.touch(130, 50);
        assertSame(Main.asset.activeForwardButtonTexture, button(game, "forwardButton").getTexture());
        assertSame(Main.asset.inactiveBackButtonTexture, button(game, "backButton").getTexture());

        // (80, 680) is the home button here, and in PlayState it leads back to level select.
        game.touch(80, 680);
        assertEquals("MenuState", game.screen());
    }

    @Test
    public void interstitialIsShownOnEveryThirdEntryToLevelSelect() {
        Game game = new Game(true);
        for (int entry = 1; entry <= 4; entry++) {
            game.touch(240, 550);
            game.touch(80, 680);
        }
        // The counts come from the spied resolver over four entries; the stub marks an
        // interstitial closed once shown, so the single reset follows a show.
        verify(game.resolver, times(4)).wasInterClosed();
        verify(game.resolver, times(1)).resetInterClosed();
        verify(game.resolver, times(2)).showInterAds();
    }

    @Test
    public void aPieceBesideTheEmptyCellFollowsTheDragAndSnapsIntoIt() {
        Game game = new Game(true);
        game.touch(240, 550);
        game.touch(240, 550); // level 2: 6,0,2 / 7,1,5 / x,4,3
        assertEquals("PlayState", game.screen());
        Piece four = piece(game, 4);
        game.press(240, 246);
        game.move(200, 246);
        // While held, the piece follows the finger along x, centred on it: 200 - 133 / 2 is 134
        // with integer division.
        assertEquals(200 - 133 / 2, four.getPosition().x, 0);
        game.move(120, 246);
        game.release();
        // Cells are 133 apart, at x 40, 173, 306 and y 446, 313, 180; the press at (240, 246) lies
        // inside piece 4 at (173, 180), and releasing over the empty cell at (40, 180) swaps the
        // two positions.
        assertEquals(new Vector2(40, 180), four.getPosition());
        assertEquals(new Vector2(173, 180), Game.get(game.top(), "emptyPosition"));
        assertTrue(Game.get(game.top(), "time", Float.class) > 0);

        game.touch(80, 680);
        assertEquals("StageSelectState", game.screen());
    }

    @Test
    public void completingALevelStoresTheTimeAndLeadsOn() {
        Game game = new Game(true);
        game.touch(240, 550);
        solveFirstLevel(game);
        assertEquals(Game.get(game.top(), "time", Float.class), Main.prefs.getFloat("level0"), 0);
        // (260, 280) replays the same level, which is why the next call can solve level 1 again;
        // (375, 280) goes to level select and (145, 280) to the menu.
        game.touch(260, 280);
        assertEquals("PlayState", game.screen());
        assertEquals("Play", Game.get(game.top(), "gameState").toString());

        solveFirstLevel(game);
        game.touch(375, 280);
        assertEquals("StageSelectState", game.screen());

        solveFirstLevel(game);
        game.touch(145, 280);
        assertEquals("MenuState", game.screen());
    }

    /** From level select: plays level 1, moves its one piece home and touches to continue. */
    static void solveFirstLevel(Game game) {
        // Skipped after a replay, when the level is already on screen.
        if (game.screen().equals("StageSelectState")) {
            game.touch(100, 550);
        }
        // Drags piece 7 from its centre at (372, 246) to the centre of the empty cell at (240,
        // 246), which solves level 1; the game then waits for a tap before LevelComplete.
        game.drag(372, 246, 240, 246);
        assertEquals("ClickToContinue", Game.get(game.top(), "gameState").toString());
        game.touch(240, 700);
        assertEquals("LevelComplete", Game.get(game.top(), "gameState").toString());
    }

    /**
     * Finds a piece by the cell it belongs in, not by its place in the list, and fails the test
     * when no piece has that id.
     */
    static Piece piece(Game game, int id) {
        for (Object p : Game.get(game.top(), "pieces", Array.class)) {
            if (((Piece) p).getId() == id) {
                return (Piece) p;
            }
        }
        throw new AssertionError("no piece " + id);
    }

    static Button button(Game game, String name) {
        return Game.get(game.top(), name, Button.class);
    }
}
