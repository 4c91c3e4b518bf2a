/*
 * Robolectric tests that drive TheKingOfChess through its static mHandler the way the engine does.
 * Each test sets engine fields on the activity, posts message codes, drains the main looper and
 * then checks the activity's state or the log lines written by the Play Games stubs and the
 * AppsFlyer SDK. Sign-in runs through the real startActivityForResult path with a faked result
 * intent. Because GoogleSignIn keeps its account in a static field, every test signs out
 * afterwards, or a signed-in state would leak into the next test.
 */
package com.evvolia.tkochess.wgmf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.priteria.sdk.SdkController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Drives TheKingOfChess as the game engine does: it sets the engine's fields and posts message codes. */
@RunWith(RobolectricTestRunner.class)
public class TheKingOfChessTest {

    private static final String APPSFLYER = "AppsFlyer_4.8.13";
    private static final String GAMES = "PlayGames";
    /**
     * Must equal the app's package name, since the activity keys its preferences and its saved
     * game by getPackageName.
     */
    private static final String PACKAGE = "com.free.classic.chess.game";

    private ActivityController<TheKingOfChess> controller;
    private TheKingOfChess chess;

    @Before
    public void start() {
        AppsFlyerLib.getInstance().setDebugLog(true);
        // setup() runs create, start and resume, so onCreate has set mHandler before any test
        // posts.
        controller = Robolectric.buildActivity(TheKingOfChess.class).setup();
        chess = controller.get();
    }

    @After
    public void signOut() {
        // Clears the static account held by GoogleSignIn; without this, a test that signed in
        // would leave the next test signed in.
        chess.signOut();
    }

