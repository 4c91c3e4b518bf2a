package com.google.android.gms.games.snapshot;

/** Play Games stand-in: a saved game's name. */
public class SnapshotMetadata {

    private final String uniqueName;

    public SnapshotMetadata(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getUniqueName() {
        return uniqueName;
    }
}
