/*
 * Runs the home screen and, while it is alive, speaks the sender of each incoming SMS and the
 * caller of each ringing call. onCreate builds the views and ads, asks the platform whether
 * text-to-speech data is present, and registers two runtime broadcast receivers. Only when
 * onActivityResult reports a passing check does it create the Speaker that both receivers wait
 * for. Each receiver looks the number up through ContactsContract.PhoneLookup, which also sets a
 * static unknown-number flag. It then weighs the ringer mode and stored PreferenceManager switches
 * before handing a name or number to an announcer method that repeats a phrase one to three times.
 * The receivers and the speaker belong to this activity and are released in onDestroy.
 */
package com.obtenor.washington.caller.name.announcer.pro;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adslibrary.InitAdsLibrary;
import com.adslibrary.utils.AdsLibrary;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.obtenor.washington.caller.name.announcer.pro.Utils.PreferenceManager;
import com.obtenor.washington.caller.name.announcer.pro.Utils.Speaker;
import com.obtenor.washington.caller.name.announcer.pro.Utils.ToastAdListener;
import com.obtenor.washington.caller.name.announcer.pro.Utils.screen_callsetting;
import com.obtenor.washington.caller.name.announcer.pro.Utils.screen_setting;
import com.obtenor.washington.caller.name.announcer.pro.Utils.screen_smssetting;

import java.util.ArrayList;
import java.util.List;

public class ScreenHome extends Activity implements View.OnClickListener {

