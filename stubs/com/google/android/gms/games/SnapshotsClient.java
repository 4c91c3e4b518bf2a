/*
 * Saved games live only in this client's memory, the conflict policy is ignored, and
 * DataOrConflict here can never hold a conflict, unlike the Play Games class.
 */
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/** Play Games stand-in: saved games keep their bytes. */
public class SnapshotsClient {

    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private final Map<String, byte[]> saved = new HashMap<>();

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        if (!createIfNotFound && !saved.containsKey(fileName)) return new Task<>(null, false);
        return new Task<>(new DataOrConflict<>(new Snapshot(new SnapshotMetadata(fileName), saved.get(fileName))), true);
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata) {
        return open(metadata.getUniqueName(), false, RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        SnapshotMetadata metadata = snapshot.getMetadata();
        byte[] bytes = snapshot.getSnapshotContents().readFully();
        saved.put(metadata.getUniqueName(), bytes);
        Log.i("PlayGames", "saved game " + metadata.getUniqueName() + ": " + new String(bytes));
        return new Task<>(metadata, true);
    }

    public static class DataOrConflict<T> {

        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
