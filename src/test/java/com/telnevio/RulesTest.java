/*
 * Checks the rules under the player-facing jobs: level data as read by Asset, the start layout of
 * a level, which drags move a piece or the empty cell, when a best time is replaced, and where
 * paging stops. It reuses the Game harness and the JobsTest helpers.
 */
package com.telnevio;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.telnevio.utils.Asset;
import com.telnevio.utils.Piece;
import org.junit.Test;

import static org.junit.Assert.*;

/** The rules that the jobs rest on. */
public class RulesTest {

    @Test
    public void levelsAreReadWithImageCountsStartIdsAndTheEmptyCell() {
        Game game = new Game(true);
        assertEquals(10, Main.asset.textures.size);
        assertEquals(400, Main.asset.textures.get(0).getWidth());
        assertEquals(4, (int) Main.asset.numPiecesHorizontal.get(5));
        assertEquals(4, (int) Main.asset.numPiecesVertical.get(5));
        assertEquals("0,1,2,3,4,5,6,x,7", Main.asset.slidingPiecesPosition.get(0));
        // Reading must not depend on the platform line separator: with it set to \r\n a new Asset
        // still finds all 10 levels, and the finally restores the property so later tests are
        // unaffected.
        String separator = System.getProperty("line.separator");
        System.setProperty("line.separator", "\r\n");
        try {
            assertEquals(10, new Asset().textures.size);
        } finally {
            System.setProperty("line.separator", separator);
        }

        game.touch(240, 550);
        game.touch(100, 550);
        // A 3 x 3 level has eight pieces, the ninth cell being the empty one.
        assertEquals(8, Game.get(game.top(), "pieces", Array.class).size);
        assertEquals(new Vector2(173, 180), Game.get(game.top(), "emptyPosition"));
        assertEquals(new Vector2(40, 446), JobsTest.piece(game, 0).getPosition());
        assertEquals(new Vector2(306, 180), JobsTest.piece(game, 7).getPosition());
    }

    @Test
    public void onlyAPieceBesideTheEmptyCellMovesAndOnlyADropInItMovesTheEmptyCell() {
        Game game = new Game(true);
        game.touch(240, 550);
        game.touch(100, 550); // level 1: 0,1,2 / 3,4,5 / 6,x,7
        Piece zero = JobsTest.piece(game, 0);
        // Piece 0 at the top-left is not beside the empty cell, so dragging it leaves it in place.
        game.drag(106, 512, 240, 380);
        assertEquals(new Vector2(40, 446), zero.getPosition());

        Piece seven = JobsTest.piece(game, 7);
        // Piece 7 is beside the empty cell but dropped at 320, still inside its own cell, so it
        // snaps back and the empty cell stays put.
        game.drag(372, 246, 320, 246);
        assertEquals(new Vector2(306, 180), seven.getPosition());
        assertEquals(new Vector2(173, 180), Game.get(game.top(), "emptyPosition"));
        assertEquals("Play", Game.get(game.top(), "gameState").toString());

        Piece four = JobsTest.piece(game, 4);
        // Piece 4, above the empty cell, moves down into it and the empty cell takes its old
        // place, yet the level is still unsolved.
        game.drag(240, 380, 240, 246);
        assertEquals(new Vector2(173, 180), four.getPosition());
        assertEquals(new Vector2(173, 313), Game.get(game.top(), "emptyPosition"));
        assertEquals("Play", Game.get(game.top(), "gameState").toString());
    }

    @Test
    public void theBestTimeIsKeptOnlyWhenLower() {
        Game game = new Game(true);
        // 0.01 seconds beats any real solve, so the stored time stays; the 1000 set below is
        // beaten and replaced.
        Main.prefs.putFloat("level0", 0.01f);
        game.touch(240, 550);
        JobsTest.solveFirstLevel(game);
        assertEquals(0.01f, Main.prefs.getFloat("level0"), 0);

        Main.prefs.putFloat("level0", 1000f);
        game.touch(260, 280);
        JobsTest.solveFirstLevel(game);
        assertEquals(Game.get(game.top(), "time", Float.class), Main.prefs.getFloat("level0"), 0);
    }

    @Test
    public void pagingStopsAtTheFirstAndLastPage() {
        Game game = new Game(true);
        game.touch(240, 550);
        game.touch(130, 50);
        // Back on the first page leaves curPage at 0, and two forwards stop at the last page, 1.
        assertEquals(0, (int) Game.get(game.top(), "curPage", Integer.class));
        game.touch(360, 50);
        game.touch(360, 50);
        assertEquals(1, (int) Game.get(game.top(), "curPage", Integer.class));
        assertSame(Main.asset.inactiveForwardButtonTexture, JobsTest.button(game, "forwardButton").getTexture());
    }
}
