package com.google.android.gms.games.snapshot;

/** Play Games stand-in: an open saved game. */
public class Snapshot {

    private final SnapshotMetadata metadata;
    private final SnapshotContents contents = new SnapshotContents();

    /**
     * Play Games' Snapshot is an interface; this one is constructed directly.
     */
    public Snapshot(SnapshotMetadata metadata, byte[] bytes) {
        this.metadata = metadata;
        if (bytes != null) contents.writeBytes(bytes);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
