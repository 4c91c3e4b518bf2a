/*
 * Hosts the native chess engine and gives it the Android side: it loads the engine library, builds
 * the banner, half-screen and interstitial ads, and wraps Play Games sign-in, leaderboards,
 * achievements, saved games and online rooms. The engine posts message codes to the static
 * mHandler and gets replies through doneGooPlayMessage, so onCreate must run before anything is
 * posted. The Play Games clients exist only after onConnected, so the helpers that use them need a
 * sign-in first. Match counters move between the engine fields, the package's shared preferences
 * and, when signed in, a saved game.
 */
package com.evvolia.tkochess.wgmf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.priteria.sdk.SdkController;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * The launcher activity. The native game engine writes the match fields below, posts message
 * codes to mHandler and takes answers through doneGooPlayMessage.
 */
public class TheKingOfChess extends Activity {

    private static final String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    private static final String halfAdUnitId = "YOUR_HALF_AD_UNIT_ID";
    private static final String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Request code for the sign-in screen; onActivityResult acts only on results that carry it.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Leaderboard and achievement screens are started with this code, and onActivityResult never
     * matches it, so their results are ignored.
     */
    private static final int RC_UNUSED = 5001;

    static {
        // Runs once when the class is loaded, before any native method such as doneGooPlayMessage
        // can be called; without the library the class fails to load with UnsatisfiedLinkError.
        System.loadLibrary("chessengine");
    }

    /**
     * Static so that code without a reference to the activity can reach it; each onCreate
     * overwrites these fields, so after a recreate they point at the newest instance and handler.
     */
    public static TheKingOfChess mAct;
    public static AdView adView;
    public static GameMessageHandler mHandler;

    /**
     * Sends a reply to the engine: msg[0] holds the message code and msg[1] its value, for example
     * {103, 1} after a successful sign-in.
     */
    public static native void doneGooPlayMessage(int[] msg);

    AdView adHalfView;
    InterstitialAd interstitial;
    /**
     * Set by the ad listeners in onCreate when an ad finishes loading; the interstitial flag is
     * also cleared when that ad closes.
     */
    boolean mbBannerAdReady, mbInterMiddleAdReady, mbInterAdReady;
    String mPackageName;
    int mVs, mStraightWin;
    /**
     * broadcastMessage sends this whole 13-byte array, so it must be filled before that call.
     */
    byte[] mSendMsg = new byte[13];
    /**
     * One array is reused for every reply to the engine, so each reply overwrites the last.
     */
    int[] mJniMsg = new int[2];

    // Written by the engine.
    public int mDlgDH, mWin, mLose;
    public boolean m_bPerfectWin, m_bPerfectLose, m_bFastWin, mbUpdateWin;
    /**
     * Eleven per-type counters; only the totals are written to preferences and read back in
     * onCreate.
     */
    public int[] m_aTotalCnt = new int[11];
    public int[] m_aCount = new int[11];
    public byte[] mTmpSendMsg = new byte[13];

    private GoogleSignInClient mGoogleSignInClient;
    AchievementsClient mAchievementsClient;
    LeaderboardsClient mLeaderboardsClient;
    private RealTimeMultiplayerClient mRealTimeMultiplayerClient;
    private SnapshotsClient mSnapshotsClient;
    private RoomConfig mRoomConfig;
    private Room mRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;
        mPackageName = getPackageName();
        // Read back what case 113 saves: win, lose, vs, then m_aTotalCnt[0] to [10].
        String strCount = getSharedPreferences(mPackageName, MODE_PRIVATE).getString(mPackageName, null);
        if (strCount != null) {
            // The string must hold at least 14 numbers, or parsing throws; any extra fields are
            // ignored. Example: "3,1,1,0,0,0,0,0,0,0,0,0,0,2" gives mWin 3, mLose 1, mVs 1 and
            // m_aTotalCnt[10] 2.
            String[] values = strCount.split(",");
            mWin = Integer.parseInt(values[0]);
            mLose = Integer.parseInt(values[1]);
            mVs = Integer.parseInt(values[2]);
            for (int i = 0; i < m_aTotalCnt.length; i++)
                m_aTotalCnt[i] = Integer.parseInt(values[3 + i]);
        }
        SdkController.initController(this);