    /**
     * Request code for the text-to-speech data check, matched in onActivityResult so that reply is
     * told apart from any other activity result.
     */
    private final int CHECK_CODE = 0x1;
    Vibrator Slient, vibrator;
    ImageButton bthomegift;
    /**
     * Static, so it is shared by every instance of this screen; only the outgoing-call branch of
     * CallReceiver writes it, from the intent's phone number extra.
     */
    private static String savedNumber;
    /**
     * Public static flag meaning the last call lookup found no contact. initviews seeds it from a
     * preference and getContactName overwrites it on every lookup, so the most recent ringing call
     * decides its value.
     */
    public static boolean UnknowNo = false;
    /**
     * Counterpart of UnknowNo for messages, written only by getContactNameForMessage, so an SMS
     * lookup never disturbs the call flag or the reverse.
     */
    public static boolean UnknowNoForMessage = false;
    public static AudioManager myAudioManager;
    private final int LONG_DURATION = 5000;
    /**
     * Gap in milliseconds placed between repeated phrases by the three announcer methods; the
     * first phrase is instead preceded by a fixed 2000 ms pause.
     */
    private final int SHORT_DURATION = 1200;
    /**
     * Null until onActivityResult sees a passing TTS check. Both receivers test it before doing
     * anything, and the announcer methods use it without a check, so they must only be reached
     * through those guarded paths.
     */
    private Speaker speaker;
    private CompoundButton.OnCheckedChangeListener toggleListener;
    ImageButton bt_facebook, bt_whatsup, bt_twitter, bt_google;
    RelativeLayout relmainroot, rel_callsetting, rel_smssetting, rel_setting, rel_exit;
    FrameLayout smallnative, nativeLarg;
    TextView txtexit, txtyes;
    /**
     * Request code passed with the runtime permission request built in GETPERMISSION.
     */
    private final static int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    public static Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screen_home);
        // initviews must come after setContentView, because every findViewById in it reads the
        // inflated layout; a missing view would then fail at its setOnClickListener call.
        initviews();
        // Starts the TTS data check activity; its answer arrives later in onActivityResult, so
        // speaker is still null when the receivers below are registered.
        checkTTS();

        // Both receivers are registered here, but speaker stays null until onActivityResult
        // receives a passing TTS check. An SMS or call that arrives before then is not spoken.
        initializeSMSReceiver();
        registerSMSReceiver();

        initializeCallReceiver();
        registerCallReceiver();
        // Relies on initviews having already assigned smallnative, which is both the container
        // passed in and the view this method hides and shows.
        LoadNativesmall(smallnative);
    }

    /**
     * Wires the layout: it starts the interstitial and banner ad loads, looks up every view, loops
     * the gift button animation, routes clicks to onClick, applies the asset font, requests
     * permissions on API 23 and above, and seeds UnknowNo.
     */
    void initviews() {

        // The interstitial is requested on each creation of this screen and shown as soon as it
        // loads, through the listener set in LoadInterstialAds.
        LoadInterstialAds();
        InitAdsLibrary adsLibrary = new InitAdsLibrary(this);
        adsLibrary.getBannerData("banner");

        rel_callsetting = findViewById(R.id.rel_callannouncer);
        rel_smssetting = findViewById(R.id.rel_smsannouncer);

        rel_setting = findViewById(R.id.rel_setting);

        bt_facebook = findViewById(R.id.bt_facebook);
        bt_whatsup = findViewById(R.id.bt_whatsup);
        bt_twitter = findViewById(R.id.bt_twitter);
        bt_google = findViewById(R.id.bt_google);

        relmainroot = findViewById(R.id.mainrootview);
        smallnative = findViewById(R.id.smallnativeads);

        rel_exit = findViewById(R.id.exitdialog);
        txtyes = findViewById(R.id.txt_yes);
        txtexit = findViewById(R.id.txt_exit);
        nativeLarg = findViewById(R.id.framelargnative);

        bthomegift = findViewById(R.id.bthome_gift);
        // One Animation instance drives the gift button; the listener below restarts it from
        // onAnimationEnd, so the pulse runs for as long as the view lives.
        final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
        bthomegift.startAnimation(myAnim);

        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting from the end callback is what keeps the animation looping with no
                // fixed number of cycles.
                bthomegift.startAnimation(myAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Each repeat callback sets the repeat count on the shared Animation object again.
                myAnim.setRepeatCount(2);
                System.out.println("=====>callreverse--->");

            }
        });

        // Every clickable view reports to this activity's onClick, which tells them apart by
        // reference equality.
        rel_callsetting.setOnClickListener(this);
        rel_smssetting.setOnClickListener(this);
        rel_setting.setOnClickListener(this);
        bt_facebook.setOnClickListener(this);
        bt_whatsup.setOnClickListener(this);
        bt_twitter.setOnClickListener(this);
        bt_google.setOnClickListener(this);
        bthomegift.setOnClickListener(this);

        // Walks the whole tree under the root so every TextView gets the asset font.
        overrideFonts(getApplicationContext(), relmainroot);

        // Runtime permission checks exist only from API 23, so older versions skip GETPERMISSION
        // entirely.
        if (Build.VERSION.SDK_INT >= 23) {
            GETPERMISSION();
        }


        // This seeds UnknowNo from the stored preference. Every ringing call with a number then
        // sets it through getContactName, and the CallReceiver reads the preference itself.
        if (PreferenceManager.GETUNKNOWNNUMBER()) {
            UnknowNo = true;

        } else {
            UnknowNo = false;
        }
    }

    /**
     * The listener is attached after loadAd is called; onAdLoaded checks isLoaded before show, so
     * a failed load just leaves nothing on screen.
     */
    public void LoadInterstialAds() {
        final InterstitialAd interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.InterstialAds));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        // Subclasses ToastAdListener, and both overrides call super so that class still sees each
        // event.
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

    }

    /**
     * Adds an ad view of full width and 100 dp height to the given frame.
     * ViewGroup.LayoutParams.MATCH_PARENT is -1, the value AdSize treats as full width.
     * smallnative stays hidden until onAdLoaded shows it, so an empty box never appears when no ad
     * arrives.
     */
    public void LoadNativesmall(FrameLayout framenative) {

        try {
            final NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(getApplicationContext());
            nativeExpressAdView.setAdUnitId(getResources().getString(R.string.Nativesmall));
            nativeExpressAdView.setAdSize(new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            framenative.addView(nativeExpressAdView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            nativeExpressAdView.loadAd(adRequest);
            smallnative.setVisibility(View.GONE);

            nativeExpressAdView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    smallnative.setVisibility(View.VISIBLE);
                }

            });
        } catch (Exception mException) {

        }
    }

    /**
     * Same pattern as LoadNativesmall with a 250 dp high ad, toggling nativeLarg; onBackPressed
     * calls it when the exit panel opens and a network is active.
     */
    public void LoadLargNativeAds(FrameLayout framenative) {
        try {
            final NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(getApplicationContext());
            nativeExpressAdView.setAdUnitId(getResources().getString(R.string.NativeLarg));
            nativeExpressAdView.setAdSize(new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, 250));
            framenative.addView(nativeExpressAdView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            nativeExpressAdView.loadAd(adRequest);
            nativeLarg.setVisibility(View.GONE);

            nativeExpressAdView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    nativeLarg.setVisibility(View.VISIBLE);
                }

            });
        } catch (Exception mException) {

        }
    }

    @Override
    public void onClick(View v) {
        // Three panels open the call, SMS and general setting screens, four buttons share a
        // recommendation through a fixed app package, and the gift button hands off to AdsLibrary.
        if (v == rel_callsetting) {
            Intent i = new Intent(getApplicationContext(), screen_callsetting.class);
            startActivity(i);
        } else if (v == rel_smssetting) {
            Intent i = new Intent(getApplicationContext(), screen_smssetting.class);
            startActivity(i);
        } else if (v == rel_setting) {
            Intent i = new Intent(getApplicationContext(), screen_setting.class);
            startActivity(i);
        } else if (v == bt_facebook) {
            Facebookshare();
        } else if (v == bt_whatsup) {
            WhatsUpShare();
        } else if (v == bt_twitter) {
            Twiitershare();
        } else if (v == bt_google) {
            Googleshare();
        } else if (v == bthomegift) {
            AdsLibrary.startADs(ScreenHome.this);
        }
    }

    /**
     * Sends plain text with the store listing link for this app's package to one fixed package. If
     * that package is absent, startActivity throws ActivityNotFoundException, which is caught and
     * turned into a short toast.
     */
    public void WhatsUpShare() {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        String sAux = "Caller Name Announcer \n\nLet me recommend you this application\n\n";
        sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, sAux);
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
            // context, not from this activity.
            whatsappIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getApplicationContext().startActivity(whatsappIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as WhatsUpShare, aimed at a different fixed package, with its own toast text when
     * that package is missing.
     */
    public void Facebookshare() {
        Intent facebookIntent = new Intent(Intent.ACTION_SEND);
        facebookIntent.setType("text/plain");
        facebookIntent.setPackage("com.facebook.katana");
        String sAux = "Caller Name Announcer \n\nLet me recommend you this application\n\n";
        sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
        facebookIntent.putExtra(Intent.EXTRA_TEXT, sAux);
        try {
            facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getApplicationContext().startActivity(facebookIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "Facebook have not been installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as WhatsUpShare, aimed at a different fixed package.
     */
    public void Twiitershare() {
        Intent twitterIntent = new Intent(android.content.Intent.ACTION_SEND);
        twitterIntent.setType("text/plain");
        twitterIntent.setPackage("com.twitter.android");
        String sAux = "Caller Name Announcer \n\nLet me recommend you this application\n\n";
        sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
        twitterIntent.putExtra(Intent.EXTRA_TEXT, sAux);
        try {
            twitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getApplicationContext().startActivity(twitterIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "Twitter have not been installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as WhatsUpShare, aimed at a different fixed package.
     */
    public void Googleshare() {
        Intent googleIntent = new Intent(Intent.ACTION_SEND);
        googleIntent.setType("text/plain");
        googleIntent.setPackage("com.google.android.apps.plus");
        String sAux = "Caller Name Announcer \n\nLet me recommend you this application\n\n";
        sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
        googleIntent.putExtra(Intent.EXTRA_TEXT, sAux);
        try {
            googleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getApplicationContext().startActivity(googleIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "Google+ have not been installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a store developer listing page through an ACTION_VIEW intent started from this
     * activity.
     */
    public void MoreApps() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
        }
    }

    /**
     * Recurses depth first through ViewGroups and sets the asset font on every TextView it
     * reaches, including subclasses such as Button. Each call has its own try, so a failure on one
     * view is printed and the loop in its parent moves on to the next sibling.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "montserrat_regular.otf"));
            }
        } catch (Exception e) {
            System.out.println("===================>>>Exception============>>" + e);
        }
    }

    /**
     * Lets the user pick any app that accepts text/plain through the system chooser, with a
     * subject and the store listing link as the text.
     */
    void ShareNow() {
        String appPackageName = getPackageName();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "Caller Name Announcer");
        String sAux = "Caller Name Announcer\n\nLet me recommend you this application\n\n";
        sAux = sAux + "https://play.google.com/store/apps/details?id=" + appPackageName;
        i.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(i, "Share With Frinds"));
    }

    @Override
    public void onBackPressed() {
        // Network state is read before toggling, so the large ad is only requested when a
        // connection is active at that moment.
        boolean checkinternet = isNetworkAvailable();
        // Back toggles the in-layout exit panel: a press while it is visible hides it, otherwise
        // it is shown. The activity only finishes through txtexit.
        if (rel_exit.getVisibility() == View.VISIBLE) {
            rel_exit.setVisibility(View.GONE);
        } else {
            rel_exit.setVisibility(View.VISIBLE);

            if (checkinternet) {
                LoadLargNativeAds(nativeLarg);
            }
            // Both listeners are set again each time the panel opens, each replacing the one set
            // before on the same view.
            txtexit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // RESULT_OK is set before finish so a caller that started this screen for a
                    // result receives it.
                    setResult(RESULT_OK);
                    finish();
                }
            });
            txtyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The other button of the exit panel opens a store developer page instead of
                    // leaving.
                    String url = "https://play.google.com/store/apps/developer?id=Example+Studio";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });
        }


    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as no
     * connection here, as does a network that is present but not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Collects every listed permission not yet granted into permissionsList and asks for all of
     * them in one request. The labels in permissionsNeeded only feed its size check.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void GETPERMISSION() {

        List<String> permissionsNeeded = new ArrayList<String>();
        List<String> permissionsList = new ArrayList<String>();

        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)) {
            permissionsNeeded.add("Read Storage");
        }
        if (!addPermission(permissionsList, Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            permissionsNeeded.add("Write Storage");
        }
        if (!addPermission(permissionsList, Manifest.permission.VIBRATE)) {
            permissionsNeeded.add("Camera");
        }
        if (!addPermission(permissionsList, Manifest.permission.RECEIVE_SMS)) {
            permissionsNeeded.add("Receive Sms");
        }
        if (!addPermission(permissionsList, Manifest.permission.READ_SMS)) {
            permissionsNeeded.add("Read Sms");
        }
        if (!addPermission(permissionsList, Manifest.permission.SEND_SMS)) {
            permissionsNeeded.add("Send Sms");
        }
        if (!addPermission(permissionsList, Manifest.permission.WRITE_CONTACTS)) {
            permissionsNeeded.add("Write Contact");
        }
        if (!addPermission(permissionsList, Manifest.permission.READ_CONTACTS)) {
            permissionsNeeded.add("Read Contact");
        }


        // A request goes out for every collected permission whenever at least one is missing,
        // whichever way permissionsNeeded turned out; with all granted, nothing is asked.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            } else {


                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
        }

    }

    /**
     * Adds the permission to the list whenever it is not granted. It returns false only when it is
     * not granted and no rationale should be shown; a granted permission, or one that wants a
     * rationale, returns true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Asks the installed TTS engine to verify its voice data; the answer comes back to
     * onActivityResult under CHECK_CODE.
     */
    private void checkTTS() {
        Intent check = new Intent();
        check.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(check, CHECK_CODE);
    }

    /**
     * Created by initializeSMSReceiver and registered by registerSMSReceiver, in that order, so
     * registration never sees a null receiver.
     */
    private BroadcastReceiver smsReceiver;

    /**
     * The PDUs of one broadcast are the parts of one message, so only the first is announced.
     */
    private void initializeSMSReceiver() {


        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // Nothing is looked up or spoken while speaker is null, before a passing TTS check.
                if (bundle != null && speaker != null) {
                    // The SMS broadcast carries its raw PDUs as an array of byte arrays under the
                    // "pdus" extra.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    if (pdus.length > 0) {
                        byte[] pdu = (byte[]) pdus[0];
                        SmsMessage message = SmsMessage.createFromPdu(pdu);
                        // This lookup runs first because it sets UnknowNoForMessage, which picks
                        // the branch below; with no contact match it returns the originating
                        // address unchanged.
                        String ContactNames = getContactNameForMessage(message.getOriginatingAddress());
                        // Cleared here and set by the call path, so this static flag reflects
                        // whichever event most recently got past its lookup.
                        Speaker.IsCall = false;

                        // Known sender: the contact name is announced through SMSANNOUNCER.
                        if (!UnknowNoForMessage) {

                            AudioManager am =
                                    (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            // Sets the music stream to volume index 20 before speaking; flags 0
                            // means no volume panel is shown.
                            am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);


                            // In silent or vibrate ringer mode, either the SMS silent-mode or the
                            // SMS vibrate-mode preference is enough to announce; with both off
                            // nothing is spoken. Normal mode always goes on to the announcer,
                            // which applies its own switch.
                            if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {

                                if (PreferenceManager.GET_SMS_SLIENTMODE()) {

                                    SMSANNOUNCER(ContactNames);
                                } else if (PreferenceManager.GET_SMS_VIBRATEMODE()) {

                                    SMSANNOUNCER(ContactNames);
                                }

                            } else if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {

                                if (PreferenceManager.GET_SMS_SLIENTMODE()) {

                                    SMSANNOUNCER(ContactNames);
                                } else if (PreferenceManager.GET_SMS_VIBRATEMODE()) {

                                    SMSANNOUNCER(ContactNames);
                                }

                            } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                SMSANNOUNCER(ContactNames);
                            }
                        } else if (UnknowNoForMessage) {
                            AudioManager am =
                                    (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);


                            if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {

                                if (PreferenceManager.GET_SMS_SLIENTMODE()) {
                                    // With no match the lookup already returned this address, so
                                    // the assignment gives ContactNames the same value it had.
                                    ContactNames = message.getOriginatingAddress();
                                    SMSFromUnKnowNo(ContactNames);
                                } else if (PreferenceManager.GET_SMS_VIBRATEMODE()) {
                                    ContactNames = message.getOriginatingAddress();
                                    SMSFromUnKnowNo(ContactNames);
                                }

                            } else if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {

                                if (PreferenceManager.GET_SMS_SLIENTMODE()) {
                                    ContactNames = message.getOriginatingAddress();
                                    SMSFromUnKnowNo(ContactNames);
                                } else if (PreferenceManager.GET_SMS_VIBRATEMODE()) {
                                    ContactNames = message.getOriginatingAddress();
                                    SMSFromUnKnowNo(ContactNames);
                                }

                            } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {

                                ContactNames = message.getOriginatingAddress();
                                SMSFromUnKnowNo(ContactNames);
                            }

                        }


                    }
                }
            }
        };
    }

    /**
     * Created by initializeCallReceiver before registerCallReceiver registers it.
     */
    private BroadcastReceiver CallReceiver;

    private void initializeCallReceiver() {


        CallReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String PhoneNumbers = null;
                String ContactName = null;
                String stateStr = null;
                // The outgoing-call action only records the dialled number into savedNumber and
                // announces nothing.
                if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                    savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");

                } else {
                    // Every other action is read as a phone state change, and its EXTRA_STATE
                    // string selects idle, off-hook or ringing.
                    stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                    if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        // idle: nothing to announce

                    } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        // call in progress: nothing to announce

                    } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        // The incoming number is read only for the ringing state; the other two
                        // states do nothing.
                        PhoneNumbers = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        // A withheld number is null, and there is nothing to look up or speak; nor
                        // is there while speaker is null, before a passing TTS check.
                        if (PhoneNumbers == null || speaker == null) {
                            return;
                        }
                        // Like the SMS path, this lookup sets UnknowNo, which the branch below
                        // depends on.
                        ContactName = getContactName(PhoneNumbers);
                        // Set after the lookup so this static flag reflects a call whenever the
                        // announcer below runs.
                        Speaker.IsCall = true;

                        // Known caller: the contact name goes to CallNameAnnouncer under the call
                        // preferences.
                        if (!UnknowNo) {

                            AudioManager am =
                                    (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);


                            // Same ringer logic as the SMS path, but with the call silent-mode and
                            // call vibrate-mode preferences: in silent or vibrate mode either one
                            // allows the announcement, and normal mode always reaches the
                            // announcer.
                            if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                                if (PreferenceManager.GETSLIENTMODE()) {
                                    CallNameAnnouncer(ContactName);
                                } else if (PreferenceManager.GET_CALL_VIBRATEMODE()) {
                                    CallNameAnnouncer(ContactName);
                                }

                            } else if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                                if (PreferenceManager.GETSLIENTMODE()) {
                                    CallNameAnnouncer(ContactName);
                                } else if (PreferenceManager.GET_CALL_VIBRATEMODE()) {
                                    CallNameAnnouncer(ContactName);

                                }
                            } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                CallNameAnnouncer(ContactName);
                            }
                        } else if (UnknowNo && PreferenceManager.GETUNKNOWNNUMBER()) {
                            AudioManager am =
                                    (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);


                            if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                                if (PreferenceManager.GETSLIENTMODE()) {
                                    // The lookup returned the number when nothing matched, so this
                                    // keeps the same value and speaks the digits.
                                    ContactName = PhoneNumbers;

                                    CallNameAnnouncer(ContactName);
                                } else if (PreferenceManager.GET_CALL_VIBRATEMODE()) {
                                    ContactName = PhoneNumbers;

                                    CallNameAnnouncer(ContactName);
                                }

                            } else if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {


                                if (PreferenceManager.GETSLIENTMODE()) {
                                    ContactName = PhoneNumbers;
                                    CallNameAnnouncer(ContactName);

                                } else if (PreferenceManager.GET_CALL_VIBRATEMODE()) {
                                    ContactName = PhoneNumbers;

                                    CallNameAnnouncer(ContactName);
                                }
                            } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                ContactName = PhoneNumbers;
                                CallNameAnnouncer(ContactName);

                            }

                        }

                    }
                }
            }
        };
    }

    /**
     * Speaks only when the announce-sender-name preference is on, repeating according to
     * GETREPEATCOUNT. For a count of 3 it calls pause(2000), speak, pause(1200), speak,
     * pause(1200), speak; 2 and 1 drop the trailing pairs, and any other count speaks nothing.
     */
    void SMSANNOUNCER(String ContactName) {
        if (PreferenceManager.GETANNOUNCESENDERNAME()) {
            if (PreferenceManager.GETREPEATCOUNT() == 3) {
                speaker.pause(2000);
                speaker.speak("You have a new Message from " + ContactName + "!");
                speaker.pause(SHORT_DURATION);
                speaker.speak("You have a new Message from " + ContactName + "!");
                speaker.pause(SHORT_DURATION);
                speaker.speak("You have a new Message from " + ContactName + "!");

            } else if (PreferenceManager.GETREPEATCOUNT() == 2) {
                speaker.pause(2000);
                speaker.speak("You have a new Message from " + ContactName + "!");
                speaker.pause(SHORT_DURATION);
                speaker.speak("You have a new Message from " + ContactName + "!");
            } else if (PreferenceManager.GETREPEATCOUNT() == 1) {
                speaker.pause(2000);
                speaker.speak("You have a new Message from " + ContactName + "!");
            }
        }
    }

    /**
     * Same phrase and repeat layout as SMSANNOUNCER, but it also requires the SMS unknown-number
     * preference, so an unknown sender is announced only when both switches are on.
     */
    void SMSFromUnKnowNo(String ContactName) {
        System.out.println("===============>>>>-=-=-=-=-=>>CallUnknowNo====>" + UnknowNo);
        System.out.println("===============>>>>-=-=-=-=-=>>GETCALLANNOUNCE====>" + PreferenceManager.GETCALLANNOUNCE());
        if (PreferenceManager.GETANNOUNCESENDERNAME() && PreferenceManager.GET_SMS_Unknowno()) {


            if (PreferenceManager.GETREPEATCOUNT() == 3) {
                System.out.println("===============>>>>-=-=-=-=-=>>GETREPEATCOUNT====>" + PreferenceManager.GETREPEATCOUNT());
                speaker.pause(2000);
                speaker.speak("You have a new Message from " + ContactName + "!");
                speaker.pause(SHORT_DURATION);
                speaker.speak("You have a new Message from " + ContactName + "!");
                speaker.pause(SHORT_DURATION);
                speaker.speak("You have a new Message from " + ContactName + "!");

            } else if (PreferenceManager.GETREPEATCOUNT() == 2) {
                System.out.println("===============>>>>-=-=-=-=-=>>GETREPEATCOUNT====>" + PreferenceManager.GETREPEATCOUNT());
                speaker.pause(2000);
                speaker.speak("You have a new Message from " + ContactName + "!");
                speaker.pause(SHORT_DURATION);
                speaker.speak("You have a new Message from " + ContactName + "!");
            } else if (PreferenceManager.GETREPEATCOUNT() == 1) {
                System.out.println("===============>>>>-=-=-=-=-=>>GETREPEATCOUNT====>" + PreferenceManager.GETREPEATCOUNT());
                speaker.pause(2000);
                speaker.speak("You have a new Message from " + ContactName + "!");
            }
        }
    }

    /**
     * Gated by the call-announce preference rather than the sender-name one, and uses the call
     * phrase. The repeat count gives the same pause and speak sequence as SMSANNOUNCER, including
     * silence for counts outside 1 to 3.
     */
    void CallNameAnnouncer(String ContactName) {
        System.out.println("====================>>>CallllName=====>>" + PreferenceManager.GETREPEATCOUNT());
        if (PreferenceManager.GETCALLANNOUNCE()) {
            if (PreferenceManager.GETREPEATCOUNT() == 3) {
                speaker.pause(2000);
                speaker.speak("You have a new Call from " + ContactName + "!");
                speaker.pause(SHORT_DURATION);
                speaker.speak("You have a new Call from " + ContactName + "!");
                speaker.pause(SHORT_DURATION);
                speaker.speak("You have a new Call from " + ContactName + "!");

            } else if (PreferenceManager.GETREPEATCOUNT() == 2) {
                speaker.pause(2000);
                speaker.speak("You have a new Call from " + ContactName + "!");
                speaker.pause(SHORT_DURATION);
                speaker.speak("You have a new Call from " + ContactName + "!");

            } else if (PreferenceManager.GETREPEATCOUNT() == 1) {
                speaker.pause(2000);
                speaker.speak("You have a new Call from " + ContactName + "!");
            }

        }
    }

    /**
     * Returns the first DISPLAY_NAME matched through PhoneLookup, or the input number when nothing
     * matches. The result also goes into UnknowNo. The receiver passes no null phone; a null cursor
     * is not handled.
     */
    private String getContactName(String phone) {

        // Uri.encode escapes characters such as '+' and spaces so the whole number becomes one
        // path segment of the lookup URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        // moveToFirst is false when the lookup returns zero rows, which marks the number unknown
        // and keeps it as the result.
        if (cursor.moveToFirst()) {
            System.out.println("===========ReturnNameIs===>" + cursor.getString(0));
            UnknowNo = false;
            phone = cursor.getString(0);
        } else {
            UnknowNo = true;
        }
        // The cursor is closed on both the matched and the unmatched path before returning.
        cursor.close();

        return phone;

    }

    /**
     * Same lookup as getContactName, but it writes UnknowNoForMessage instead, so an SMS arriving
     * during a ringing call cannot flip the call's flag. For example, a number with no contact row
     * is returned as is, with the flag set to true.
     */
    private String getContactNameForMessage(String phone) {

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor.moveToFirst()) {
            System.out.println("===========ReturnNameIs===>" + cursor.getString(0));
            UnknowNoForMessage = false;
            phone = cursor.getString(0);
        } else {
            UnknowNoForMessage = true;
        }
        cursor.close();

        return phone;

    }

    /**
     * Only a broadcaster holding BROADCAST_SMS can deliver to this receiver; the registration
     * lasts until onDestroy.
     */
    private void registerSMSReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null);
    }

    /**
     * Registered for PHONE_STATE only, with MODIFY_PHONE_STATE required of the broadcaster.
     */
    private void registerCallReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
        registerReceiver(CallReceiver, intentFilter, Manifest.permission.MODIFY_PHONE_STATE, null);
    }

    /**
     * Both receivers are unregistered here, matching their registration in onCreate; unregistering
     * a receiver that is not registered throws IllegalArgumentException. speaker is checked
     * because it exists only after a passing TTS check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(smsReceiver);
        unregisterReceiver(CallReceiver);
        if (speaker != null) {
            speaker.destroy();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the TTS check reply is handled. A pass creates the Speaker that unblocks both
        // receivers. Any other result launches the engine's install screen without re-running the
        // check, so speaker stays null and nothing is announced for the rest of this activity's
        // life.
        if (requestCode == CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                speaker = new Speaker(this);
            } else {
                Intent install = new Intent();
                install.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(install);
            }
        }
    }
}
