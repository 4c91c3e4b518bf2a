/*
 * In this stub writeBytes never fails.
 */
package com.google.android.gms.games.snapshot;

/** Play Games stand-in: the bytes of an open saved game. */
public class SnapshotContents {

    private byte[] bytes = new byte[0];

    public boolean writeBytes(byte[] content) {
        bytes = content.clone();
        return true;
    }

    public byte[] readFully() {
        return bytes.clone();
    }
}
