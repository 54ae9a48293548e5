/*
 * Hosts the Unity player inside an Android activity and exposes public methods that game scripts
 * call for ads, in-app billing, Umeng analytics, rating prompts and Google Play Games. onCreate
 * starts analytics, restores the persisted flags and a per-install id from shared preferences, and
 * lays a splash image over the Unity view. The game must then call initAdmobId and initGame, which
 * queue initAdAndIAP on the UI thread to run the GDPR consent check, build the ad managers and
 * start asynchronous billing setup. Billing moves from setup to an inventory query, then to a
 * server check on a background thread, then back to the UI thread to grant and consume. Most
 * public entry points hop to the UI thread because the game calls them from its own thread.
 */
package com.badlogic.gdx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.AdAdapter;
import com.badlogic.gdx.ExitDialog;
import com.badlogic.gdx.a.*;
import com.badlogic.gdx.b.BaseGameUtils;
import com.badlogic.gdx.c.HouseAds;
import com.badlogic.gdx.d.*;
import com.badlogic.gdx.e.*;
import com.badlogic.gdx.gdpr.*;
import com.badlogic.gdx.gdpr.a.GDPRRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Map;

/**
 * The activity itself receives GDPR consent callbacks and Google API client connection events, so
 * those interfaces route straight back into this object's handlers.
 */
