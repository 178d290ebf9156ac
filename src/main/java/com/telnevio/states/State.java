/*
 * Base for every screen: holds the GameStateManager used to push other states and a fresh camera
 * that subclasses size, and requires update, render and dispose.
 */
package com.telnevio.states;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class State {

    GameStateManager gsm;
    OrthographicCamera cam;

    State(GameStateManager gsm) {
        this.gsm = gsm;
        cam = new OrthographicCamera();
    }

    public abstract void update(float dt);

    public abstract void render(SpriteBatch sb);

    public abstract void dispose();

}
