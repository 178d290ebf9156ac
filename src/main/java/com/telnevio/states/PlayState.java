/*
 * Sliding-tile puzzle screen for one level. The constructor cuts the level texture into a grid of
 * pieces, places them from a comma-separated layout string in Main.asset with one cell left empty,
 * and starts in Play. Each update handles input, then while playing adds frame time; once every
 * piece sits on its home cell, it stores a new best time under "level" plus the level number. A
 * touch then moves on to the result panel, whose home, restart and level-select buttons push new
 * states. render draws the board, the pieces and the overlay for the current phase.
 */
package com.telnevio.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.telnevio.Main;
import com.telnevio.utils.Button;
import com.telnevio.utils.Piece;

import java.util.Arrays;
import java.util.List;

class PlayState extends State {
    /**
     * Phases run in order: Play while solving, ClickToContinue after solving until the next touch,
     * then LevelComplete with the result panel.
     */
    private enum GameState {
        Play, ClickToContinue, LevelComplete
    }

    /**
     * Piece size is the level texture size divided by the grid counts, using integer division; a
     * 300 x 300 texture on a 3 x 3 grid gives 100 x 100 pieces.
     */
    private int level, numPieceHorizontal, numPieceVertical, pieceWidth, pieceHeight;
    /**
     * emptyPosition is the lower-left corner of the hole cell. movingPosition is the cell the
     * dragged piece was picked up from, and it is null between drags.
     */
    private Vector2 emptyPosition, movingPosition;
    private Piece movingPiece = null;
    private Array<Piece> pieces;
    private BitmapFont font, scoreFont;
    private GameState gameState;
    private float time;

    private Button backButton, homeButton, restartButton, selectLevelButton;

    PlayState(GameStateManager gsm, int level) {
        super(gsm);

        cam.setToOrtho(false, Main.WIDTH, Main.HEIGHT);

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Main.asset.fontFile);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Font pixel size scales with screen density, so 14 becomes 28 at density 2. The generator
        // is disposed once both fonts exist, and the fonts stay with this state.
        parameter.size = (int) (14 * Gdx.graphics.getDensity());
        font = generator.generateFont(parameter);
        font.setColor(Color.WHITE);

        parameter.size = (int) (18 * Gdx.graphics.getDensity());
        scoreFont = generator.generateFont(parameter);
        generator.dispose();
        scoreFont.setColor(Color.BLACK);

        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        scoreFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.level = level;
        this.numPieceHorizontal = Main.asset.numPiecesHorizontal.get(this.level);
        this.numPieceVertical = Main.asset.numPiecesVertical.get(this.level);
        this.pieceWidth = Main.asset.textures.get(this.level).getWidth() / this.numPieceHorizontal;
        this.pieceHeight = Main.asset.textures.get(this.level).getHeight() / this.numPieceVertical;
        // createPieces needs the grid counts and piece size set above, and it also sets
        // emptyPosition.
        this.pieces = createPieces();
        this.time = 0;

        backButton = new Button(30, 630, Main.asset.backButtonTexture);

        homeButton = new Button(95, 230, Main.asset.homeButtonTexture);
        restartButton = new Button(210, 230, Main.asset.restartButtonTexture);
        selectLevelButton = new Button(325, 230, Main.asset.backSelectLevelButtonTexture);

        gameState = GameState.Play;

