package com.telnevio;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window of the game's 480 x 800 size.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Sliding Puzzle");
        config.setWindowedMode(Main.WIDTH, Main.HEIGHT);
        config.setResizable(false);
        new Lwjgl3Application(new Main(new DesktopActionResolver()), config);
    }

}
