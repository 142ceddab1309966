/*
 * Drives the game activity under Robolectric and checks what its callbacks do: interstitial and
 * promotion ads, the rate, share and exit dialogs, and the store and share intents they start.
 * Each test gets a fresh activity from start(), then calls the static hooks on interaction or the
 * activity's dialog methods. It presses buttons through press(), which runs the main looper so
 * posted work finishes, and reads started intents from the activity's shadow. Tests set static
 * state such as xtad_flag, gameovercount or the rating flag in mShared themselves before relying
 * on it.
 */
package street.fight.arcade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.King.Fighting.interaction;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FightingKingTest {

    private FightingKing activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(FightingKing.class);
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as work a dialog click or ad callback
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog(String title) {
        // Throws NullPointerException rather than failing cleanly if no alert dialog has been
        // shown yet.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static void press(AlertDialog dialog, int which, String label) {
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        // Idling after the click lets anything the click listener posted run before the caller
        // asserts.
        idle();
    }

    private Intent started() {
        // Each call removes and returns the next started intent, or null when none is left, so two
        // calls never see the same intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Presses a button that finishes the activity and exits the process, without ending this JVM. */
    @SuppressWarnings("removal")
    private void pressQuit(AlertDialog dialog, int which, String label) {
        // This manager allows every permission but turns System.exit into a SecurityException
        // carrying the status, which propagates out of performClick.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission permission) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            press(dialog, which, label);
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The activity is already finishing even though the exit threw, so the button calls finish
        // before exiting.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchShowsGlViewAndLoadsAdsAndPromotion() {
        assertSame(activity, FightingKing.instance);
        assertSame(activity.getSharedPreferences("main", 0), FightingKing.mShared);
        assertTrue(activity.mInterstitial01.isLoaded());
        Object view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof Cocos2dxGLSurfaceView);
        // GLSurfaceView exposes no getter for the size chooser, so its private fields are read to
        // learn the EGL sizes requested.
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        int[] sizes = new int[6];
        String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        for (int i = 0; i < 6; i++) {
            sizes[i] = ReflectionHelpers.getField(chooser, names[i]);
        }
        // Red, green, blue and alpha are 5, 6, 5 and 0 bits, with a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        assertArrayEquals(new int[] {5, 6, 5, 0, 16, 8}, sizes);

        FightingKing.xtad_flag = false;
        // Pausing the looper keeps the promotion's load callback queued during create, so
        // xtad_flag stays false until idle() runs it.
        shadowOf(Looper.getMainLooper()).pause();
        Robolectric.buildActivity(FightingKing.class).create();
        assertFalse(FightingKing.xtad_flag);
        idle();
        assertTrue(FightingKing.xtad_flag);
    }

    @Test
    public void menuPauseShopAndLevelStartShowLoadedInterstitial() {
        Runnable[] calls = {interaction::Menustart, interaction::gamepause, interaction::gameshop,
                () -> interaction.levelstart(3)};
        for (int i = 0; i < calls.length; i++) {
            InterstitialAd shown = activity.mInterstitial01;
            calls[i].run();
            // Each hook adds exactly one dialog, the full-screen interstitial, so after the fourth
            // call four have been shown.
            assertEquals(i + 1, ShadowDialog.getShownDialogs().size());
            // After showing, the activity holds a new interstitial that is already loaded, ready
            // for the next hook.
            assertNotSame(shown, activity.mInterstitial01);
            assertTrue(activity.mInterstitial01.isLoaded());
        }
    }

    @Test
    public void interstitialShowsOnlyWhenLoadedAndClosingReloads() {
        activity.mInterstitial01 = new InterstitialAd(activity);
        interaction.gamepause();
        // An interstitial that was never loaded is skipped, so no dialog appears.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        activity.initial_ads01();
        interaction.gamepause();
        InterstitialAd waiting = new InterstitialAd(activity);
        // Swapping in an unloaded ad before closing shows that the close listener loads whatever
        // mInterstitial01 holds at that moment, not the ad that was shown.
        activity.mInterstitial01 = waiting;
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(waiting.isLoaded());
    }

    @Test
    public void everyThirdGameOverAsksToRateThenToShare() {
        interaction.gamewin();
        interaction.gamelose();
        // The first two game overs only show interstitials; the third, counted across wins and
        // losses, adds the Rate dialog and resets the count to 0.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        interaction.gamewin();
        dialog("Rate");
        assertEquals(0, activity.gameovercount);

        FightingKing.mShared.edit().putBoolean(FightingKing.KEY_IF_RATING, true).commit();
        // With the rating stored and the count at 2, the next game over is the third, and it asks
        // to share instead of to rate.
        activity.gameovercount = 2;
        interaction.gamelose();
        dialog("Share it to your friedns");
        assertEquals(0, activity.gameovercount);
    }

    @Test
    public void rateStoresRatingThenOpensStorePage() {
        interaction.gamerate();
        // Later is the positive button and neither stores a rating nor starts an activity.
        press(dialog("Rate"), AlertDialog.BUTTON_POSITIVE, "Later");
        assertNull(started());
        assertFalse(FightingKing.mShared.getBoolean(FightingKing.KEY_IF_RATING, false));

        interaction.gamerate();
        press(dialog("Rate"), AlertDialog.BUTTON_NEGATIVE, "Rate");
        assertTrue(FightingKing.mShared.getBoolean(FightingKing.KEY_IF_RATING, false));
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=street.fight.arcade", store.getDataString());

        FightingKing.mShared.edit().clear().commit();
        // With activities checked, a store intent that nothing resolves cannot start, and the
        // rating stays unstored, so the flag is written only when the store page actually opens.
        shadowOf(activity.getApplication()).checkActivities(true);
        interaction.gamerate();
        press(dialog("Rate"), AlertDialog.BUTTON_NEGATIVE, "Rate");
        assertFalse(FightingKing.mShared.getBoolean(FightingKing.KEY_IF_RATING, false));
    }

    @Test
    public void shareOpensChooserWithStoreLink() {
        activity.ShareDialog();
        press(dialog("Share it to your friedns"), AlertDialog.BUTTON_NEGATIVE, "Share");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Invite Friends", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=street.fight.arcade"));
    }

    @Test
    public void moreGamesOpensPublisherSearch() throws InterruptedException {
        interaction.gamemore();
        assertEquals("market://search?q=pub:Example Studio", started().getDataString());
        shadowOf(activity.getApplication()).checkActivities(true);
        // Called from a thread other than the main one; with activities checked and the looper
        // idled, gamemore starts nothing and does not throw.
        Thread game = new Thread(interaction::gamemore);
        game.start();
        game.join();
        idle();
        assertNull(started());
    }

    @Test
    public void quitAsksToRateOrPromotes() {
        interaction.gamequit();
        String title = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
        // The test accepts either title, because which dialog gamequit shows is not fixed here.
        assertTrue(title, title.equals("Rate") || title.equals("King Of Fighters 2002 Game"));

        activity.gameoverEXIT_opt();
        press(dialog("Rate"), AlertDialog.BUTTON_NEGATIVE, "Rate");
        assertEquals("market://details?id=street.fight.arcade", started().getDataString());

        // Once Rate has stored the rating, the same call shows the promotion instead of the Rate
        // dialog.
        activity.gameoverEXIT_opt();
        press(dialog("King Of Fighters 2002 Game"), AlertDialog.BUTTON_NEGATIVE, "Play Now");
        assertEquals("market://details?id=com.King.Fighters.guide", started().getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        activity.NewGame_exit();
        press(dialog("King Of Fighters 2002 Game"), AlertDialog.BUTTON_NEGATIVE, "Play Now");
        // With activities checked, the promotion's store page cannot resolve, so Play Now starts
        // nothing.
        assertNull(started());
    }

    @Test
    public void exitRateLaterQuits() {
        activity.RateDialog_exit();
        // On exit, Later quits with status 0 instead of only closing the dialog.
        pressQuit(dialog("Rate"), AlertDialog.BUTTON_POSITIVE, "Later");
    }

    @Test
    public void promotionQuitGameQuits() {
        activity.NewGame_exit();
        pressQuit(dialog("King Of Fighters 2002 Game"), AlertDialog.BUTTON_POSITIVE, "Quit Game");
    }

    @Test
    public void exitShareDialogSharesOrQuits() {
        activity.ShareDialog_exit();
        press(dialog("Exit Tips!"), AlertDialog.BUTTON_NEGATIVE, "Share Game");
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        // After sharing, the latest alert dialog still offers Quit Game, and pressing it quits.
        pressQuit(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE, "Quit Game");
    }

    @Test
    public void promotionShowsOnlyAfterLoadFinished() {
        FightingKing.xtad_flag = false;
        activity.showxtads();
        // Until the promotion's load has finished, showxtads shows nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        FightingKing.xtad_flag = true;
        activity.showxtads();
        dialog("More Games").dismiss();
        activity.myHandler.sendEmptyMessage(0);
        idle();
        // The handler's message 0 shows the promotion again, so two alert dialogs have been shown
        // in all.
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void debugToast() {
        activity.test();
        assertEquals("2222222222222", ShadowToast.getTextOfLatestToast());
    }
}
