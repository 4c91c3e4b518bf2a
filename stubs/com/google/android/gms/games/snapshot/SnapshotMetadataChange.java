package com.google.android.gms.games.snapshot;

/** Play Games stand-in: it keeps no metadata beyond the name, so every change is empty. */
public class SnapshotMetadataChange {

    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();
}