public class CooYoUnityGameActivity extends UnityPlayerActivity implements GDPR.IGDPRCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /**
     * The ad ids and the billing key are static and read only when initAdAndIAP builds the
     * managers and the billing helper. Values set after that have no effect on the current
     * managers.
     */
    public static String interstitialAdId = "";
    public static String videoAdId = "";
    public static String nativeAdId = "";
    public static String bannerAdId = "";
    public static String billingPublicKey = "";
    /**
     * Base URL that prefixes both the privacy-policy link and the purchase-check request.
     */
    public static String gameServerUrl = "https://api.gamehost.example/";
    private static String logTag = CooYoUnityGameActivity.class.getName();
    //google play games
    private GoogleApiClient googleApiClient;

    private RelativeLayout rootLayout;
    /**
     * Mirrors the "isRate" preference and is loaded in onCreate. openSystemRateDialog checks it so
     * the prompt is not shown again.
     */
    private boolean isRated = false;
    /**
     * Mirrors the "isBuyer" preference. When true, loadAllAds skips full-screen and native ads,
     * and HouseAds is told at init.
     */
    private boolean isBuyer = false;
    private SharedPreferences prefs;
    /**
     * Per-install id that is persisted under "uuid" and later sent as the Umeng profile id.
     */
    private String uuid = "";
    /**
     * Product ids matched against owned purchases and purchase skus. initGame replaces the whole
     * array.
     */
    protected String[] skus = {"",""};
    /**
     * Only ORIENTATION_LANDSCAPE locks the screen to landscape in onConfigurationChanged. Any
     * other value locks it to portrait.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    protected String channel = "";
    /**
     * Stays null until initGame. initAdAndIAP calls initOver on it unguarded, so initGame must
     * pass a non-null adapter.
     */
    protected AdAdapter adAdapter = null;
    public String developerId = "";
    public String gdprTestDeviceId = "";
    /**
     * Read in onCreate, before any game call can arrive, so only a subclass initializer can change
     * which preferences file is used.
     */
    protected String prefsName = "setting";
    //dialogs
    private ExitDialog exitDialog;
    //google play billing
    public IabHelper billingHelper;
    private IabBroadcastReceiver billingReceiver;
    //ad
    private IconAd iconAdManager;
    private FullAd fullAdManager;
    private VideoAd videoAdManager;
    private NativeAd nativeAdManager;
    private BannerAd bannerAdManager;
    private GDPRSetup gdprSetup;
    /**
     * Non-null only while the splash is attached. removeSplash resets it, and hideSplash uses it
     * to detect a repeated call.
     */
    private ImageView splashView = null;

    //public interface, can be called in cs
    public void initAdmobId(String intAdmobAppId, String videoAdmobAppId, String nativeAdmobAppId, String bannerAdmobAppId, String publicKey){
        interstitialAdId = intAdmobAppId;
        videoAdId = videoAdmobAppId;
        nativeAdId = nativeAdmobAppId;
        bannerAdId = bannerAdmobAppId;
        billingPublicKey = publicKey;
    }

    /**
     * Stores the configuration and returns at once. Manager creation runs later on the UI thread,
     * so methods that touch the managers depend on that queued work having run.
     */
    public void initGame(String[] packageNameList,int screenOrientation,String appStoreChannel,AdAdapter ad,String id,String gdprDeviceId){
        skus = packageNameList;
        orientation = screenOrientation;
        channel = appStoreChannel;
        adAdapter = ad;
        developerId = id;
        gdprTestDeviceId = gdprDeviceId;
        runOnUiThread(()->initAdAndIapOnUi());
    }

    private void initAdAndIapOnUi(){
        initAdAndIAP();
    }

    /**
     * Returns immediately when no splash is showing. Otherwise it posts the removal to
     * UnityPlayer.currentActivity's UI thread, because view changes must happen there. Exceptions
     * are printed, not rethrown.
     */
    public void hideSplash(){
        try {
            if (splashView == null)
                return;
            UnityPlayer.currentActivity.runOnUiThread(()->removeSplash());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field makes any later hideSplash call a no-op.
     */
    private void removeSplash(){
        System.out.println("hideSplash");
        mUnityPlayer.removeView(splashView);
        splashView = null;
    }

    public void exitGame(){
        runOnUiThread(()->toggleExitDialog());
    }

    /**
     * The same call either shows or dismisses the dialog, so exitGame acts as a toggle. It needs
     * exitDialog from initAdAndIAP.
     */
    private void toggleExitDialog(){
        if(exitDialog.isShowing()){
            exitDialog.dismiss();
        }else{
            exitDialog.show();
        }
    }

    /**
     * Forwards the frame delta to the banner manager. It runs on the caller's thread and needs
     * initAdAndIAP to have created bannerAdManager.
     */
    public void update(float deltatime){
        bannerAdManager.update(deltatime);
    }

    /**
     * Called when GDPR.checkIfNeedsToBeShown decides consent is needed. It reuses the gdprSetup
     * built in initAdAndIAP together with the location from the request.
     */
    @Override
    public void onConsentNeedsToBeRequested(GDPRRequest request) {
        // ask the user for consent
        GDPR.getInstance().showDialog(this,gdprSetup,request.getLocation());
    }

    @Override
    public void onConsentInfoUpdate(GDPRConsent consentInfo, boolean userPrefersAdFree) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Analytics is configured here, before any game call, so Umeng events from the game always
        // find the SDK initialized.
        UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,null);
        UMGameAgent.init(this);
        UMGameAgent.setScenarioType(this,MobclickAgent.EScenarioType.E_UM_GAME);

        // try open pref
        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        isRated = prefs.getBoolean("isRate", false);
        isBuyer = prefs.getBoolean("isBuyer", false);
        // try get uuid
        if(!prefs.contains("uuid")){
            uuid = UuidUtils.randomUuid();
            prefs.edit().putString("uuid", uuid).apply();
        }else{
            uuid = prefs.getString("uuid", "");
            if(uuid.length() == 0){
                uuid = UuidUtils.randomUuid();
                prefs.edit().putString("uuid", uuid).apply();
            }
        }

        // Root container for the Unity view. The ad managers later attach their own views to it.
        rootLayout = new RelativeLayout(this);
        // Sets the fullscreen window flag and clears its opposite, then applies the system UI
        // flags so the status bar stays hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setFullscreenFlags();

        // Finds a drawable named "splash" by name at runtime and stretches it to the full screen
        // size over the Unity view. Any exception here silently skips the splash.
        try {
            splashView = new ImageView(this);
            int id = getResources().getIdentifier("splash","drawable",getPackageName());
            splashView.setBackgroundResource(id);
            splashView.setScaleType(ScaleType.FIT_XY);
            Point wSize = ScreenUtils.getScreenSize(this);
            int w = wSize.x;
            int h = wSize.y;
            mUnityPlayer.addView(splashView,w,h);
            System.out.println("WWWSize:" + w + "," + h);
        }catch (Exception exception) {}
        // The Unity view becomes a child of rootLayout, which is the view actually installed as
        // content.
        rootLayout.addView(mUnityPlayer);
        setContentView(rootLayout);
    }

    /**
     * On KitKat and later, sticky immersive mode hides the status and navigation bars. They come
     * back only briefly after a swipe.
     */
    private void setFullscreenFlags(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // immersive mode is available from android 4.4
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Runs on the UI thread through initGame. It follows a fixed order: GDPR, house ads, ad
     * managers, billing, and finally adAdapter.initOver, which tells the game that setup is done.
     */
    public void initAdAndIAP(){
        // init gdpr
        GDPR.getInstance().init(this);
        GDPR.getInstance().setLogger(new GDPR.ILogger() {
            @Override
            public void debug(String tag, String message) {
                Log.d(String.format("GDPRDemo [%s]", tag), message);
            }

            @Override
            public void error(String tag, String message, Throwable error) {
                Log.e(String.format("GDPRDemo [%s]", tag), message, error);
            }
        });
        // The policy link is plain concatenation with no separator before "privacypolicy.html".
        // With developerId "abc" the path ends in "privacypolicy/abcprivacypolicy.html".
        gdprSetup = new GDPRSetup(
                GDPRNetwork.ADMOB,
                GDPRNetwork.UMENG,
                GDPRNetwork.GOOGLE_PLAY_SERVICES
        ).withPrivacyPolicy(gameServerUrl + "privacypolicy/" + developerId + "privacypolicy.html").withAllowNoConsent(false).withTestDeviceIds(new String[]{gdprTestDeviceId})
                .withForceSelection(true).withCheckRequestLocation(true,true).withCheckRequestLocationTimeouts(5, 5);
        // May call back into onConsentNeedsToBeRequested when consent must be asked.
        GDPR.getInstance().checkIfNeedsToBeShown(this,gdprSetup);

        // HouseAds gets the buyer flag and prefs before it loads remembered data and then fetches
        // fresh data.
        HouseAds.init(this, AppUtils.getPackageName(this),AppUtils.getVersionName(this),isBuyer,orientation,prefs,channel);
        HouseAds.loadRemembered();
        HouseAds.fetch();

        // Every manager is built with the current static ids and adAdapter, so those must already
        // be set.
        iconAdManager = new IconAd(this,rootLayout);
        fullAdManager = new FullAd(this, interstitialAdId,adAdapter);
        videoAdManager = new VideoAd(this,videoAdId,adAdapter);
        nativeAdManager = new NativeAd(this,nativeAdId,rootLayout,adAdapter);
        bannerAdManager = new BannerAd(this,bannerAdId,rootLayout,adAdapter);
        exitDialog = new ExitDialog(this);
        exitDialog.setAdAdapter(adAdapter);
        // Icon, native and banner views start hidden until the game asks to show them.
        iconAdManager.hide();
        nativeAdManager.hide();
        bannerAdManager.hide();
        //google billing
        try {
            Log.d(logTag, "Creating IAB helper.");
            billingHelper = new IabHelper(this, billingPublicKey);

            // enable debug logging (for a production application, you should set this to false).
            billingHelper.enableDebugLogging(true);

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            Log.d(logTag, "Starting setup.");
            // Setup finishes asynchronously in onIabSetupFinished.
            billingHelper.startSetup(result -> onIabSetupFinished(result));


        } catch (Exception e) {
            Log.e(logTag, "IabHelper Init error ",e);
        }

        adAdapter.initOver();
    }

    /**
     * On failure it returns without registering the receiver or querying inventory, so owned
     * purchases are not checked in this session.
     */
    private void onIabSetupFinished(IabResult result) {
        Log.d(logTag, "Setup finished.");

        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            logPenguinError("Problem setting up in-app billing: " + result);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (billingHelper == null) return;

        // Register for broadcast messages about updated purchases; the receiver
        // must be registered after the helper is set up.
        billingReceiver = new IabBroadcastReceiver(()->queryInventoryAgain());
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        registerReceiver(billingReceiver, broadcastFilter);

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        Log.d(logTag, "Setup successful. Querying inventory.");
        try {
            // The helper allows one async operation at a time. A busy helper throws, and the query
            // is then skipped with only a log entry.
            billingHelper.queryInventoryAsync(inventoryListener);
        } catch (Exception e) {
            logPenguinError("Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Re-queries inventory so purchases made outside the app are picked up by the same
     * inventoryListener.
     */
    private void queryInventoryAgain(){
        try {
            billingHelper.queryInventoryAsync(inventoryListener);
        } catch (Exception e) {
            logPenguinError("Error querying inventory. Another async operation in progress.");
        }
    }
    //********************start u-meng part************************

    /**
     * 普通自定义事件统计
     *
     * @param eventId
     */
    public void umengEvent(final String eventId) {
        // Posts the tracking to the UI thread so the game's thread never calls the SDK directly.
        runOnUiThread(() -> trackUmengEvent(eventId));
    }

    private void trackUmengEvent(String eventId){
        MobclickAgent.onEvent(this, eventId);
    }


    /**
     * 带参数的自定义事件统计 value为String类型
     *
     * @param eventId, value
     */
    public void umengEvent(final String eventId, final String value) {
        runOnUiThread(() -> trackUmengEventWithValue(eventId,value));
    }

    private void trackUmengEventWithValue(String eventId, String value){
        MobclickAgent.onEvent(this, eventId, value);
    }

    /**
     * 带参数的自定义事件统计 value为Map类型
     *
     * @param eventId, map
     */
    public void umengEvent(final String eventId, final Map<String, String> map) {
        runOnUiThread(() -> trackUmengEventWithMap(eventId, map));
    }

    /**
     * Receives the typed map as a raw Map. The key and value strings pass through unchanged.
     */
    private void trackUmengEventWithMap(String eventId, Map map){
        MobclickAgent.onEvent(this, eventId, map);
    }

    // 开始新关卡
    private static void startUmengLevel(String level){
        UMGameAgent.startLevel(level);
    }

    public void startLevel(final String level) {
        // The level name goes to UMGameAgent on the UI thread. The finishLevel and failLevel
        // wrappers below use the same level string as the matching pair.
        runOnUiThread(() -> startUmengLevel(level));
    }


    // 完成当前关卡
    private static void finishUmengLevel(String level){
        UMGameAgent.finishLevel(level);
    }

    public void finishLevel(final String level) {
        runOnUiThread(() -> finishUmengLevel(level));
    }

    // 无法完成当前关卡
    private static void failUmengLevel(String level){
        UMGameAgent.failLevel(level);
    }

    public void failLevel(final String level) {
        runOnUiThread(() -> failUmengLevel(level));
    }

    // 道具使用
    private static void useUmengItem(String item, int amount, double price){
        UMGameAgent.use(item,amount,price);
    }

    /**
     * Item, count and unit price are forwarded as given. No validation is done on amount or price.
     */
    public void use(final String item, final int amount, final double price) {
        runOnUiThread(() -> useUmengItem(item,amount,price));
    }

    // 获得虚拟货币
    private static void reportBonus(double amount, int bonusType){
        UMGameAgent.bonus(amount,bonusType);
    }

    public void bonus(final double amount, final int bonusType) {
        runOnUiThread(() -> reportBonus(amount,bonusType));
    }

    // 获得道具，有现值
    private static void reportItemBonus(String item, int bonusType, double priceInCurrency, int itemCount){
        UMGameAgent.bonus(item,bonusType,priceInCurrency,itemCount);
    }

    public void bonus(final String item, final int bonusType, final double priceInCurrency, final int itemCount) {
        runOnUiThread(() -> reportItemBonus(item,bonusType,priceInCurrency,itemCount));
    }

    // 购买道具有现值
    private static void reportItemPurchase(String item, int amount, double priceInCurrency){
        UMGameAgent.buy(item,amount,priceInCurrency);
    }

    /**
     * Analytics only. The single-argument buyItem overload is the one that starts a real billing
     * purchase.
     */
    public void buyItem(final String item, final int amount, final double priceInCurrency) {
        runOnUiThread(() -> reportItemPurchase(item,amount,priceInCurrency));
    }

    private static void reportPay(double cash, double coin, int source){
        UMGameAgent.pay(cash,coin,source);
    }

    /**
     * The source code is forwarded as an int without mapping.
     */
    public void pay(final double cash, final double coin,int source) {
        runOnUiThread(() -> reportPay(cash,coin,source));
    }

    private static void reportPayWithItem(double cash, String item, int amount, double priceInCurrency, int source){
        UMGameAgent.pay(cash,item,amount,priceInCurrency,source);
    }

    public void pay(final double cash, final String item, final int amount, final double priceInCurrency,int source) {
        runOnUiThread(() -> reportPayWithItem(cash,item,amount,priceInCurrency,source));
    }

    // 设置ID
    private void signInUmengProfile(){
        UMGameAgent.onProfileSignIn(uuid);
    }

    /**
     * The provider argument is ignored. The profile is always signed in with the persisted uuid.
     */
    public void onProfileSignIn(String provider) {
        runOnUiThread(() -> signInUmengProfile());
    }


    // 取消ID绑定
    public void onProfileSignOff() {
        // Method reference, so no argument reaches the sign-off.
        runOnUiThread(MobclickAgent::onProfileSignOff);
    }

    private static void reportPlayerLevel(int level){
        UMGameAgent.setPlayerLevel(level);
    }

    public void setPlayerLevel(int level){
        runOnUiThread(() -> reportPlayerLevel(level));
    }

    // ************end u-meng part***************



    //********************start google play billing part**********************
    IabHelper.InventoryListener inventoryListener = new IabHelper.InventoryListener() {
        @Override
        public void onInventoryQueried(IabResult result, Inventory inventory){

            Log.d(logTag, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                logPenguinError("Failed to query inventory: " + result);
                return;
            }
            for(int index = 0; index < skus.length; index++) {
                Purchase ownedPurchase = inventory.getPurchase(skus[index]);
                if(ownedPurchase != null && ownedPurchase.getPurchaseState() == 0){
                    verifyPurchase(ownedPurchase);
                }
            }
            Log.d(logTag, "Initial inventory query finished; enabling main UI.");
        }
    };

    // Callback for when a purchase is finished
    public IabHelper.PurchaseListener purchaseListener = new IabHelper.PurchaseListener() {
        @Override
        public void onPurchaseFinished(IabResult result, Purchase purchase){
            Log.d(logTag, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) return;

            if (result.isFailure()) {
                logPenguinError("Error purchasing: " + result);
                return;
            }
            if (!verifyPurchase(purchase)) {
                logPenguinError("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(logTag, "Purchase successful.");

        }
    };

    // Called when consumption is complete
    public IabHelper.ConsumeListener consumeListener = new IabHelper.ConsumeListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result){
            Log.d(logTag, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) return;

            if (result.isSuccess()) {
                Log.d(logTag, "Consumption successful. Provisioning.");
            }
            else {
                Log.d(logTag, "Error while consuming: " + result);
            }
            Log.d(logTag, "End consumption flow.");
        }
    };

    /**
     * Swallows any exception from launching an activity, for example when no app handles the
     * intent, so a failed launch is silent.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e){}
    }

    void logPenguinError(String message){
        Log.e(logTag, "**** Penguin Run: " + message );
    }

    /**
     * Request code 10001 goes to the billing helper, which recognizes the result in
     * onActivityResult. Any exception, including an uninitialized helper, is ignored.
     */
    public void buyItem(final String item) {
        try {
            billingHelper.launchPurchaseFlow(this, item, 10001, purchaseListener);
        }catch (Exception e){

        }
    }

    /**
     * Persists the buyer flag, notifies the adapter with the sku, and hides the banner and native
     * ads. From then on, loadAllAds also skips full-screen and native loads.
     */
    private void onPurchaseSuccess(Purchase purchase){
        System.out.println("PurchaseSuccess");
        // close ad
        isBuyer = true;
        prefs.edit().putBoolean("isBuyer",true).apply();
        if(adAdapter!=null)adAdapter.paySuccssCallBack(purchase.getSku());
        showMsgToast("Payment is processed success!");
        bannerAdManager.hide();
        nativeAdManager.hide();
    }

    /**
     * Schedules consumption once for every matching entry. A sku listed twice in skus is therefore
     * consumed twice.
     */
    private void checkPurchasedSku(Purchase purchase){
        for(int index = 0; index < skus.length; index++) {
            if (purchase.getSku().equals(skus[index])) {
                Log.d(logTag, "Purchase success " + skus[index]);
                // we should call comsumption in Ui threaded
                runOnUiThread(() -> consumePurchase(purchase));
            }
        }
    }

    private void consumePurchase(Purchase purchase){
        // consume the purchase
        try {
            billingHelper.consumeAsync(purchase, consumeListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the sku, token and package name as an unencoded GET query string. The network call
     * runs on a new thread because it must not block the UI thread.
     */
    boolean verifyPurchase(final Purchase purchase){
        String sku = purchase.getSku();
        String token = purchase.getToken();
        String platform = AppUtils.getPackageName(this);

        // verify on a background thread
        final String url = gameServerUrl + "checkiap.jsp?dev=" + developerId + "&sku=" + sku + "&token=" + token + "&plat=" + platform;
        new Thread()
        {
            public void run()
            {
                String ret = WebHelper.httpGet(url);
                // Any non-empty reply consumes a matching sku, but only that one exact reply
                // grants the purchase through onPurchaseSuccess.
                if(!ret.isEmpty()){
                    if(ret.equals("loveyou")){
                        runOnUiThread(()->onPurchaseSuccess(purchase));
                    }
                    checkPurchasedSku(purchase);
                }else{
                    showMsgToast("Network error,the payment will be processed by next time when you open this game!");
                }
            }
        }.start();

        return true;
    }
    //********************end of google play billing part***********************

    //********************start of common part*********************************

    private void showToastNow(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    /**
     * Callable from the verification thread because the toast is posted to the UI thread.
     */
    public void showMsgToast(String msg){
        runOnUiThread(()->showToastNow(msg));
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Builds the client only once and does not connect. Connection starts from
            // initAchievementAPIClient or from the leaderboard and achievement screens.
            if (googleApiClient == null) googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .build();

        } catch(Exception e){}
    }

    /** Called when the activity is going into the background. */
    @Override
    protected void onPause() {
        // Be sure to call the super class.
        super.onPause();

        // The managers are null before initAdAndIAP runs. The resulting exception is caught, and
        // UMGameAgent is still notified first.
        try{
            // Notify the SDK.
            UMGameAgent.onPause(this);
            fullAdManager.pause();
            bannerAdManager.pause();
            nativeAdManager.pause();
            videoAdManager.pause();
        }catch (Exception e){}
    }

    @Override
    protected synchronized void onResume() {
        // Be sure to call the super class.
        super.onResume();
        // Same order as onPause: analytics first, then the ad managers, with all exceptions
        // ignored.
        try{
            // Notify the SDK.
            UMGameAgent.onResume(this);
            fullAdManager.resume();
            bannerAdManager.resume();
            nativeAdManager.resume();
            videoAdManager.resume();
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Nulling the helper makes every billing listener return early if a callback still
        // arrives.
        if (billingHelper != null) {
            try{
                billingHelper.dispose();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        billingHelper = null;

        try{
            fullAdManager.destroy();
            bannerAdManager.destroy();
            nativeAdManager.destroy();
            videoAdManager.destroy();
        }catch (Exception e){}

        // Ends the whole process rather than leaving it cached after the activity is destroyed.
        System.exit(0);
    }

    public boolean isHaveHouseFullAd(){
        return fullAdManager.hasHouseAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (billingHelper == null) return;
        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, intent)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            if(requestCode == RC_SIGN_IN){
                Log.d(logTag, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                        + resultCode + ", intent=" + intent);
                // Clearing both flags lets a later connection failure start a fresh resolution. A
                // successful sign-in triggers a reconnect.
                isSignInRequested = false;
                isResolvingError = false;
                if (resultCode == Activity.RESULT_OK) {
                    // Ready to try to connect again.
                    googleApiClient.connect();
                }
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
        else {
            Log.d(logTag, "onActivityResult handled by IABUtil.");
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // video ad
    public boolean isVideoAdLoaded(){
        return videoAdManager.isLoaded();
    }

    /**
     * The watch id is ignored, and the call runs on the caller's thread.
     */
    public void showVideoAd(String watchid){
        videoAdManager.show();
    }

    // full house screen add
    public void showHouseFullAd(String id){
        fullAdManager.showHouseAd(id);
    }
    /**
     * True when either a network interstitial or a house ad is ready, so showFullAd can be called
     * in both cases.
     */
    public boolean isFullAdLoaded() {
        return fullAdManager.isLoaded() || fullAdManager.hasHouseAd();
    }

    public void showFullAd(String watchId) {
        fullAdManager.show(watchId);
    }

    //load ad
    public void loadAd(){
        runOnUiThread(()->loadAllAds());
    }

    /**
     * Video ads load even for buyers. Full-screen and native loads are skipped once isBuyer is
     * set.
     */
    private void loadAllAds(){
        if(!fullAdManager.isLoaded() && !isBuyer){
            fullAdManager.load();
        }
        if(!videoAdManager.isLoaded()){
            videoAdManager.load();
        }
        if(!nativeAdManager.isLoaded() && !isBuyer){
            nativeAdManager.load();
        }
    }

    //native ad
    private void showNativeAdNow(){
        nativeAdManager.show();
    }

    /**
     * The watch id is not forwarded. The view change is posted to the UI thread.
     */
    public void showNativeAdView(String watchId) {
        runOnUiThread(()->showNativeAdNow());
    }

    private void hideNativeAdNow(){
        nativeAdManager.hide();
    }
    public void hideNativeAdView() {
        runOnUiThread(()->hideNativeAdNow());
    }

    //banner
    private void showBannerNow(String pos){
        bannerAdManager.show(pos);
    }
    /**
     * The position string passes to the banner manager unchanged.
     */
    public void showBannerAdView(String pos){
        runOnUiThread(()->showBannerNow(pos));
    }
    private void hideBannerNow(){
        bannerAdManager.hide();
    }
    public void hideBannerAdView(){
        runOnUiThread(()->hideBannerNow());
    }

    //Icon ad
    private void showIconLeftNow(String pos,int x,int y){
        iconAdManager.showLeft(pos,x,y);
    }
    /**
     * Each icon placement wraps a single manager call in a UI-thread post. The bottom placement
     * takes only an x offset.
     */
    public void showIconAdViewInLeft(String pos,int x,int y) {
        runOnUiThread(()->showIconLeftNow(pos,x,y));
    }

    private void showIconRightNow(String pos,int x,int y){
        iconAdManager.showRight(pos,x,y);
    }
    public void showIconAdViewInRight(String pos,int x,int y) {
        runOnUiThread(()->showIconRightNow(pos,x,y));
    }

    private void showIconLeftBottomNow(String pos,int x,int y){
        iconAdManager.showLeftBottom(pos,x,y);
    }
    public void showIconAdViewInLeftBottom(String pos,int x,int y) {
        runOnUiThread(()->showIconLeftBottomNow(pos,x,y));
    }
    private void showIconAdViewInRightBottomNow(String pos,int x,int y){
        iconAdManager.showRightBottom(pos,x,y);
    }
    public void showIconAdViewInRightBottom(String pos,int x,int y) {
        runOnUiThread(()->showIconAdViewInRightBottomNow(pos,x,y));
    }
    private void showIconBottomNow(String pos,int x){
        iconAdManager.showBottom(pos,x);
    }
    public void showIconAdViewInBottom(String pos,int x) {
        runOnUiThread(()->showIconBottomNow(pos,x));
    }
    private void hideIconNow(){
        iconAdManager.hide();
    }
    /**
     * Hides every icon placement through one manager call.
     */
    public void hideIconAdView() {
        runOnUiThread(()->hideIconNow());
    }

    public boolean isBuyer(){
        return isBuyer;
    }
    public boolean isRate(){
        return isRated;
    }

    //for rate
    public void openRate(){
        Editor editor = prefs.edit();
        isRated = true;
        editor.putBoolean("isRate",true);
        editor.commit();
        WebHelper.openAppPage(this.getPackageName());
    }

    public void openMoreGame() {
        WebHelper.openDeveloperPage();
    }

    /**
     * Does nothing once the user has rated, whether through this dialog or through openRate.
     */
    public void openSystemRateDialog(){
        if(isRated)return;
        runOnUiThread(()->showRateDialog());
    }

    /**
     * The dialog has only two buttons and no message. Cancel does nothing, and an exception from
     * show is swallowed.
     */
    private void showRateDialog(){
        Dialog dialog  = new AlertDialog.Builder(this)
                .setPositiveButton("Rate Me", (di,which)-> onRateClicked(di,which))
                .setNeutralButton("Cancel", (di,which)-> ignoreDialogClick(di,which))
                .create();

        try {
            dialog.show();
        } catch (Exception e) {
            // Worst case, the app will not operate properly, but no crashes.
        }
    }

    private static void ignoreDialogClick(DialogInterface di, int which){}

    /**
     * Same steps as openRate: persist the rated flag, then open the app's store page.
     */
    private void onRateClicked(DialogInterface di, int which){
        Editor editor = prefs.edit();
        isRated = true;
        editor.putBoolean("isRate",true);
        editor.commit();
        WebHelper.openAppPage(this.getPackageName());
    }

    /**
     * Passed to resolveConnectionFailure as the request code and matched again in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private boolean isResolvingError = false;
    private boolean isSignInRequested = false;
    /**
     * True until the first connection failure, so only that first failure starts an automatic
     * resolution.
     */
    private boolean shouldResolveOnFail = true;

    //***************google Play game Part**************


    @Override
    public void onConnected(Bundle bundle) {
        Log.d(logTag,
                "onConnected() called. Sign in successful!");
        if(googleApiClient.isConnected() && adAdapter!=null){
            runOnUiThread(() -> onGoogleConnectedNow());
        }
    }

    private void onGoogleConnectedNow(){
        adAdapter.googlePlayGameConnectCallBack();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(logTag,
                "onConnectionSuspended() called. Trying to reconnect.");
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(logTag,"onConnectionFailed() called, result: " + connectionResult);
        if (isResolvingError) {
            Log.d(logTag, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }
        if (isSignInRequested || shouldResolveOnFail) {
            // Automatically start resolution for the first failure only.
            shouldResolveOnFail = false;
            isSignInRequested = false;

            isResolvingError = BaseGameUtils.resolveConnectionFailure(this,
                    googleApiClient, connectionResult, RC_SIGN_IN, "Other error");
        }
    }

    /**
     * When disconnected it only starts a connection, so the game has to call again after
     * connecting to see the screen.
     */
    private void showLeaderboardNow(){
        if (googleApiClient.isConnected()) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(googleApiClient),123456);
        } else {
            googleApiClient.connect();
        }
    }

    public void showLeaderBoardDialog(){
        runOnUiThread(()->showLeaderboardNow());
    }

    private void showAchievementsNow(){
        if (googleApiClient.isConnected()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), 1234567);
        } else {
            googleApiClient.connect();
        }
    }

    public void showAchievementDialog(){
        runOnUiThread(()->showAchievementsNow());
    }

    /**
     * Scores of zero or below are never submitted. Submissions made while disconnected are
     * dropped, not queued.
     */
    private void submitLeaderboardNow(int score,String id){
        if(googleApiClient.isConnected()) {
            if(score > 0){
                System.out.println("leaderboardSubmit:" + id + "," + score);
                Games.Leaderboards.submitScore(googleApiClient, id, score);
            }
        }
    }

    public void leaderboardSubmit(final String id,final int score){
        runOnUiThread(()->submitLeaderboardNow(score,id));
    }

    private void unlockAchievementNow(String id){
        if(googleApiClient.isConnected()){
            System.out.println("achievementUnlock:" + id);
            Games.Achievements.unlock(googleApiClient,id);
        }
    }

    public void achievementUnlock(final String id){
        runOnUiThread(()->unlockAchievementNow(id));
    }

    /**
     * Clamps the step into the range 0 to total before sending. For example, step -3 with total 10
     * sends 0, and step 15 sends 10.
     */
    private void setAchievementStepsNow(int step,int total ,String id){
        if(googleApiClient.isConnected()){
            if(step < 0)step = 0;
            if(step > total)step = total;
            System.out.println("achievementSetValue:" + id + "," + step + "," + total);
            Games.Achievements.setSteps(googleApiClient,id,step);
        }
    }

    public void achievementSetValue(final String id,final int step,final int total){
        runOnUiThread(()->setAchievementStepsNow(step,total,id));
    }

    public void initAchievementAPIClient(){
        runOnUiThread(()->connectGoogleClient());
    }

    /**
     * The client can still be null if building it in onStart threw, so this checks for null before
     * connecting.
     */
    private void connectGoogleClient(){
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    public boolean isAchievementAPIClientEnable(){
        return googleApiClient != null && googleApiClient.isConnected();
    }

    public int achievementGetValue(String id){
        return 0;
    }
    //******************end of google play game part******************
}
