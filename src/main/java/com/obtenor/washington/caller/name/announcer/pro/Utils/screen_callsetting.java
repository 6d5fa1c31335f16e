/*
 * Settings screen for call announcing: four on/off switches, a repeat-count chooser, a footer that
 * speaks a test phrase, and ad views. onCreate binds the views through initview, which paints the
 * switches and repeat label from PreferenceManager, and then creates a TextToSpeech engine whose
 * onInit sets US English. A single onClick compares the clicked view against the stored button
 * fields; each switch reads its current value, writes the opposite and repaints. The repeat count
 * can be set from both the spinner and a checkbox dialog, and both write the same key. Back
 * navigation starts ScreenHome and finishes, and onPause also finishes, so this screen never stays
 * in the background.
 */
package com.obtenor.washington.caller.name.announcer.pro.Utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.adslibrary.InitAdsLibrary;
import com.adslibrary.utils.AdsLibrary;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.obtenor.washington.caller.name.announcer.pro.R;
import com.obtenor.washington.caller.name.announcer.pro.ScreenHome;

import java.util.Locale;

public class screen_callsetting extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, TextToSpeech.OnInitListener {

    /**
     * Assigned in initview and compared by identity in onClick.
     */
    ImageButton btnback, btn_callannounce, btn_unknownnumber, btn_slientmode, btn_vibratemode, btcall_gift;
    RelativeLayout mainrootview;
    RelativeLayout viewfooter, btrel_repeat;
    private Speaker speaker;
    Spinner spinner_count;
    TextView txtrepeatcounter;

