/*
 * Holds the permission name string for cloud-to-device messages.
 */
package com.evvolia.tkochess.wgmf;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.free.classic.chess.game.permission.C2D_MESSAGE";
    }
}
