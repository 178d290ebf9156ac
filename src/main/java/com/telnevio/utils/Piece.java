package com.telnevio.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * One tile of the puzzle picture, anchored at its bottom-left position; id is the cell it belongs
 * in, counted row by row from the top-left.
 */
public class Piece {

    private Vector2 position;
    private TextureRegion texture;
    private int id;

    public Piece(int x, int y, TextureRegion texture, int id) {
        position = new Vector2(x, y);
        this.texture = texture;
        this.id = id;
    }

    public boolean isClicked(int x, int y) {
        // Same strict rule as Button: a touch exactly on an edge does not count.
        return x > position.x && x < position.x + texture.getRegionWidth()
                && y > position.y && y < position.y + texture.getRegionHeight();
    }

    public TextureRegion getTexture() {
        return texture;
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(int x, int y) {
        position.set(x, y);
    }

    public int getId() {
        return id;
    }

}