    /**
     * Spinner labels; position i holds count i + 1, which the setSelection call in initview
     * depends on, and onItemSelected matches these exact literals.
     */
    String[] RepeatCount = {"Repeat-1", "Repeat-2", "Repeat-3"};
    /**
     * Static so speakOut can reach it; it is created in onCreate. onDestroy shuts down this
     * instance's own engine, which a newer instance may already have replaced here.
     */
    public static TextToSpeech tts;
    private TextToSpeech ownTts;
    FrameLayout frmsmall_native;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_callsetting);
        // Views are bound before the engine exists; the engine starts asynchronously and reports
        // back through onInit.
        initview();

        // Both fields refer to the same engine, and this activity is its OnInitListener.
        tts = ownTts = new TextToSpeech(this, this);

    }

    void initview() {


        new InitAdsLibrary(screen_callsetting.this).getBannerData("banner");
        frmsmall_native = findViewById(R.id.nativesmall);
        // Needs frmsmall_native assigned first, because LoadNativesmall hides and shows that field
        // as well as adding to its parameter.
        LoadNativesmall(frmsmall_native);

        mainrootview = findViewById(R.id.mainrootview);
        viewfooter = findViewById(R.id.view_footer);
        // Walks the whole layout under the root and sets the bundled font on every TextView.
        overrideFonts(getApplicationContext(), mainrootview);

        btnback = findViewById(R.id.btn_back);
        btn_callannounce = findViewById(R.id.btn_callannounce);
        btn_unknownnumber = findViewById(R.id.btn_unknownumber);
        btn_slientmode = findViewById(R.id.btn_slientmode);
        btn_vibratemode = findViewById(R.id.btn_vibratemode);

        btrel_repeat = findViewById(R.id.view_repeat);
        spinner_count = findViewById(R.id.count_spinner);
        // The listener is attached before the adapter and selection are set, so the spinner's
        // first selection event also goes to onItemSelected.
        spinner_count.setOnItemSelectedListener(this);
        txtrepeatcounter = findViewById(R.id.txtrepeattext);

        // Raw adapter over the RepeatCount labels, shown with the platform's stock spinner
        // layouts.
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, RepeatCount);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spinner_count.setAdapter(aa);
        // Starting on the stored count keeps the first selection callback from overwriting it.
        spinner_count.setSelection(PreferenceManager.GETREPEATCOUNT() - 1);
        btcall_gift = findViewById(R.id.btncall_gifts);

        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.myanimation);
        btcall_gift.startAnimation(animation);
        // Restarting the animation in onAnimationEnd makes the gift button animate in a loop for
        // as long as the screen is open.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btcall_gift.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Runs only if the animation resource itself repeats; it then sets that
                // animation's repeat count to 2.
                animation.setRepeatCount(2);

            }
        });

        btnback.setOnClickListener(this);
        btn_callannounce.setOnClickListener(this);
        btn_unknownnumber.setOnClickListener(this);
        btn_slientmode.setOnClickListener(this);
        btn_vibratemode.setOnClickListener(this);
        btrel_repeat.setOnClickListener(this);
        viewfooter.setOnClickListener(this);
        btcall_gift.setOnClickListener(this);

        // Both read stored preferences, so they must come after all findViewById calls above.
        SETUPBUTTON();
        CheckRepeatcount();
    }


    /**
     * Builds a full-width ad 100 dp high, adds it to the frame and starts loading it. The frame
     * stays hidden until onAdLoaded shows it, so a failed load leaves it gone. Any exception while
     * building is caught silently and leaves the frame as it was. Visibility is set on the field
     * frmsmall_native and not on the parameter, so it behaves as described only when it is called
     * with that same frame.
     */
    public void LoadNativesmall(FrameLayout framenative) {
        try {
            NativeExpressAdView adView = new NativeExpressAdView(getApplicationContext());
            adView.setAdUnitId(getResources().getString(R.string.Nativesmall));
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));

            // Add the AdView to the view hierarchy. The view will have no size
            // until the ad is loaded.
            framenative.addView(adView);

            // Create an ad request. Check logcat output for the hashed device ID to
            // get test ads on a physical device.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
            // Hidden right after the load starts; the listener below reveals it.
            frmsmall_native.setVisibility(View.GONE);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Shown only on a successful load; the other callbacks leave it hidden.
                    frmsmall_native.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * Sets the label from the stored count, for example a stored 2 gives "2 Time ". Any value
     * outside 1 to 3 leaves the text unchanged.
     */
    public void CheckRepeatcount() {

        if (PreferenceManager.GETREPEATCOUNT() == 1) {
            txtrepeatcounter.setText("1 Time ");
        } else if (PreferenceManager.GETREPEATCOUNT() == 2) {
            txtrepeatcounter.setText("2 Time ");

        } else if (PreferenceManager.GETREPEATCOUNT() == 3) {
            txtrepeatcounter.setText("3 Time ");

        }

    }

    /**
     * Shows a dialog with three checkboxes for counts 1 to 3. It pre-checks the one matching the
     * stored count and refreshes the label, and any later change to a checkbox stores that box's
     * count, updates the label and cancels the dialog.
     */
    public void RepeatCountsDialog() {
        final Dialog dialog = new Dialog(screen_callsetting.this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        // Alpha 10 of 255 gives an almost transparent black backdrop.
        dialogColor.setAlpha(10);
        dialog.getWindow().setBackgroundDrawable(dialogColor);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setContentView(R.layout.repeattimesdialog);
        final CheckBox chk_repeat1, chk_repeat2, chk_repeat3;

        chk_repeat1 = dialog.findViewById(R.id.chk_repeat1);
        chk_repeat2 = dialog.findViewById(R.id.chk_repeat2);
        chk_repeat3 = dialog.findViewById(R.id.chk_repeat3);
        RelativeLayout relmain = dialog.findViewById(R.id.relmain);
        overrideFonts(getApplicationContext(), relmain);

        // Pre-checking happens before the listeners are attached, so opening the dialog does not
        // write the preference.
        if (PreferenceManager.GETREPEATCOUNT() == 1) {
            txtrepeatcounter.setText("1 Time ");
            chk_repeat1.setChecked(true);
            chk_repeat2.setChecked(false);
            chk_repeat3.setChecked(false);

        } else if (PreferenceManager.GETREPEATCOUNT() == 2) {
            txtrepeatcounter.setText("2 Time ");
            chk_repeat1.setChecked(false);
            chk_repeat2.setChecked(true);
            chk_repeat3.setChecked(false);
        } else if (PreferenceManager.GETREPEATCOUNT() == 3) {
            txtrepeatcounter.setText("3 Time ");
            chk_repeat1.setChecked(false);
            chk_repeat2.setChecked(false);
            chk_repeat3.setChecked(true);

        }

        // Each listener ignores isChecked and unchecks the other two, which fires their listeners
        // if they were checked. For example, with 2 stored and box 1 tapped: unchecking box 2
        // first stores 2, then this listener stores 1, so the final value is 1. Tapping the
        // already checked box unchecks it and stores its own count again.
        chk_repeat1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chk_repeat2.setChecked(false);
                chk_repeat3.setChecked(false);
                PreferenceManager.PUTREPEATCOUNT(1);
                txtrepeatcounter.setText("1 Time ");
                dialog.cancel();
            }
        });
        chk_repeat2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chk_repeat1.setChecked(false);
                chk_repeat3.setChecked(false);
                PreferenceManager.PUTREPEATCOUNT(2);
                txtrepeatcounter.setText("2 Time ");
                dialog.cancel();
            }
        });
        chk_repeat3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chk_repeat1.setChecked(false);
                chk_repeat2.setChecked(false);
                PreferenceManager.PUTREPEATCOUNT(3);
                txtrepeatcounter.setText("3 Time ");
                dialog.cancel();
            }
        });

        // The dialog uses its own layout, so the font override above applied only to its relmain
        // tree.
        dialog.show();
    }

    /**
     * Static and reads the static tts, so it needs an onCreate to have run first, or tts is null.
     * QUEUE_FLUSH drops anything still queued before speaking.
     */
    public static void speakOut() {
        CharSequence text = "CallAnnouncer";
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "id1");
    }

    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        if (ownTts != null) {
            // stop ends any speech in progress, then shutdown releases the engine this instance
            // created.
            ownTts.stop();
            ownTts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        // The language is set through the static field. An unsupported language or a failed start
        // is only logged, and speakOut can still be called afterwards.
        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }


    }

    @Override
    public void onBackPressed() {
        // Same path as the on-screen back button. FLAG_ACTIVITY_NEW_TASK is needed because the
        // activity is started from the application context rather than from an Activity.
        Intent myIntent = new Intent(getApplicationContext(), ScreenHome.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.enter, R.anim.exits);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(myIntent, options.toBundle());
        // Finishing keeps this screen off the back stack once ScreenHome is shown.
        finish();
    }

    /**
     * Paints each switch from its stored flag; with the defaults, first launch shows announce,
     * unknown number and vibrate on, and silent mode off.
     */
    void SETUPBUTTON() {
        if (PreferenceManager.GETCALLANNOUNCE()) {
            btn_callannounce.setBackgroundResource(R.drawable.switch_on);
        } else {
            btn_callannounce.setBackgroundResource(R.drawable.switch_off);
        }

        if (PreferenceManager.GETUNKNOWNNUMBER()) {
            btn_unknownnumber.setBackgroundResource(R.drawable.switch_on);
        } else {
            btn_unknownnumber.setBackgroundResource(R.drawable.switch_off);
        }

        if (PreferenceManager.GETSLIENTMODE()) {
            btn_slientmode.setBackgroundResource(R.drawable.switch_on);
        } else {
            btn_slientmode.setBackgroundResource(R.drawable.switch_off);
        }

        if (PreferenceManager.GET_CALL_VIBRATEMODE()) {
            btn_vibratemode.setBackgroundResource(R.drawable.switch_on);
        } else {
            btn_vibratemode.setBackgroundResource(R.drawable.switch_off);
        }

    }

    /**
     * Recurses through ViewGroups and sets the asset font on each TextView, loading the Typeface
     * again for each one. Each recursive call has its own try, so a failure on one view is printed
     * and its siblings are still processed.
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

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Views are matched by reference to the fields bound in initview; a click on any other
        // view does nothing.
        if (v == btnback) {
            Intent myIntent = new Intent(getApplicationContext(), ScreenHome.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.enter, R.anim.exits);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(myIntent, options.toBundle());
            finish();
        } else if (v == btn_callannounce) {
            // Toggle pattern shared by all four switches: read, store the opposite, repaint.
            // Because the setter commits synchronously, the print below shows the new value.
            if (PreferenceManager.GETCALLANNOUNCE()) {
                PreferenceManager.PUTCALLANNOUNCE(false);
                btn_callannounce.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.PUTCALLANNOUNCE(true);
                btn_callannounce.setBackgroundResource(R.drawable.switch_on);
            }
            System.out.println("=======>>GETPrefrance===>--->>GETCALLANNOUNCE--->>" + PreferenceManager.GETCALLANNOUNCE());

        } else if (v == btn_unknownnumber) {
            if (PreferenceManager.GETUNKNOWNNUMBER()) {
                PreferenceManager.PUTUNKNOWNNUMBER(false);
                btn_unknownnumber.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.PUTUNKNOWNNUMBER(true);
                btn_unknownnumber.setBackgroundResource(R.drawable.switch_on);
            }
            System.out.println("=======>>GETPrefrance===>--->>GETUNKNOWNNUMBER--->>" + PreferenceManager.GETUNKNOWNNUMBER());

        } else if (v == btn_slientmode) {
            if (PreferenceManager.GETSLIENTMODE()) {
                PreferenceManager.PUTSLIENTMODE(false);
                btn_slientmode.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.PUTSLIENTMODE(true);
                btn_slientmode.setBackgroundResource(R.drawable.switch_on);

            }
            System.out.println("=======>>GETPrefrance===>--->>GETSLIENTMODE--->>" + PreferenceManager.GETSLIENTMODE());
        } else if (v == btn_vibratemode) {
            if (PreferenceManager.GET_CALL_VIBRATEMODE()) {
                PreferenceManager.PUT_CALL_VIBRATEMODE(false);
                btn_vibratemode.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.PUT_CALL_VIBRATEMODE(true);
                btn_vibratemode.setBackgroundResource(R.drawable.switch_on);

            }
            System.out.println("=======>>GETPrefrance===>--->>GET_CALL_VIBRATEMODE--->>" + PreferenceManager.GET_CALL_VIBRATEMODE());
        } else if (v == btrel_repeat) {

            // Opens the checkbox dialog; the spinner is a second way of writing the same key.
            RepeatCountsDialog();

        } else if (v == viewfooter) {
            // Speaks a fixed test phrase through the static engine.
            speakOut();
        } else if (v == btcall_gift) {
            // Hands the gift button over to the ad library with this activity.
            AdsLibrary.startADs(screen_callsetting.this);

        }
    }

    /**
     * Shows the dialog_repeatcount layout over a black backdrop at alpha 100 of 255, with no views
     * bound and no listeners set.
     */
    void SetRepeatCount() {
        final Dialog dialog = new Dialog(screen_callsetting.this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        dialogColor.setAlpha(100);
        dialog.getWindow().setBackgroundDrawable(dialogColor);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.dialog_repeatcount);
        dialog.show();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();

        System.out.println("========>>>ITEMSELECTED===>" + item);

        // Comparing by identity matches here because the adapter items and these literals are the
        // same interned compile-time constant strings. For example, position 1 returns the same
        // object as "Repeat-2".
        if (item == "Repeat-1") {
            System.out.println("========>>>ITEMSELECTED===>item1");
            // Writes 0 and then the real count; each commit is synchronous, so the stored value
            // ends as the second one. The repeat label is not refreshed here.
            PreferenceManager.PUTREPEATCOUNT(0);
            PreferenceManager.PUTREPEATCOUNT(1);
        } else if (item == "Repeat-2") {
            System.out.println("========>>>ITEMSELECTED===>item2");
            PreferenceManager.PUTREPEATCOUNT(0);
            PreferenceManager.PUTREPEATCOUNT(2);
        } else if (item == "Repeat-3") {
            System.out.println("========>>>ITEMSELECTED===>item3");
            PreferenceManager.PUTREPEATCOUNT(0);
            PreferenceManager.PUTREPEATCOUNT(3);
        }

        System.out.println("========>>>ITEMSELECTED===>PrefranceValue====>" + PreferenceManager.GETREPEATCOUNT());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    @Override
    public void onPause() {
        super.onPause();
        finish();
    }
}
