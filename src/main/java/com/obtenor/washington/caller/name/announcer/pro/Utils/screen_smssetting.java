/*
 * Shows and edits the SMS announcement settings: four on/off switches, a repeat count of one to
 * three, and a test button that speaks a fixed phrase through text-to-speech. Every value is read
 * from and written straight back to PreferenceManager. onCreate builds the speech engine, then
 * initview finds the views, wires listeners and loads the ads, and then SETUPBUTTON paints each
 * switch from its stored value. That order matters because the switch fields stay null until
 * initview assigns them. Back returns to ScreenHome, and pausing also finishes the screen, so each
 * visit rebuilds it from the stored preferences.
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

/**
 * The activity itself is the listener for clicks, spinner selections and speech-engine readiness,
 * so onClick, onItemSelected and onInit all receive events from views and objects created here.
 */
public class screen_smssetting extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, TextToSpeech.OnInitListener {

    ImageButton btnback;
    RelativeLayout mainrootview;
    ImageButton btn_announcesendername;
    ImageButton btn_unknownnumber;
    ImageButton btn_slientmode;
    ImageButton btn_vibratemode;
    RelativeLayout btrel_repeat;
    TextView txtrepeatcounter;
    FrameLayout frmsmall_native;
    Spinner spinner_count;
    TextView testsound;

    /**
     * This field is static, so every instance of the activity shares one engine. The next onCreate
     * replaces it, so speakOut uses whichever engine was created last, and onDestroy shuts down
     * only this instance's own.
     */
    public static TextToSpeech tts;
    private TextToSpeech ownTts;

    ImageButton btsms_gift;