        this.movingPosition = null;
    }

    @Override
    public void update(float dt) {
        handleInput();
        if (gameState == GameState.Play) {
            // Time is added before the solved check, so the saved time includes the frame that
            // finished the puzzle.
            time += dt;
            if (isGameOver()) {
                gameState = GameState.ClickToContinue;
                // A time is saved when the level has no stored entry or when it strictly beats the
                // stored one. The result panel later reads this same key as the best time.
                if (!Main.prefs.contains("level" + Integer.toString(level))) {
                    Main.prefs.putFloat("level" + Integer.toString(level), time);
                    Main.prefs.flush();
                }
                else {
                    if (time < Main.prefs.getFloat("level" + Integer.toString(level))) {
                        Main.prefs.putFloat("level" + Integer.toString(level), time);
                        Main.prefs.flush();
                    }
                }
            }
        }
        cam.update();
    }

    private void handleInput() {
        // Touch is mapped to camera space on every frame, because dragging reads the finger while
        // it is held, not only on a new touch.
        int x = (int) (Gdx.input.getX() / (Gdx.graphics.getWidth() / cam.viewportWidth));
        int y = (int) (Main.HEIGHT - Gdx.input.getY() / (Gdx.graphics.getHeight() / cam.viewportHeight));

        if (gameState == GameState.Play) {
            if (Gdx.input.justTouched()) {
                if (backButton.isClicked(x, y)) {
                    gsm.push(new StageSelectState(gsm));
                }
            }

            if (Gdx.input.isTouched()) {
                // Pieces are scanned from the end because later ones are drawn on top, so the
                // topmost piece under the finger is taken. That piece is moved to the end of the
                // array so it keeps drawing above the rest while dragged.
                for (int i = pieces.size - 1; i >= 0; i--) {
                    if (pieces.get(i).isClicked(x, y) && movingPiece == null) {
                        movingPiece = pieces.get(i);
                        // A copy of the start cell is kept as one end of the drag range, and it
                        // becomes the new hole if the piece lands in the empty cell.
                        movingPosition = new Vector2(pieces.get(i).getPosition().x, pieces.get(i).getPosition().y);
                        if (i-1 != pieces.size) {
                            pieces.add(pieces.get(i));
                            pieces.removeIndex(i);
                        }
                        break;
                    }
                }

                if (movingPiece != null) {
                    // Only a piece directly beside the hole moves, and only along that axis. Its
                    // lower-left edge stays between its start cell and the hole, and half a piece
                    // is subtracted to centre it under the finger. Any other piece stays put and
                    // snaps back on release. Example with 100-unit pieces, start x = 140 and hole
                    // x = 40: a touch at x = 150 puts the piece at 100, x = 220 holds it at 140,
                    // and x = 60 clamps it to 40.
                    if ((movingPosition.x - emptyPosition.x) == pieceWidth && movingPosition.y == emptyPosition.y) {
                        if (x - pieceWidth / 2 > emptyPosition.x && x - pieceWidth / 2 < movingPosition.x) {
                            movingPiece.setPosition(x - pieceWidth / 2, (int) movingPosition.y);
                        } else if (x - pieceWidth / 2 >= movingPosition.x) {
                            movingPiece.setPosition((int) movingPosition.x, (int) movingPosition.y);
                        } else if (x - pieceWidth / 2 <= emptyPosition.x) {
                            movingPiece.setPosition((int) emptyPosition.x, (int) movingPosition.y);
                        }
                    } else if ((emptyPosition.x - movingPosition.x) == pieceWidth && movingPosition.y == emptyPosition.y) {
                        if (x - pieceWidth / 2 > movingPosition.x && x - pieceWidth / 2 < emptyPosition.x) {
                            movingPiece.setPosition(x - pieceWidth / 2, (int) movingPosition.y);
                        } else if (x - pieceWidth / 2 <= movingPosition.x) {
                            movingPiece.setPosition((int) movingPosition.x, (int) movingPosition.y);
                        } else if (x - pieceWidth / 2 >= emptyPosition.x) {
                            movingPiece.setPosition((int) emptyPosition.x, (int) movingPosition.y);
                        }
                    } else if ((movingPosition.y - emptyPosition.y) == pieceHeight && movingPosition.x == emptyPosition.x) {
                        if (y - pieceHeight / 2 > emptyPosition.y && y - pieceHeight / 2 < movingPosition.y) {
                            movingPiece.setPosition((int) movingPosition.x, y - pieceHeight / 2);
                        } else if (y - pieceHeight / 2 <= emptyPosition.y) {
                            movingPiece.setPosition((int) movingPosition.x, (int) emptyPosition.y);
                        } else if (y - pieceHeight / 2 >= movingPosition.y) {
                            movingPiece.setPosition((int) movingPosition.x, (int) movingPosition.y);
                        }
                    } else if ((emptyPosition.y - movingPosition.y) == pieceHeight && movingPosition.x == emptyPosition.x) {
                        if (y - pieceHeight / 2 > movingPosition.y && y - pieceHeight / 2 < emptyPosition.y) {
                            movingPiece.setPosition((int) movingPosition.x, y - pieceHeight / 2);
                        } else if (y - pieceHeight / 2 <= movingPosition.y) {
                            movingPiece.setPosition((int) movingPosition.x, (int) movingPosition.y);
                        } else if (y - pieceHeight / 2 >= emptyPosition.y) {
                            movingPiece.setPosition((int) movingPosition.x, (int) emptyPosition.y);
                        }
                    }
                }
            } else {
                if (movingPiece != null) {
                    //Snap the released piece to the grid cell it was dropped in
                    for (int i = 0; i < numPieceHorizontal; i++) {
                        for (int j = 0; j < numPieceVertical; j++) {
                            // A cell matches when the piece's lower-left corner is within half a
                            // piece of the cell corner, with the far side open. With 100-unit
                            // pieces, x = 195 falls in [190, 290) and snaps to column 2 at x =
                            // 240.
                            if (movingPiece.getPosition().x >= (pieceWidth * i) + 40 - pieceWidth / 2 &&
                                    movingPiece.getPosition().x < (pieceWidth * i) + 40 + (pieceWidth / 2) &&
                                    movingPiece.getPosition().y >= (pieceHeight * j) + 180 - pieceHeight / 2 &&
                                    movingPiece.getPosition().y < (pieceHeight * j) + 180 + (pieceHeight / 2)) {
                                boolean canMove = true;
                                for (int k = 0; k < pieces.size; k++) {
                                    //Check whether another piece already occupies the cell
                                    if (movingPiece != pieces.get(k) && pieces.get(k).getPosition().x == (pieceWidth * i) + 40
                                            && pieces.get(k).getPosition().y == (pieceHeight * j) + 180) {
                                        canMove = false;
                                    }
                                }
                                if (canMove) {
                                    movingPiece.setPosition((pieceWidth * i) + 40, (pieceHeight * j) + 180);
                                    // Landing on the hole makes the piece's start cell the new
                                    // hole; snapping back to the start leaves the hole where it
                                    // was.
                                    if (emptyPosition.x == movingPiece.getPosition().x && emptyPosition.y == movingPiece.getPosition().y) {
                                        this.emptyPosition = this.movingPosition;
                                    }
                                }
                            }
                        }
                    }
                    movingPiece = null;
                    movingPosition = null;
                }
            }
        }
        else if (gameState == GameState.ClickToContinue) {
            // Any fresh touch anywhere moves to the result panel, and its buttons are only checked
            // from the following touch on.
            if (Gdx.input.justTouched()) {
                gameState = GameState.LevelComplete;
            }
        }
        else if (gameState == GameState.LevelComplete) {
            if (Gdx.input.justTouched()) {
                // Each choice pushes a fresh state. Restart builds a new PlayState for the same
                // level, which rebuilds the starting layout and resets time to zero.
                if (homeButton.isClicked(x, y)) {
                    gsm.push(new MenuState(gsm));
                } else if (restartButton.isClicked(x, y)) {
                    gsm.push(new PlayState(gsm, level));
                } else if (selectLevelButton.isClicked(x, y)) {
                    gsm.push(new StageSelectState(gsm));
                }
            }
        }
    }


    private boolean isGameOver() {
        // Cell ids run row by row from the top-left, in the same order the textures are cut in
        // createPieces. A piece is in place when its id equals the id of the cell it sits on. In a
        // 3 x 3 grid with 100-unit pieces, id 4 belongs at (140, 280).
        int curId = 0;
        int numPieceRightPosition = 0;
        for (int j = 0; j < numPieceVertical; j++) {
            for (int i = 0; i < numPieceHorizontal; i++) {
                for (Piece p : pieces) {
                    if (curId == p.getId()) {
                        if (p.getPosition().x == (pieceWidth * i) + 40
                                && p.getPosition().y == (pieceHeight * (numPieceVertical - 1)) + 180 - (pieceHeight * j)) {
                            numPieceRightPosition++;
                        }
                    }
                }
                curId++;
            }
        }

        // The count is compared with the number of pieces, not cells, because one cell is the
        // hole.
        return numPieceRightPosition == pieces.size;
    }

    private Array<Piece> createPieces() {
        Array<TextureRegion> textureRegions = new Array<TextureRegion>();
        Array<Piece> pieces = new Array<Piece>();

        //Build the texture region of each cell
        for (int i = 0; i < numPieceVertical; i++) {
            for (int j = 0; j< numPieceHorizontal; j++) {
                // TextureRegion y is measured from the top of the texture, so index row *
                // numPieceHorizontal + column numbers cells from the top-left.
                textureRegions.add(new TextureRegion(Main.asset.textures.get(level),
                        pieceWidth * j, pieceHeight * i, pieceWidth, pieceHeight));
            }
        }

        // The layout has one entry per cell, row by row from the top-left. A number is the region
        // id of the piece starting there, and an entry containing x marks the hole. It needs at
        // least numPieceHorizontal * numPieceVertical entries, and every other entry must parse as
        // a plain integer with no spaces, or parseInt throws.
        List<String> position = Arrays.asList(Main.asset.slidingPiecesPosition.get(level).split(","));

        int i = 0;
        for (int j = 0; j < numPieceVertical; j++) {
            for (int k = 0; k < numPieceHorizontal; k++) {
                if (position.get(i).contains("x")) {
                    // Rows are laid from the top down, so row j sits at 180 + pieceHeight *
                    // (numPieceVertical - 1 - j). This is the only place emptyPosition is set, and
                    // a later x entry overrides an earlier one.
                    emptyPosition = new Vector2((pieceWidth * k) + 40,
                            (pieceHeight * (numPieceVertical - 1)) + 180 - (pieceHeight * j));
                } else {
                    // A piece's id is its region index, which isGameOver compares with cell ids.
                    pieces.add(new Piece( (pieceWidth * k) + 40,
                            (pieceHeight * (numPieceVertical - 1)) + 180 - (pieceHeight * j),
                            textureRegions.get(Integer.parseInt(position.get(i))),
                            Integer.parseInt(position.get(i))));
                }
                i++;
            }
        }

        return pieces;
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);

        sb.begin();
        sb.draw(Main.asset.playBackgroundTexture, 0, 0);
        sb.draw(Main.asset.frameTexture, 30, 170);
        if (gameState == GameState.Play) {
            // While playing, a 30% alpha copy of the whole image is drawn under the pieces as a
            // guide, then alpha returns to 1 so the pieces draw opaque. After solving, the whole
            // image is drawn at full opacity instead.
            Color c = sb.getColor();
            sb.setColor(c.r, c.g, c.b, 0.3f);
            sb.draw(Main.asset.textures.get(level), 40, 180);
            sb.setColor(c.r, c.g, c.b, 1);
            for (Piece p : pieces) {
                sb.draw(p.getTexture(), p.getPosition().x, p.getPosition().y);
            }
            sb.draw(backButton.getTexture(), backButton.getPosition().x, backButton.getPosition().y);
            font.draw(sb, convertToTime(time), 200, 620);
        }
        else {
            sb.draw(Main.asset.textures.get(level), 40, 180);
        }

        if (gameState == GameState.ClickToContinue) {
            font.draw(sb, "Touch screen to continue", 35, 150);
        }
        else if (gameState == GameState.LevelComplete) {
            sb.draw(Main.asset.levelCompletePanelTexture, 40, 260);
            sb.draw(homeButton.getTexture(), homeButton.getPosition().x, homeButton.getPosition().y);
            sb.draw(restartButton.getTexture(), restartButton.getPosition().x, restartButton.getPosition().y);
            sb.draw(selectLevelButton.getTexture(), selectLevelButton.getPosition().x, selectLevelButton.getPosition().y);
            scoreFont.draw(sb, "Best Time: ",  70, 400);
            // update wrote this key before leaving Play, so a best time exists by the time the
            // panel shows.
            scoreFont.draw(sb, convertToTime(Main.prefs.getFloat("level" + Integer.toString(level))), 290, 400);
            scoreFont.draw(sb, "Time:", 70, 360);
            scoreFont.draw(sb, convertToTime(time), 290, 360);
        }
        sb.end();
    }

    private String convertToTime(float floatTime) {
        // Seconds are truncated, not rounded, and minutes are padded to two digits: 125.7 gives
        // 02:05, and 754 gives 12:34.
        int minutes = (int) (floatTime / 60.0);
        int seconds = (int) (floatTime - minutes * 60);
        String stringTime;

        if (minutes < 10) {
            stringTime = "0" + minutes;
        }
        else {
            stringTime = "" + minutes;
        }

        if (seconds < 10) {
            stringTime += ":0" + seconds;
        }
        else {
            stringTime += ":" + seconds;
        }
        return stringTime;
    }

    @Override
    public void dispose() {
        // Both fonts are this state's own; the textures belong to Main.asset and are shared by
        // every state.
        font.dispose();
        scoreFont.dispose();
    }
}
