/*
 * Declares this app's C2D_MESSAGE permission name as a constant scoped to its package.
 */
package com.norrivex.games.simulator.fireworks;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.norrivex.games.simulator.fireworks.permission.C2D_MESSAGE";
    }
}
