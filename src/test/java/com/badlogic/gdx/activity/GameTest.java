/*
 * Robolectric tests that drive the game activity through its public calls, against a local game
 * server and a bound billing service. They check views, dialogs, preferences, started intents,
 * logs and the callbacks the game receives. Work done on background threads reaches the main
 * looper only when the looper is idled, so tests poll with waitFor or call idle after each step.
 * Each test builds fresh activities with launch or startGame, and later calls in the same test
 * replace the activity field.
 */
package com.badlogic.gdx.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.android.vending.billing.*;
import com.badlogic.gdx.AdAdapter;
import com.badlogic.gdx.c.HouseAds;
import com.badlogic.gdx.d.*;
import com.badlogic.gdx.e.ScreenUtils;
import com.badlogic.gdx.gdpr.*;
import com.google.android.gms.ads.*;
import com.google.android.gms.common.*;
import com.google.android.gms.games.*;

import gameserver.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.locks.*;
import java.util.function.*;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * One server serves the whole class; tests switch serverUrl to a stopped server's URL when
     * they need it unreachable.
     */
    static final GameServer server = new GameServer();
    String serverUrl = server.url();
    /**
     * Ad unit ids passed in order to initAdmobId; a test may change one before calling startGame.
     */
    String[] adIds = {"ca-app-pub-1/1", "ca-app-pub-1/2", "ca-app-pub-1/3", "ca-app-pub-1/4"};
    final List<String> callbacks = new ArrayList<>();
    CooYoUnityGameActivity activity;

    /**
     * Records every AdAdapter call as its method name plus its first argument, if any, so a closed
     * interstitial shows up as "fullAdCloseCallBack w1".
     */
    final AdAdapter adapter = (AdAdapter) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdAdapter.class}, (proxy, method, args) -> {
        callbacks.add(method.getName() + (args == null ? "" : " " + args[0]));
        System.out.println("AdAdapter: " + callbacks);
        return null;
    });

    CooYoUnityGameActivity launch() {
        // Set before the activity is built, so everything the activity starts talks to this test's
        // server.
        CooYoUnityGameActivity.gameServerUrl = serverUrl;
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Answers the billing bind intent that IabHelper.startSetup sends with the
        // PlayStoreBilling service, so setup connects instead of failing.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "Billing"), new PlayStoreBilling(RuntimeEnvironment.getApplication()));
        return activity = Robolectric.buildActivity(CooYoUnityGameActivity.class).setup().get();
    }

    CooYoUnityGameActivity startGame() {
        // Ad ids come first, then game setup with SKUs and adapter, then splash removal and ad
        // loading. The final idle runs what those calls posted to the main thread.
        launch().initAdmobId(adIds[0], adIds[1], adIds[2], adIds[3], "public key");
        activity.initGame(new String[]{"noads", "coins"}, 1, "GooglePlay", adapter, "8765", "device");
        activity.hideSplash();
        activity.loadAd();
        idle();
        return activity;
    }

    @After
    public void settle() {
        // Waits 100 ms and then idles, so background work started by the test is delivered before
        // the next test.
        LockSupport.parkNanos(100_000_000);
        idle();
    }

    static boolean waitFor(BooleanSupplier done) {
        // Polls for up to 10 seconds, idling the main looper every 20 ms so results posted from
        // worker threads are delivered.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            idle();
            LockSupport.parkNanos(20_000_000);
        }
        // One last idle and check, so the return value reflects the final state even after the
        // deadline has passed.
        idle();
        return done.getAsBoolean();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    static long logged(String text) {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains(text)).count();
    }

    static String deadUrl() {
        // A server that has been stopped; tests use its URL when requests must fail.
        GameServer down = new GameServer();
        down.stop();
        return down.url();
    }

    Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    View child(int index) {
        // Children of the game's root layout. Tests read index 0 as the splash container, 1 as the
        // native ad and 2 as the banner.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String button(int which) {
        return dialog().getButton(which).getText().toString();
    }

    static void click(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    static int shownDialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    List<View> icons() {
        List<View> icons = new ArrayList<>();
        // getChildAt returns null past the last child, which ends the scan.
        for (int index = 0; child(index) != null; index++) {
            if (child(index) instanceof ImageView) icons.add(child(index));
        }
        return icons;
    }

    static Purchase purchase(String token) throws Exception {
        // A noads purchase carrying only a token, which is enough for verifyPurchase to ask the
        // server about it.
        return new Purchase("{\"productId\":\"noads\",\"purchaseToken\":\"" + token + "\"}");
    }

    @Test
    public void launchShowsSplashFullScreenKeepsUuidAndHideSplashRemovesItOnce() {
        launch();
        View splash = ((ViewGroup) child(0)).getChildAt(0);
        // The splash fills the whole screen, and the window is full-screen.
        assertEquals(ScreenUtils.getScreenSize(activity), new Point(splash.getLayoutParams().width, splash.getLayoutParams().height));
        assertTrue(splash.getBackground() != null && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        String uuid = prefs("setting").getString("uuid", "");
        // A second launch must reuse the stored 36-character UUID, and hiding the splash twice
        // must leave it removed without error.
        launch().hideSplash();
        activity.hideSplash();
        idle();
        assertTrue(uuid.length() == 36 && uuid.equals(prefs("setting").getString("uuid", "")));
        assertNull(((ViewGroup) child(0)).getChildAt(0));
    }

    @Test
    public void start() {
        // Prints the views and the latest dialog for inspection; the only check is that initOver
        // is the first callback.
        waitFor(startGame()::isHaveHouseFullAd);
        for (int index = 0; child(index) != null; index++) {
            System.out.println("view: " + child(index) + " shown: " + child(index).isShown());
        }
        System.out.println("dialog: " + shadowOf(dialog()).getMessage());
        assertEquals("initOver", callbacks.get(0));
    }

    @Test
    public void orientationFollowsTheGame() {
        startGame().onConfigurationChanged(null);
        assertEquals(1, activity.getRequestedOrientation());
        // Game orientation 2 is expected to become requested orientation 0.
        activity.orientation = 2;
        activity.onConfigurationChanged(null);
        assertEquals(0, activity.getRequestedOrientation());
    }

    @Test
    public void consentIsAskedAsTheSetupDecidesAndStored() {
        startGame();
        // The first start with no stored consent shows the dialog listing the three networks and
        // the server's privacy policy page.
        String message = shadowOf(dialog()).getMessage().toString();
        assertTrue(message.contains("AdMob") && message.contains("Umeng") && message.contains("Google Play"));
        assertTrue(message.contains(server.url() + "privacypolicy/8765privacypolicy.html"));
        assertEquals("Personalised ads", button(AlertDialog.BUTTON_POSITIVE));
        // The game's setup forces a choice and hides No consent.
        assertTrue(!shadowOf(dialog()).isCancelable() && button(AlertDialog.BUTTON_NEUTRAL).isEmpty());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("NON_PERSONAL_CONSENT_ONLY", prefs("gdpr").getString("consent", ""));
        int shown = shownDialogs();
        // With consent stored, a new start must not show another dialog.
        startGame();
        assertEquals(shown, shownDialogs());
        // A setup that allows both dismissal and No consent gets both.
        GDPR.getInstance().showDialog(activity, new GDPRSetup().withAllowNoConsent(true).withForceSelection(false), "UNKNOWN");
        assertTrue(shadowOf(dialog()).isCancelable() && button(AlertDialog.BUTTON_NEUTRAL).equals("No consent"));
    }

    @Test
    public void serverAnswerDecidesTheBuyer() throws Exception {
        startGame().showBannerAdView("top");
        activity.showNativeAdView("n1");
        // An unpaid token is consumed and does not make the user a buyer.
        activity.verifyPurchase(purchase("t1"));
        assertTrue(waitFor(() -> logged("Consumption finished") == 1) && !activity.isBuyer());
        // Once the server knows t2 as paid, verification makes the user a buyer, saves that, tells
        // the game, and hides the native ad and the banner.
        server.markPaid("t2");
        activity.verifyPurchase(purchase("t2"));
        assertTrue(waitFor(activity::isBuyer) && prefs("setting").getBoolean("isBuyer", false) && callbacks.contains("paySuccssCallBack noads"));
        assertEquals("Payment is processed success!", ShadowToast.getTextOfLatestToast());
        assertFalse(child(1).isShown() || child(2).isShown());
        // With the server unreachable, the user sees a network error toast.
        CooYoUnityGameActivity.gameServerUrl = deadUrl();
        activity.verifyPurchase(purchase("t2"));
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Network error")));
    }

    @Test
    public void billingSetupUpdatesAndPurchaseResultRules() {
        startGame();
        // The startup inventory query runs once; a purchases-updated broadcast reaches the
        // registered receiver and triggers a second query.
        assertTrue(waitFor(() -> logged("Query inventory finished.") == 1));
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().get(0).broadcastReceiver instanceof IabBroadcastReceiver);
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        assertTrue(waitFor(() -> logged("Query inventory finished.") == 2));
        activity.buyItem("noads");
        assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A cancelled purchase result, code 0, is logged as an error and grants nothing.
        activity.onActivityResult(10001, 0, null);
        assertTrue(logged("Error purchasing") == 1 && !activity.isBuyer());
        IabHelper helper = activity.billingHelper;
        List<IabResult> results = new ArrayList<>();
        IabHelper.PurchaseListener listener = (result, purchase) -> results.add(result);
        helper.launchPurchaseFlow(activity, "noads", 10001, listener);
        // A different request code is not claimed. Data "{}" with a signature that does not verify
        // gives -1003, and a response code of 6 is passed through.
        assertFalse(helper.handleActivityResult(10002, -1, new Intent()));
        assertTrue(helper.handleActivityResult(10001, -1, new Intent().putExtra("INAPP_PURCHASE_DATA", "{}").putExtra("INAPP_DATA_SIGNATURE", "c2ln")));
        helper.launchPurchaseFlow(activity, "noads", 10001, listener);
        assertTrue(helper.handleActivityResult(10001, -1, new Intent().putExtra("RESPONSE_CODE", 6)));
        assertTrue(results.toString().equals("[IabResult: response -1003, IabResult: response 6]"));
    }

    @Test
    public void interstitialAndVideoReportToTheGameAndReload() {
        // Each interstitial show must end in a close callback with its own watch id, in call
        // order; the video must report its reward and be loaded again afterwards.
        assertTrue(startGame().isFullAdLoaded() && activity.isVideoAdLoaded());
        activity.showFullAd("w1");
        idle();
        activity.showFullAd("w2");
        activity.showVideoAd("v1");
        idle();
        assertEquals("[initOver, fullAdCloseCallBack w1, fullAdCloseCallBack w2, videoAdRewardCallBack]", callbacks.toString());
        assertTrue(activity.isVideoAdLoaded());
    }

    @Test
    public void nativeAndBannerShowAndHideAndTheBannerRetriesAfter30Seconds() {
        // The banner starts with an empty unit id and is then given one. update(29) is not enough
        // for a retry; the extra second reaches the 30-second mark and the reload sets the view's
        // background.
        adIds[3] = "";
        startGame().showNativeAdView("n1");
        // The tests take a non-null background as the sign of a loaded ad view.
        assertTrue(child(1).isShown() && child(1).getBackground() != null);
        activity.hideNativeAdView();
        assertFalse(child(1).isShown());
        activity.showBannerAdView("top");
        RelativeLayout.LayoutParams banner = (RelativeLayout.LayoutParams) child(2).getLayoutParams();
        assertTrue(banner.getRule(RelativeLayout.ALIGN_PARENT_TOP) != 0 && child(2).isShown());
        // Moving to the bottom must clear the top rule on the same layout params.
        activity.showBannerAdView("bottom");
        assertTrue(banner.getRule(RelativeLayout.ALIGN_PARENT_TOP) == 0 && banner.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
        activity.hideBannerAdView();
        ((AdView) child(2)).setAdUnitId("ca-app-pub-1/4");
        activity.update(29);
        idle();
        assertTrue(!child(2).isShown() && child(2).getBackground() == null);
        activity.update(1);
        idle();
        assertNotNull(child(2).getBackground());
    }

    @Test
    public void iconsShowAtTheirPlacesAndOpenTheStore() {
        startGame();
        // Waits until two icons are on disk.
        waitFor(() -> HouseAds.ready(1).size() == 2);
        activity.showIconAdViewInRightBottom("menu", 30, 40);
        // The corner icon plus one bottom icon per ready ad gives three icons; the first bottom
        // icon shows ad 0 and opens its store page.
        activity.showIconAdViewInBottom("menu", 50);
        RelativeLayout.LayoutParams corner = (RelativeLayout.LayoutParams) icons().get(0).getLayoutParams();
        assertTrue(corner.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) * corner.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0 && corner.rightMargin == 30 && corner.bottomMargin == 40);
        assertEquals(3, icons().size());
        icons().get(1).performClick();
        assertEquals("market://details?id=com.example.puzzle", nextStarted().getDataString());
        activity.hideIconAdView();
        assertTrue(icons().isEmpty());
    }

    @Test
    public void houseFullAdOpensTheStoreReportsItsCloseAndIsRemembered() {
        assertTrue(waitFor(startGame()::isHaveHouseFullAd));
        activity.showHouseFullAd("h1");
        // Tapping the full image opens the ad's store page, and closing the dialog reports the
        // watch id.
        shadowOf(dialog()).getView().performClick();
        assertEquals("market://details?id=com.example.puzzle", nextStarted().getDataString());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(callbacks.contains("fullAdCloseCallBack h1"));
        // With the server down, the remembered list and the downloaded files still provide a house
        // full ad.
        serverUrl = deadUrl();
        assertTrue(startGame().isHaveHouseFullAd());
    }

    @Test
    public void buyerGetsNoInterstitialNativeOrHouseFullAdAndNoServerNoIcons() {
        serverUrl = deadUrl();
        // No server means no ready ads, so no icons appear.
        startGame().showIconAdViewInLeft("menu", 0, 0);
        assertTrue(icons().isEmpty());
        // A stored buyer flag drops the interstitial, the native ad and the house full ad, but
        // keeps the rewarded video and the icons.
        prefs("setting").edit().putBoolean("isBuyer", true).commit();
        serverUrl = server.url();
        startGame().showNativeAdView("n1");
        assertTrue(!activity.isFullAdLoaded() && child(1).getBackground() == null && activity.isVideoAdLoaded());
        assertTrue(waitFor(() -> !HouseAds.ready(1).isEmpty()) && !activity.isHaveHouseFullAd());
    }

    @Test
    public void signInTellsTheGameAndSendsScoresAboveZeroAchievementsAndClampedSteps() {
        startGame().initAchievementAPIClient();
        activity.onStart();
        assertTrue(activity.isAchievementAPIClientEnable() && callbacks.contains("googlePlayGameConnectCallBack"));
        // A score of 0 is not submitted, and 7 steps with a limit of 5 are sent as 5.
        activity.leaderboardSubmit("lb1", 120);
        activity.leaderboardSubmit("lb0", 0);
        activity.achievementUnlock("a1");
        activity.achievementSetValue("a2", 7, 5);
        assertEquals("{lb1=120} [a1] {a2=5}", Games.Leaderboards.scores + " " + Games.Achievements.unlocked + " " + Games.Achievements.steps);
    }

    @Test
    public void gameDialogsConnectFirstAndConnectionFailuresAreResolved() {
        // The first dialog request while signed out connects instead of opening anything; once
        // connected, the dialogs open.
        startGame().showLeaderBoardDialog();
        assertTrue(activity.isAchievementAPIClientEnable() && nextStarted() == null);
        activity.showLeaderBoardDialog();
        activity.showAchievementDialog();
        assertTrue(nextStarted().getAction().endsWith("ACHIEVEMENTS") && nextStarted().getAction().endsWith("LEADERBOARDS"));
        // A failure with a resolution starts it with request 9001, and a successful result
        // reconnects. A failure without a resolution ends in an error dialog.
        startGame().onConnectionFailed(new ConnectionResult(4, PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(9001, -1, null);
        assertTrue(activity.isAchievementAPIClientEnable());
        startGame().onConnectionFailed(new ConnectionResult(4, null));
        assertEquals("Other error", shadowOf(dialog()).getMessage());
    }

    @Test
    public void rateDialogRatesOnRateMeOnlyAndRateAndMoreGamesOpenTheStore() {
        // The neutral button does not count as rating. The positive button rates and opens the
        // store page, after which the dialog is not shown again and the rated state survives a
        // relaunch.
        startGame().openSystemRateDialog();
        click(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(activity.isRate());
        activity.openSystemRateDialog();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isRate() && nextStarted().getDataString().equals("market://details?id=com.badlogic.gdx"));
        int shown = shownDialogs();
        activity.openSystemRateDialog();
        assertEquals(shown, shownDialogs());
        activity.openRate();
        assertEquals("market://details?id=com.badlogic.gdx", nextStarted().getDataString());
        // More games opens the developer page with the id passed to initGame.
        activity.openMoreGame();
        assertEquals("market://dev?id=8765", nextStarted().getDataString());
        assertTrue(launch().isRate());
    }

    @Test
    public void exitDialogTogglesAndExits() {
        // Each exitGame call toggles the same dialog, and Exit finishes the activity.
        startGame().exitGame();
        AlertDialog exit = dialog();
        activity.exitGame();
        assertFalse(exit.isShowing());
        activity.exitGame();
        assertTrue(exit.isShowing());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
