/*
 * Holds one permission name as a string constant under Manifest.permission.
 */
package com.telnevio;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.telnevio.toy_cargo_plan_lego_simulator_puzzle_games.permission.C2D_MESSAGE";
    }
}
