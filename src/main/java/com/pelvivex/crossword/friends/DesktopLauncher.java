/*
 * Launches CrosswordGame through the LWJGL3 backend in a 480 by 800 window. The Lwjgl3Application
 * constructor runs the game loop until the window closes.
 */
package com.pelvivex.crossword.friends;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start: the game in a portrait window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Crossword Together");
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new CrosswordGame(), config);
    }
}