    /**
     * Posts the codes in order, then idles the main looper so the handler has run all of them
     * before the caller asserts.
     */
    private void post(int... codes) {
        for (int code : codes)
            TheKingOfChess.mHandler.sendEmptyMessage(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** What AppsFlyer sent for the event, waited for since it sends on its own thread. */
    private static String sent(String event) throws InterruptedException {
        String name = "\"eventName\":\"" + event + "\"";
        // Polls for up to 200 × 50 ms, ten seconds; when nothing arrives it returns an empty
        // string, so contains() assertions fail rather than throw.
        for (int i = 0; i < 200 && !logged(APPSFLYER, name); i++)
            Thread.sleep(50);
        return ShadowLog.getLogsForTag(APPSFLYER).stream().filter(item -> item.msg.contains(name))
                .findFirst().map(item -> item.msg).orElse("");
    }

    private String nextStarted() {
        // Each call removes one started intent; it returns the data URI for store pages and the
        // action for Play Games screens, which carry no data.
        Intent intent = shadowOf(chess).getNextStartedActivity();
        return intent.getDataString() != null ? intent.getDataString() : intent.getAction();
    }

    private void signIn(String account) {
        // 105 makes the handler start the sign-in screen. A result with an account name signs that
        // account in, and a null name takes the failure path.
        post(105);
        Intent signInIntent = shadowOf(chess).getNextStartedActivityForResult().intent;
        shadowOf(chess).receiveResult(signInIntent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
    }

    @Test
    public void startsSdksAndAdsThenReportsClose() throws Exception {
        assertTrue(logged("AppAnalyticsTracker", PACKAGE));
        assertTrue(sent("App Open").contains("af_event_start"));
        // onCreate must have pointed the handler at this activity, and both ads must stay hidden
        // until they load.
        assertEquals(chess, TheKingOfChess.mHandler.chess);
        assertEquals(View.GONE, TheKingOfChess.adView.getVisibility());
        assertEquals(View.GONE, chess.adHalfView.getVisibility());
        controller.destroy();
        assertTrue(sent("App Closed").contains("af_event_end"));
    }

    @Test
    public void customEventSendsAddedValuesOnce() throws Exception {
        SdkController.addEventToMap("level", "3");
        SdkController.trackCustomEvent("af_level_done");
        assertTrue(sent("af_level_done").contains("\"eventValue\":\"{\\\"level\\\":\\\"3\\\"}\""));
        SdkController.trackCustomEvent("af_no_values");
        assertTrue(sent("af_no_values").contains("\"eventValue\":\"{}\""));
    }

    @Test
    public void moreGamesOpensPublisherPage() throws Exception {
        // Both codes open the publisher page, so two identical intents are expected.
        post(101, 150);
        assertEquals("market://search?q=pub:YOUR_PUBLISHER_NAME", nextStarted());
        assertEquals("market://search?q=pub:YOUR_PUBLISHER_NAME", nextStarted());
        assertTrue(sent("af_more_games").contains("more_games"));
    }

    @Test
    public void productPageOpensListing() {
        // Both codes open the app's own listing.
        post(102, 103);
        assertEquals("market://details?id=" + PACKAGE, nextStarted());
        assertEquals("market://details?id=" + PACKAGE, nextStarted());
    }

    @Test
    public void bannerShowsOnceLoadedAndHides() {
        // A banner that has not loaded stays hidden; once its listener reports a load it shows,
        // and 122 hides it together with the half ad.
        post(121);
        assertEquals(View.GONE, TheKingOfChess.adView.getVisibility());
        TheKingOfChess.adView.getAdListener().onAdLoaded();
        chess.adHalfView.setVisibility(View.VISIBLE);
        post(121);
        assertEquals(View.VISIBLE, TheKingOfChess.adView.getVisibility());
        post(122);
        assertEquals(View.GONE, TheKingOfChess.adView.getVisibility());
        assertEquals(View.GONE, chess.adHalfView.getVisibility());
    }

    @Test
    public void halfAdSwapsWithBannerOnlyWhileDialogShows() {
        // While mDlgDH is 0 neither code loads anything. Once it is 1, 125 loads and shows the
        // banner, and 124 hides the banner and loads the half ad, which shows only after its load
        // is reported.
        post(124, 125);
        assertFalse(chess.adHalfView.isLoading() || TheKingOfChess.adView.isLoading());
        chess.mDlgDH = 1;
        post(125);
        assertTrue(TheKingOfChess.adView.isLoading());
        assertEquals(View.VISIBLE, TheKingOfChess.adView.getVisibility());
        post(124);
        assertEquals(View.GONE, TheKingOfChess.adView.getVisibility());
        assertTrue(chess.adHalfView.isLoading());
        assertEquals(View.GONE, chess.adHalfView.getVisibility());
        chess.adHalfView.getAdListener().onAdLoaded();
        post(124);
        assertEquals(View.VISIBLE, chess.adHalfView.getVisibility());
    }

    @Test
    public void interstitialLoadsShowsOnceThenLoadsAgain() {
        // The first 104 starts a load. After the load is reported, 104 tries to show the ad
        // instead of loading. After onAdClosed clears the ready flag, 104 loads again, which the
        // ad reports as already in progress because the first load never finished here.
        post(104);
        assertTrue(chess.interstitial.isLoading());
        chess.interstitial.getAdListener().onAdLoaded();
        post(104);
        assertTrue(logged("Ads", "The interstitial has not loaded."));
        assertFalse(logged("Ads", "Loading already in progress"));
        chess.interstitial.getAdListener().onAdClosed();
        post(104);
        assertTrue(logged("Ads", "Loading already in progress"));
    }

    @Test
    public void matchResultSavedLocallyAndReadBackOnStart() {
        // With 3 wins, 1 loss and m_aTotalCnt[10] at 2, one 113 saves the list with mVs raised
        // from 0 to 1 and, while signed out, writes no saved game; a fresh activity then reads the
        // same values back.
        chess.mWin = 3;
        chess.mLose = 1;
        chess.m_aTotalCnt[10] = 2;
        post(113);
        assertEquals("3,1,1,0,0,0,0,0,0,0,0,0,0,2", chess.getSharedPreferences(PACKAGE, 0).getString(PACKAGE, null));
        assertFalse(logged(GAMES, "saved game"));
        controller.destroy();
        chess = Robolectric.buildActivity(TheKingOfChess.class).setup().get();
        assertEquals(3, chess.mWin);
        assertEquals(1, chess.mLose);
        assertEquals(1, chess.mVs);
        assertEquals(2, chess.m_aTotalCnt[10]);
    }

    @Test
    public void signInPassesOutcomeToEngine() throws Exception {
        // A null account name fails the sign-in, and the engine still gets {103, 0}.
        signIn(null);
        assertFalse(chess.isSignedIn());
        assertArrayEquals(new int[] {103, 0}, chess.mJniMsg);
        assertTrue(sent("af_initiate_google_signIn").contains("google_signIn"));
        signIn("player@example.com");
        assertTrue(chess.isSignedIn());
        assertArrayEquals(new int[] {103, 1}, chess.mJniMsg);
    }

    @Test
    public void signOutTellsEngine() {
        signIn("player@example.com");
        // 117 signs out and reports {103, 0} to the engine.
        post(117);
        assertFalse(chess.isSignedIn());
        assertArrayEquals(new int[] {103, 0}, chess.mJniMsg);
    }

    @Test
    public void matchResultSignedInSavesGameAndIncrementsUnderCaps() {
        signIn("player@example.com");
        // The saved game text starts 0,0,1,100,101: no wins or losses, mVs now 1, then the totals.
        // The pawn counter, whose total is already 101, logs no increment, while the others do.
        chess.m_aTotalCnt[0] = 100;
        chess.m_aCount[0] = 3;
        chess.m_aTotalCnt[1] = 101;
        chess.m_aCount[1] = 2;
        chess.m_aCount[5] = 1;
        post(113);
        assertTrue(logged(GAMES, "saved game " + PACKAGE + ": 0,0,1,100,101,"));
        assertTrue(logged(GAMES, "increment YOUR_VS_100 by 1"));
        assertTrue(logged(GAMES, "increment YOUR_CHECK_100 by 3"));
        assertFalse(logged(GAMES, "PAWN"));
        assertTrue(logged(GAMES, "increment YOUR_QUEEN_100 by 1"));
        assertTrue(logged(GAMES, "increment YOUR_ALL_10000 by 3"));
    }

    @Test
    public void enPassantAndCastlingMoveToSecondStage() {
        signIn("player@example.com");
        // With totals of 5 and 6 and two of each this game, en passant moves one step on its first
        // stage and reveals the second, while castling skips its first stage and steps only the
        // second.
        chess.m_aTotalCnt[6] = 5;
        chess.m_aCount[6] = 2;
        chess.m_aTotalCnt[7] = 6;
        chess.m_aCount[7] = 2;
        post(113);
        assertTrue(logged(GAMES, "increment YOUR_ENPASSANT_5 by 1"));
        assertTrue(logged(GAMES, "reveal YOUR_ENPASSANT_10"));
        assertFalse(logged(GAMES, "CASTLING_5"));
        assertTrue(logged(GAMES, "increment YOUR_CASTLING_10 by 1"));
    }

    @Test
    public void winsSubmitScoreUnlockMilestoneAndStreak() {
        signIn("player@example.com");
        // Five wins in a row submit a score of 5 and unlock both the five-win and the five-streak
        // achievements. A sixth 113 with mWin still at 5 leaves the streak at 0.
        for (int win = 1; win <= 5; win++) {
            chess.mWin = win;
            chess.mbUpdateWin = true;
            post(113);
        }
        assertTrue(logged(GAMES, "score 5 on YOUR_LEADERBOARD_WIN"));
        assertTrue(logged(GAMES, "unlock YOUR_WIN_5"));
        assertTrue(logged(GAMES, "unlock YOUR_5ONLY_WIN"));
        post(113);
        assertEquals(0, chess.mStraightWin);
    }

    @Test
    public void leaderboardsAndAchievementsOpenOnlyWhileSignedIn() {
        // While signed out neither screen starts; once signed in both do.
        post(115, 116);
        assertNull(shadowOf(chess).getNextStartedActivity());
        signIn("player@example.com");
        post(115, 116);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", nextStarted());
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", nextStarted());
    }

    @Test
    public void onlineMatchSendsToRoomUntilLeft() {
        signIn("player@example.com");
        // 106 creates room1. The next three codes send the 13 engine bytes, a 'P' (80) and an 'S'
        // (83). 107 leaves room1 for room2, and after 110 and 112 room2 is left and nothing more
        // is sent to it.
        post(106);
        for (int i = 0; i < 13; i++)
            chess.mTmpSendMsg[i] = (byte) (i + 1);
        post(111, 114, 108);
        assertTrue(logged(GAMES, "sent [1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13] to room1"));
        assertTrue(logged(GAMES, "sent [80] to room1"));
        assertTrue(logged(GAMES, "sent [83] to room1"));
        post(107);
        assertTrue(logged(GAMES, "left room1"));
        assertTrue(logged(GAMES, "created room2"));
        post(110, 112);
        assertTrue(logged(GAMES, "left room2"));
        assertFalse(logged(GAMES, "to room2"));
    }
}