    Speaker speaker;
    TextView smstxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_smssetting);

        // The engine binds asynchronously and reports back through onInit on this activity, so the
        // language is set only once that callback arrives.
        tts = ownTts = new TextToSpeech(this,this);

        initview();
        // This must follow initview, because the button fields it paints are assigned there.
        SETUPBUTTON();



    }

    void initview()
    {
        //=====================Call For Initiate Library Class== Banner Ads
        InitAdsLibrary libs = new InitAdsLibrary(screen_smssetting.this);
        libs.getBannerData("banner");
        btsms_gift=findViewById(R.id.btsms_gift);
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.myanimation);
        btsms_gift.startAnimation(animation);

        //REPEAT ANIMATION..............................
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                animation.setRepeatCount(2);

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting the animation each time it ends keeps the gift icon animating for as
                // long as the screen is open.
                btsms_gift.startAnimation(animation);
            }
        });

        frmsmall_native=findViewById(R.id.nativesmall);
        // The frame starts hidden inside LoadNativesmall and only appears once an ad has loaded,
        // so no empty ad space shows.
        LoadNativesmall(frmsmall_native);

        mainrootview=findViewById(R.id.mainrootview);
        // Walks the whole layout from the root so every text view uses the bundled font.
        overrideFonts(getApplicationContext(), mainrootview);

        btnback=findViewById(R.id.btn_back);
        btn_announcesendername=findViewById(R.id.btn_callannounce);
        btn_unknownnumber=findViewById(R.id.btn_unknownumber);
        btn_slientmode=findViewById(R.id.btn_slientmode);
        btn_vibratemode=findViewById(R.id.btn_vibratemode);
        btrel_repeat=findViewById(R.id.view_repeat);
        spinner_count=findViewById(R.id.count_spinner);
        spinner_count.setOnItemSelectedListener(this);
        testsound=findViewById(R.id.txt_testSound);
        txtrepeatcounter=findViewById(R.id.txtrepeattext);

        // Position p in the spinner holds label "Repeat-(p+1)", so a stored count of 2 selects
        // position 1.
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,RepeatCount);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_count.setAdapter(aa);
        // Starting on the stored count keeps the first selection callback from overwriting it.
        spinner_count.setSelection(PreferenceManager.GETREPEATCOUNT() - 1);


        btnback.setOnClickListener(this);
        btn_announcesendername.setOnClickListener(this);
        btn_unknownnumber.setOnClickListener(this);
        btn_slientmode.setOnClickListener(this);
        btsms_gift.setOnClickListener(this);
        btn_vibratemode.setOnClickListener(this);
        btrel_repeat.setOnClickListener(this);
        testsound.setOnClickListener(this);

        // Writes the current count into the repeat label shown next to the repeat row.
        CheckRepeatcount();
    }


    /**
     * Builds a full-width ad view 100 units high, adds it to the given frame and requests an ad.
     * The listener shows the frame only on load, so a failed load leaves it hidden. Any exception
     * during setup is swallowed and the method simply returns.
     */
    public void LoadNativesmall(FrameLayout framenative) {
        try {
            final NativeExpressAdView mNativeExpressAdView = new NativeExpressAdView(getApplicationContext());
            mNativeExpressAdView.setAdUnitId(getResources().getString(R.string.Nativesmall));
            mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
            framenative.addView(mNativeExpressAdView);

            AdRequest request = new AdRequest.Builder().build();
            mNativeExpressAdView.loadAd(request);
            // Hides the field frmsmall_native rather than the parameter; initview assigns that
            // field to the same frame before calling this method.
            frmsmall_native.setVisibility(View.GONE);
            mNativeExpressAdView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    frmsmall_native.setVisibility(View.VISIBLE);
                }
            });


        } catch (Exception e) {
            // Ad setup failures are ignored
            return;
        }

    }


    /**
     * Spinner labels in display order; a label's index plus one is the repeat count it stands for.
     */
    String [] RepeatCount = {"Repeat-1","Repeat-2","Repeat-3"};


    /**
     * Maps a stored count of 1, 2 or 3 to its label text. Any other value leaves the label
     * unchanged.
     */
    public void CheckRepeatcount()
    {
        if (PreferenceManager.GETREPEATCOUNT()==1)
        {
            txtrepeatcounter.setText("1 Time ");
        }
        else if(PreferenceManager.GETREPEATCOUNT()==2)
        {

            txtrepeatcounter.setText("2 Time ");
        }
        else if (PreferenceManager.GETREPEATCOUNT()==3)
        {

            txtrepeatcounter.setText("3 Time "); }

    }

    /**
     * Recurses through view groups and sets the asset font on each plain text view it reaches. The
     * font is loaded again from assets for every text view. An exception is caught at the level
     * where it happens, so a failing child does not stop its siblings from being processed.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView ) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "montserrat_regular.otf"));
            }
        } catch (Exception e) {
            // Failures are only printed, which leaves that view with its previous typeface.
            System.out.println("===================>>>Exception============>>"+e);
        }
    }
    /**
     * Matches the clicked view against the stored fields by reference, so only the views
     * registered in initview are handled.
     */
    @Override
    public void onClick(View v) {

        if (v==btnback)
        {
            Intent myIntent = new Intent(getApplicationContext(), ScreenHome.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.enter,R.anim.exits);
            // Starting from the application context rather than the activity requires
            // FLAG_ACTIVITY_NEW_TASK. The custom enter and exit animations travel with the options
            // bundle.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(myIntent, options.toBundle());
            finish();
        }
        else  if (v==btn_announcesendername)
        {
            // Each switch follows the same pattern: read the stored flag, store its opposite, then
            // set the background to match the new value, for example true becomes false and shows
            // switch_off.
            if (PreferenceManager.GETANNOUNCESENDERNAME()) {
                PreferenceManager.PUTANNOUNCESENDERNAME(false);
                btn_announcesendername.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.PUTANNOUNCESENDERNAME(true);
                btn_announcesendername.setBackgroundResource(R.drawable.switch_on);
            }
            // Reads the flag back after the write, so the log shows the value just stored.
            System.out.println("=======>>GETPrefrance===>SmsSetting===>>--->>GETANNOUNCESENDERNAME--->>"+ PreferenceManager.GETANNOUNCESENDERNAME());
        }

        else  if (v==btn_unknownnumber)
        {
            if (PreferenceManager.GET_SMS_Unknowno()) {
                PreferenceManager.PUT_SMS_Unknowno(false);
                btn_unknownnumber.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.PUT_SMS_Unknowno(true);
                btn_unknownnumber.setBackgroundResource(R.drawable.switch_on);
            }
            System.out.println("=======>>GETPrefrance===>SmsSetting===>>--->>GET_SMS_Unknowno--->>"+ PreferenceManager.GET_SMS_Unknowno());
        }

        else  if (v==btn_slientmode)
        {
            if (PreferenceManager.GET_SMS_SLIENTMODE()) {
                PreferenceManager.PUT_SMS_SLIENTMODE(false);
                btn_slientmode.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.PUT_SMS_SLIENTMODE(true);
                btn_slientmode.setBackgroundResource(R.drawable.switch_on);
            }
            System.out.println("=======>>GETPrefrance===>SmsSetting===>>--->>GET_SMS_SLIENTMODE--->>"+ PreferenceManager.GET_SMS_SLIENTMODE());
        }

        else  if (v==btn_vibratemode)
        {
            if (PreferenceManager.GET_SMS_VIBRATEMODE()) {
                PreferenceManager.PUT_SMS_VIBRATEMODE(false);
                btn_vibratemode.setBackgroundResource(R.drawable.switch_off);
            } else {
                PreferenceManager.PUT_SMS_VIBRATEMODE(true);
                btn_vibratemode.setBackgroundResource(R.drawable.switch_on);
            }
            System.out.println("=======>>GETPrefrance===>SmsSetting===>>--->>GET_SMS_VIBRATEMODE--->>"+ PreferenceManager.GET_SMS_VIBRATEMODE());
        }
        else if (v==btrel_repeat)
        {
            RepeatCountsDialog();
        }

        else if (v==testsound)
        {
            speakOut();
        }
        else if (v==btsms_gift)
        {

            // The gift icon hands control to the ads library with this activity as context.
            AdsLibrary.startADs(this);
        }



    }

    /**
     * Static method, so it speaks through whichever engine onCreate assigned to tts last.
     * QUEUE_FLUSH drops anything still queued before saying the phrase, and "id1" is the utterance
     * ID passed with the request.
     */
    public static void speakOut() {


        CharSequence text = "CallAnnouncer";
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "id1");



    }

    @Override
    public void onDestroy() {
        // Don't forget to shutdown!
        if (ownTts != null) {
            // Stopping before shutdown cuts off any speech in progress before the engine is
            // released.
            ownTts.stop();
            ownTts.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public void onInit(int status) {

        // Only a successful init tries to set the language; a failed init is logged and nothing
        // else happens.
        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(Locale.US);

            // A missing or unsupported language is only logged, and nothing here retries or picks
            // another locale.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    /**
     * Brings each switch's background in line with its stored flag, the same on/off mapping
     * onClick uses after a toggle.
     */
    void SETUPBUTTON()
    {

        if (PreferenceManager.GETANNOUNCESENDERNAME()) {
            btn_announcesendername.setBackgroundResource(R.drawable.switch_on);
        } else {
            btn_announcesendername.setBackgroundResource(R.drawable.switch_off);
        }

         if (PreferenceManager.GET_SMS_Unknowno()) {
            btn_unknownnumber.setBackgroundResource(R.drawable.switch_on);
        } else {
            btn_unknownnumber.setBackgroundResource(R.drawable.switch_off);
        }
        if (PreferenceManager.GET_SMS_SLIENTMODE()) {
            btn_slientmode.setBackgroundResource(R.drawable.switch_on);
        } else {
            btn_slientmode.setBackgroundResource(R.drawable.switch_off);
        }
        if (PreferenceManager.GET_SMS_VIBRATEMODE()) {
            btn_vibratemode.setBackgroundResource(R.drawable.switch_on);
        } else {
            btn_vibratemode.setBackgroundResource(R.drawable.switch_off); }
    }

    /**
     * Shows the dialog_repeatcount layout in an untitled dialog over a black background at alpha
     * 100 of 255, with no listeners attached.
     */
    void SetRepeatCount()
    {

        final Dialog dialog = new Dialog(screen_smssetting.this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        dialogColor.setAlpha(100);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setContentView(R.layout.dialog_repeatcount);

        dialog.show();
    }


    /**
     * Builds a three-checkbox dialog that behaves like a single choice: checking one clears the
     * others, stores its count, updates the label and closes the dialog.
     */
    public void RepeatCountsDialog()
    {

        final Dialog dialog = new Dialog(screen_smssetting.this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        // An alpha of 10 out of 255 leaves the black backdrop almost fully transparent.
        dialogColor.setAlpha(10);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setContentView(R.layout.repeattimesdialog);
         final CheckBox  chk_repeat1=dialog.findViewById(R.id.chk_repeat1);
         final CheckBox  chk_repeat2=dialog.findViewById(R.id.chk_repeat2);
         final CheckBox  chk_repeat3=dialog.findViewById(R.id.chk_repeat3);

        RelativeLayout relmain=dialog.findViewById(R.id.relmain);

        overrideFonts(getApplicationContext(), relmain);

        // The boxes are set to the stored count before any listener is attached, so these
        // setChecked calls write nothing to preferences. A count outside 1 to 3 leaves all three
        // boxes unchecked.
        if (PreferenceManager.GETREPEATCOUNT()==1)
        {
            txtrepeatcounter.setText("1 Time ");
            chk_repeat1.setChecked(true);
            chk_repeat2.setChecked(false);
            chk_repeat3.setChecked(false);
        }
        else if(PreferenceManager.GETREPEATCOUNT()==2)
        {

            txtrepeatcounter.setText("2 Time ");
            chk_repeat1.setChecked(false);
            chk_repeat2.setChecked(true);
            chk_repeat3.setChecked(false);
        }
       else if (PreferenceManager.GETREPEATCOUNT()==3)
        {

            txtrepeatcounter.setText("3 Time ");
            chk_repeat1.setChecked(false);
            chk_repeat2.setChecked(false);
            chk_repeat3.setChecked(true);

           }

        // Listeners run on unchecking as well as checking. Tapping the box that is already checked
        // therefore stores the same count again and closes the dialog. Clearing another checked
        // box can run that box's listener in turn, but each outer listener stores its own count
        // last. For example, tapping box 1 while box 2 is checked still ends with 1 stored.
        chk_repeat1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                chk_repeat2.setChecked(false);
                chk_repeat3.setChecked(false);
                PreferenceManager.PUTREPEATCOUNT(1);
                txtrepeatcounter.setText("1 Time ");
                dialog.cancel();
            }
        });

        chk_repeat2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                chk_repeat1.setChecked(false);
                chk_repeat3.setChecked(false);
                PreferenceManager.PUTREPEATCOUNT(2);
                txtrepeatcounter.setText("2 Time ");
                dialog.cancel();
            }
        });

        chk_repeat3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                chk_repeat1.setChecked(false);
                chk_repeat2.setChecked(false);
                PreferenceManager.PUTREPEATCOUNT(3);
                txtrepeatcounter.setText("3 Time ");
                dialog.cancel();
            }
        });


        dialog.show();
    }

    /**
     * Converts the selected label back into a count and stores it. Because initview preselects the
     * stored position, the first callback rewrites that same value.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
       String item = parent.getItemAtPosition(position).toString();
        System.out.println("========>>>ITEMSELECTED===>" +item);
         // Each label maps to its number, for example "Repeat-3" stores 3, and any other label
         // stores nothing.
         if (item=="Repeat-1")
         {
             System.out.println("========>>>ITEMSELECTED===>item1");
             PreferenceManager.PUTREPEATCOUNT(1);

         }
        else if (item=="Repeat-2")
         {
             System.out.println("========>>>ITEMSELECTED===>item2");
             PreferenceManager.PUTREPEATCOUNT(2);
         }
        else if (item=="Repeat-3")
        {
            System.out.println("========>>>ITEMSELECTED===>item3");
            PreferenceManager.PUTREPEATCOUNT(3);
        }
        // Logs the stored value after the branch, which shows the previous count when no label
        // matched.
        System.out.println("========>>>ITEMSELECTED===>PrefranceValue====>"+PreferenceManager.GETREPEATCOUNT());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Goes back the same way as the back button: it opens ScreenHome with the same animations and
     * flag, then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(getApplicationContext(), ScreenHome.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.enter,R.anim.exits);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(myIntent, options.toBundle());
        finish();
    }

    /**
     * Finishing on every pause means a dialog opened later, or a return to this screen, always
     * starts from a freshly created activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        finish();
    }
}
