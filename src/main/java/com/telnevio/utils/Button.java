/*
 * Holds a texture and an axis-aligned rectangle at a position, tests points against that
 * rectangle, and lets callers swap the texture without changing the clickable area.
 */
package com.telnevio.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

public class Button {

    private Vector2 position;
    private Texture texture;
    private int width, height;

    /**
     * Takes its clickable size from the texture's pixel size.
     */
    public Button(int x, int y, Texture texture) {
        position = new Vector2(x, y);
        this.texture = texture;
        width = this.texture.getWidth();
        height = this.texture.getHeight();
    }

    public Button(int x, int y, Texture texture, int width, int height) {
        position = new Vector2(x, y);
        this.texture = texture;
        this.width = width;
        this.height = height;
    }

    /**
     * Edges are excluded: for a 100-wide button at x 50, x 50 and 150 miss while 51 and 149 hit.
     */
    public boolean isClicked(int x, int y) {
        return x > position.x && x < position.x + width && y > position.y && y < position.y + height;
    }

    public Texture getTexture() {
        return texture;
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void dispose() {
        texture.dispose();
    }

}
