/*
 * Turns numeric message codes into actions on the shared TheKingOfChess game object: showing or
 * hiding banner, half-size and interstitial ads, opening store pages, driving online play, and
 * recording match statistics. Every case reads or writes fields and calls methods on that one
 * object, so the handler holds no state of its own apart from the reference. Ad cases choose
 * between showing a view and loading it according to readiness flags kept on the game object.
 * After a match, case 113 persists the counters to shared preferences and, only when signed in,
 * pushes achievement and leaderboard updates.
 */
package com.evvolia.tkochess.wgmf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.priteria.sdk.SdkController;
import com.google.android.gms.ads.AdRequest;

class GameMessageHandler extends Handler
{
    /**
     * Game object whose fields and methods every case uses; set once in the constructor and never
     * replaced.
     */
    final TheKingOfChess chess;

    /**
     * The no-argument Handler constructor binds to the Looper of the calling thread, so messages
     * are handled on whichever thread creates this handler.
     */
    GameMessageHandler(TheKingOfChess aChess) { super(); chess= aChess;}

    /**
     * Dispatches on msg.what only; the payload fields of the message are never read, and codes
     * with no matching case fall through to the super call untouched.
     */
    public void handleMessage(Message msg)
    {
        // Sums used only by case 113: lifetime piece totals and this match's piece counts for
        // indices 1 to 5.
        int iTotalCount;
        int iCountCount;
        String strCount;
        int  what;
        try {
            what = msg.what;
            // Logs the code of every message before dispatch.
            Log.d("tracer_handleMessage",Integer.toString(what));
            Log.d("KOC_handlemessaged", "KOC_handlemessaged");
            switch (what) {
                case 101:
                    TheKingOfChess.mAct.startActivity(callShop.shopHomepageGoogle(TheKingOfChess.mAct));
                    break;
                case 124:
                    // Ad swaps in cases 124 and 125 happen only while mDlgDH is positive;
                    // otherwise the message does nothing.
                    if (chess.mDlgDH>0)
                    {
                        if (TheKingOfChess.adView != null)
                            TheKingOfChess.adView.setVisibility(View.GONE);
                        if(chess.adHalfView != null)
                        {
                            if (chess.mbInterMiddleAdReady)
                                chess.adHalfView.setVisibility(View.VISIBLE);
                            else
                            {
                                // Half-size ad not ready yet, so a load is requested and the view
                                // keeps its current visibility.
                                chess.adHalfView.loadAd(new AdRequest.Builder().build());
                            }
                        }
                    }
                    break;
                case 125:
                    if (chess.mDlgDH>0)
                    {
                        if(chess.adHalfView != null)
                            chess.adHalfView.setVisibility(View.GONE);
                        if (TheKingOfChess.adView != null)
                        {
                            if (chess.mbBannerAdReady)
                                TheKingOfChess.adView.setVisibility(View.VISIBLE);
                            else
                            {
                                // Unlike the half-size branch, the banner is made visible right
                                // after the load request even before it is ready.
                                TheKingOfChess.adView.loadAd(new AdRequest.Builder().build());
                                TheKingOfChess.adView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 104:
                    if (chess.interstitial != null)
                    {
                        // Shows the interstitial only when flagged ready; otherwise it requests a
                        // load and shows nothing on this message.
                        if (chess.mbInterAdReady)
                            chess.interstitial.show();
                        else
                        {
                            chess.interstitial.loadAd(new AdRequest.Builder().build());
                        }
                    }
                    break;
                case 121:
                    // Shows the banner only when it is both present and ready, and never requests
                    // a load.
                    if (TheKingOfChess.adView != null && chess.mbBannerAdReady)
                        TheKingOfChess.adView.setVisibility(View.VISIBLE);
                    break;
                case 122:
                    // Hides both ad views; each is checked for null on its own, so one missing
                    // view does not stop the other.
                    if (TheKingOfChess.adView != null)
                        TheKingOfChess.adView.setVisibility(View.GONE);
                    if(chess.adHalfView != null)
                        chess.adHalfView.setVisibility(View.GONE);
                    break;
                case 102:
                    Log.d("KOC_packagename", "KOC_packagename");
                    // Codes 102 and 103 open the same product page and differ only by the log
                    // line.
                    TheKingOfChess.mAct.startActivity(callShop.shopProductGoogle("com.free.classic.chess.game"));
                    break;
                case 103:
                    TheKingOfChess.mAct.startActivity(callShop.shopProductGoogle("com.free.classic.chess.game"));
                    break;
                case 106:
                    chess.startQuickGame();
                    break;
                case 107:
                    chess.channelChange();
                    break;
                case 108:
                    chess.broadcastStart();
                    break;
                // Codes 108 and 109 share the same effect.
                case 109:
                    chess.broadcastStart();
                    break;
                case 110:
                    chess.leaveRoom();
                    break;
                case 111:
                case 112:
                    // Copies the first 13 entries of mTmpSendMsg into mSendMsg, then broadcasts.
                    // Both arrays must hold at least 13 entries, or arraycopy throws and the catch
                    // below drops the message.
                    System.arraycopy(chess.mTmpSendMsg, 0, chess.mSendMsg, 0, 13);
                    chess.broadcastMessage();
                    break;
                case 113:
                    // Save the match statistics locally, then report them to Play Games when signed in
                    ++chess.mVs;
                    // Builds 14 comma-separated numbers in this order: wins, losses, matches
                    // played (already incremented), then m_aTotalCnt[0] through m_aTotalCnt[10].
                    // Whatever reads the value back depends on that order.
                    strCount = Integer.toString(chess.mWin) + "," + Integer.toString(chess.mLose) + "," + Integer.toString(chess.mVs) + "," +
                            Integer.toString(chess.m_aTotalCnt[0]) + "," + Integer.toString(chess.m_aTotalCnt[1]) + "," + Integer.toString(chess.m_aTotalCnt[2]) + "," + Integer.toString(chess.m_aTotalCnt[3]) + "," +
                            Integer.toString(chess.m_aTotalCnt[4]) + "," + Integer.toString(chess.m_aTotalCnt[5]) + "," + Integer.toString(chess.m_aTotalCnt[6]) + "," + Integer.toString(chess.m_aTotalCnt[7]) + "," +
                            Integer.toString(chess.m_aTotalCnt[8]) + "," + Integer.toString(chess.m_aTotalCnt[9]) + "," + Integer.toString(chess.m_aTotalCnt[10]);
                    // The preference file and the key inside it are both named mPackageName.
                    SharedPreferences pref = chess.getSharedPreferences(chess.mPackageName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putString(chess.mPackageName, strCount);
                    // commit writes synchronously on this thread and returns only when the write
                    // is done.
                    edit.commit();

                    if(chess.isSignedIn())
                    {
                        // Nothing from here on runs when signed out, including the win-streak
                        // update below.
                        chess.saveSnapshot(null);
                        // Increments are sent only while the lifetime total is at most the
                        // achievement's target, for example at most 100 matches, so updates stop
                        // once the target is passed.
                        if (chess.mVs<=100)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_vs_100_online_only), 1);
                        // For indices 0 to 5 the increment is this match's count m_aCount, not 1,
                        // and a zero count sends nothing.
                        if (chess.m_aTotalCnt[0]<=100 && chess.m_aCount[0]>0)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_check_100_online_only), chess.m_aCount[0]);
                        if (chess.m_aTotalCnt[1]<=100 && chess.m_aCount[1]>0)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_pawn_100_online_only), chess.m_aCount[1]);
                        if (chess.m_aTotalCnt[2]<=100 && chess.m_aCount[2]>0)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_knight_100_online_only), chess.m_aCount[2]);
                        if (chess.m_aTotalCnt[3]<=100 && chess.m_aCount[3]>0)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_bishop_100_online_only), chess.m_aCount[3]);
                        if (chess.m_aTotalCnt[4]<=100 && chess.m_aCount[4]>0)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_rook_100_online_only), chess.m_aCount[4]);
                        if (chess.m_aTotalCnt[5]<=100 && chess.m_aCount[5]>0)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_queen_100_online_only), chess.m_aCount[5]);
                        // Two tiers for en passant. While the total is at most 5, the 5-step
                        // achievement gains 1, and at exactly 5 the 10-step one is revealed.
                        // Totals 6 to 15 then feed the 10-step achievement. Example: a total of 6
                        // skips the first branch and increments the 10-step achievement by 1.
                        if (chess.m_aTotalCnt[6]<=5 && chess.m_aCount[6]>0)
                        {
                            // Tiered cases add 1 per match, however many times the move happened.
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_enpassant_5_online_only), 1);
                            if (chess.m_aTotalCnt[6]==5)
                            {
                                chess.mAchievementsClient.reveal(chess.getString(R.string.achievement_enpassant_10_online_only));
                            }
                        }
                        else if (chess.m_aTotalCnt[6]<=15 && chess.m_aCount[6]>0)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_enpassant_10_online_only), 1);
                        // Same two-tier scheme as en passant, applied to index 7 and the castling
                        // achievements.
                        if (chess.m_aTotalCnt[7]<=5 && chess.m_aCount[7]>0)
                        {
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_castling_5_online_only), 1);
                            if (chess.m_aTotalCnt[7]==5)
                            {
                                chess.mAchievementsClient.reveal(chess.getString(R.string.achievement_castling_10_online_only));
                            }
                        }
                        else if (chess.m_aTotalCnt[7]<=15 && chess.m_aCount[7]>0)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_castling_10_online_only), 1);
                        // Promotion, stalemate and draw stop at a lifetime total of 5 and add this
                        // match's count.
                        if (chess.m_aTotalCnt[8]<=5 && chess.m_aCount[8]>0)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_promotion_5_online_only), chess.m_aCount[8]);
                        if (chess.m_aTotalCnt[9]<=5 && chess.m_aCount[9]>0)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_stalemate_5_online_only), chess.m_aCount[9]);
                        if (chess.m_aTotalCnt[10]<=5 && chess.m_aCount[10]>0)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_draw_5_online_only), chess.m_aCount[10]);
                        // Combined totals over indices 1 to 5 feed one achievement that takes the
                        // match count summed across those indices. Example: counts 2,0,1,0,0 give
                        // an increment of 3.
                        iTotalCount = chess.m_aTotalCnt[1]+chess.m_aTotalCnt[2]+chess.m_aTotalCnt[3]+chess.m_aTotalCnt[4]+chess.m_aTotalCnt[5];
                        iCountCount = chess.m_aCount[1]+chess.m_aCount[2]+chess.m_aCount[3]+chess.m_aCount[4]+chess.m_aCount[5];

                        if (iTotalCount<=10000 && iCountCount>0)
                            chess.mAchievementsClient.increment(chess.getString(R.string.achievement_all_10000_online_only), iCountCount);

                        // One-off achievements are unlocked whenever their flag is set, with no
                        // check on prior state.
                        if (chess.m_bPerfectWin)
                            chess.mAchievementsClient.unlock(chess.getString(R.string.achievement_perfect_win_online_only));
                        if (chess.m_bPerfectLose)
                            chess.mAchievementsClient.unlock(chess.getString(R.string.achievement_perfect_lose_online_only));
                        if (chess.m_bFastWin)
                            chess.mAchievementsClient.unlock(chess.getString(R.string.achievement_40move_win_online_only));
                        if (chess.mbUpdateWin)
                        {
                            // The flag is cleared here so the win is counted once, even if code
                            // 113 arrives again before the flag is set anew.
                            chess.mbUpdateWin = false;
                            ++chess.mStraightWin;
                            // Submits the total win count as the leaderboard score, not the
                            // streak.
                            chess.mLeaderboardsClient.submitScore(chess.getString(R.string.leaderboard_win), chess.mWin);
                            // Milestones match exact equality only, so a win count that jumps past
                            // 5 without landing on it never unlocks the 5-win achievement here.
                            if (chess.mWin == 5)
                                chess.mAchievementsClient.unlock(chess.getString(R.string.achievement_win_5_online_only));
                            else if (chess.mWin == 10)
                                chess.mAchievementsClient.unlock(chess.getString(R.string.achievement_win_10_online_only));
                            else if (chess.mWin == 50)
                                chess.mAchievementsClient.unlock(chess.getString(R.string.achievement_win_50_online_only));
                            else if (chess.mWin == 100)
                                chess.mAchievementsClient.unlock(chess.getString(R.string.achievement_win_100_online_only));
                            else if (chess.mWin == 1000)
                                chess.mAchievementsClient.unlock(chess.getString(R.string.achievement_win_1000_online_only));
                            else if (chess.mWin == 10000)
                                chess.mAchievementsClient.unlock(chess.getString(R.string.achievement_win_10000_online_only));
                            // Streak milestones likewise fire only when the streak lands exactly
                            // on 5 or 10.
                            if (chess.mStraightWin == 5)
                                chess.mAchievementsClient.unlock(chess.getString(R.string.achievement_5only_win_online_only));
                            else if (chess.mStraightWin == 10)
                                chess.mAchievementsClient.unlock(chess.getString(R.string.achievement_10only_win_online_only));
                        }
                        else
                            chess.mStraightWin = 0;
                    }
                    break;
                case 114:
                    chess.broadcastPing();
                    break;
                case 115:
                    chess.showLeaderboard();
                    break;
                case 116:
                    chess.showAchievement();
                    break;
                case 105:
                    Log.d("KOC_googlesignininitiate", "KOC_googlesignininitiate");
                    // Sign-in is started first; the analytics event records only that it was
                    // initiated, not whether it succeeded.
                    chess.signIn();
                    Log.d("af_initiate_google_signIn", "af_initiate_google_signIn");
                    SdkController.addEventToMap("google_signIn", "initiated");
                    SdkController.trackCustomEvent("af_initiate_google_signIn");

                    break;
                case 117:
                    chess.signOut();
                    // Tells the native side about the sign-out through the shared mJniMsg buffer:
                    // code 103 in slot 0 and 0 in slot 1.
                    chess.mJniMsg[0] = 103;
                    chess.mJniMsg[1] = 0;
                    TheKingOfChess.doneGooPlayMessage(chess.mJniMsg);
                    break;
                case 150:
                    TheKingOfChess.mAct.startActivity(callShop.shopHomepageGoogle(TheKingOfChess.mAct));
                    Log.d("KOC_moregames", "KOC_moregames");
                    Log.d("af_more_games", "af_more_games");
                    SdkController.addEventToMap("more_games", "google play store");
                    SdkController.trackCustomEvent("af_more_games");
                    break;
            }
        } catch (Exception e) {

        }
        // Runs for every message, including those whose case threw, because the catch above
        // swallows any exception.
        super.handleMessage(msg);
    }
}