        // Both ad views start hidden, and their listeners only raise the ready flags, so the
        // message handler can check a flag before showing an ad.
        adView = newAdView(AdSize.BANNER, bannerAdUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { mbBannerAdReady = true; }
        });
        adHalfView = newAdView(AdSize.MEDIUM_RECTANGLE, halfAdUnitId);
        adHalfView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { mbInterMiddleAdReady = true; }
        });
        // A FrameLayout lets the two ads overlap, with the banner pinned bottom centre and the
        // half ad in the middle; this layout is the whole content view.
        FrameLayout layout = new FrameLayout(this);
        layout.addView(adView, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        layout.addView(adHalfView, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(interstitialAdUnitId);
        // An interstitial shows once: the next 104 loads another.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { mbInterAdReady = true; }

            @Override
            public void onAdClosed() { mbInterAdReady = false; }
        });

        // Must exist before the engine posts anything, since every post goes through this static
        // field.
        mHandler = new GameMessageHandler(this);
        mGoogleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // Restores an earlier sign-in without showing the sign-in screen; with no stored account
        // the Play Games clients stay null until signIn succeeds.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null)
            onConnected(account);
    }

    /**
     * Ads start GONE so that nothing shows before a load succeeds; no load is started here.
     */
    private AdView newAdView(AdSize adSize, String adUnitId) {
        AdView view = new AdView(this);
        view.setAdSize(adSize);
        view.setAdUnitId(adUnitId);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void onDestroy() {
        SdkController.destroyInstance();
        super.onDestroy();
    }

    /**
     * Checks only the stored account; signOut leaves the client fields set, so callers must test
     * this before using them.
     */
    boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * The result comes back through onActivityResult under RC_SIGN_IN.
     */
    void signIn() {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    void signOut() {
        mGoogleSignInClient.signOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // onConnected runs before the reply, so the clients exist by the time the engine acts
            // on a success.
            if (task.isSuccessful())
                onConnected(task.getResult());
            // The engine gets 103 with either 1 or 0, so a failed or cancelled sign-in is reported
            // too.
            mJniMsg[0] = 103;
            mJniMsg[1] = task.isSuccessful() ? 1 : 0;
            doneGooPlayMessage(mJniMsg);
        }
    }

    /**
     * Builds all four Play Games clients for the account; it runs on every successful sign-in and
     * replaces the earlier clients.
     */
    private void onConnected(GoogleSignInAccount account) {
        mAchievementsClient = Games.getAchievementsClient(this, account);
        mLeaderboardsClient = Games.getLeaderboardsClient(this, account);
        mRealTimeMultiplayerClient = Games.getRealTimeMultiplayerClient(this, account);
        mSnapshotsClient = Games.getSnapshotsClient(this, account);
    }

    /** Writes the stats that case 113 has just saved into the given saved game, or into mPackageName's. */
    void saveSnapshot(SnapshotMetadata snapshotMetadata) {
        // Without metadata this opens the saved game named after the package, creating it if it is
        // missing and settling conflicts in favour of the latest change; with metadata it opens
        // that game as it is.
        Task<SnapshotsClient.DataOrConflict<Snapshot>> task = snapshotMetadata == null
                ? mSnapshotsClient.open(mPackageName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                : mSnapshotsClient.open(snapshotMetadata);
        task.addOnSuccessListener(result -> {
            Snapshot snapshot = result.getData();
            // The bytes written are the same comma list that onCreate parses, or nothing when
            // preferences hold no entry yet.
            String strCount = getSharedPreferences(mPackageName, MODE_PRIVATE).getString(mPackageName, "");
            snapshot.getSnapshotContents().writeBytes(strCount.getBytes());
            // EMPTY_CHANGE commits the new bytes and changes none of the saved game's metadata.
            mSnapshotsClient.commitAndClose(snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
        });
    }

    void showLeaderboard() {
        // Does nothing while signed out; the screen's result comes back under RC_UNUSED and is
        // ignored.
        if (isSignedIn())
            mLeaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(intent -> startActivityForResult(intent, RC_UNUSED));
    }

    void showAchievement() {
        if (isSignedIn())
            mAchievementsClient.getAchievementsIntent().addOnSuccessListener(intent -> startActivityForResult(intent, RC_UNUSED));
    }

    void startQuickGame() {
        // Each call builds a new config whose auto-match asks for exactly one opponent (min 1, max
        // 1) with no exclusive mask. mRoom is set only once the room connects and is cleared when
        // it is left, so broadcasts made before connecting or after leaving are dropped.
        mRoomConfig = RoomConfig.builder(new RoomUpdateCallback() {
            @Override
            public void onRoomCreated(int statusCode, Room room) { }

            @Override
            public void onRoomConnected(int statusCode, Room room) { mRoom = room; }

            @Override
            public void onLeftRoom(int statusCode, String roomId) { mRoom = null; }
        }).setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)).build();
        mRealTimeMultiplayerClient.create(mRoomConfig);
    }

    void leaveRoom() {
        // leave needs the config of the last startQuickGame; with no room this does nothing.
        if (mRoom != null)
            mRealTimeMultiplayerClient.leave(mRoomConfig, mRoom.getRoomId());
    }

    void channelChange() {
        // Leaves first so that the new room replaces the old one.
        leaveRoom();
        startQuickGame();
    }

    /**
     * A single byte, 'S' (83); the ping below sends 'P' (80).
     */
    void broadcastStart() {
        broadcast(new byte[] {'S'});
    }

    void broadcastPing() {
        broadcast(new byte[] {'P'});
    }

    void broadcastMessage() {
        broadcast(mSendMsg);
    }

    /**
     * Unreliable messages may be lost or arrive out of order; with no room the message is dropped
     * without notice.
     */
    private void broadcast(byte[] message) {
        if (mRoom != null)
            mRealTimeMultiplayerClient.sendUnreliableMessageToOthers(message, mRoom.getRoomId());
    }
}
