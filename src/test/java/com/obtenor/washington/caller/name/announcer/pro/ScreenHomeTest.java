/*
 * Starts ScreenHome on its own and checks what it shows, starts and registers, then drives its
 * share buttons and its back-key exit panel through clicks. Each outgoing intent is read from the
 * shadow's queue, which consumes it, so every click is checked against the intent it alone
 * produced.
 */
package com.obtenor.washington.caller.name.announcer.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.obtenor.washington.caller.name.announcer.pro.Utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreenHomeTest extends Host {

    @Test
    public void startShowsRowsChecksTtsAndRegistersReceivers() {
        ScreenHome home = start(ScreenHome.class);

        // The screen's application object is expected to be the app's PreferenceManager class.
        assertTrue(home.getApplication() instanceof PreferenceManager);
        for (int id : new int[]{R.id.rel_callannouncer, R.id.rel_smsannouncer, R.id.rel_setting}) {
            assertTrue(home.findViewById(id).isShown());
        }
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA,
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_CONTACTS));
        List<String> actions = new ArrayList<>();
        // Only the first action of each registered filter is collected, which is enough to find
        // the two announcement receivers.
        for (ShadowApplication.Wrapper receiver : shadowOf(app()).getRegisteredReceivers()) {
            actions.add(receiver.getIntentFilter().getAction(0));
        }
        assertTrue(actions.contains("android.provider.Telephony.SMS_RECEIVED"));
        assertTrue(actions.contains("android.intent.action.PHONE_STATE"));
    }

    static final int[] SHARE_BUTTONS = {R.id.bt_facebook, R.id.bt_whatsup, R.id.bt_twitter, R.id.bt_google};

    @Test
    public void shareButtonsSendRecommendationToTheirApps() {
        ScreenHome home = start(ScreenHome.class);
        // Package names in the same order as SHARE_BUTTONS; index i pairs each button with its
        // expected target.
        String[] packages = {"com.facebook.katana", "com.whatsapp", "com.twitter.android", "com.google.android.apps.plus"};
        for (int i = 0; i < SHARE_BUTTONS.length; i++) {
            home.findViewById(SHARE_BUTTONS[i]).performClick();
            Intent share = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(packages[i], share.getPackage());
            String text = share.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text.contains("Let me recommend you this application"));
            // The text must contain a details link built from this app's own package name.
            assertTrue(text.contains("details?id=" + home.getPackageName()));
        }
    }

    @Test
    public void shareToAbsentAppShowsToast() {
        ScreenHome home = start(ScreenHome.class);
        // From here Robolectric treats any intent that no activity resolves as failing, so every
        // share start fails as it would with none of the apps installed.
        shadowOf(app()).checkActivities(true);
        String[] apps = {"Facebook", "Whatsapp", "Twitter", "Google+"};
        for (int i = 0; i < SHARE_BUTTONS.length; i++) {
            home.findViewById(SHARE_BUTTONS[i]).performClick();
            assertEquals(apps[i] + " have not been installed", ShadowToast.getTextOfLatestToast());
        }
        // A failed share leaves the home screen open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void backTogglesExitPanelWhoseTextsExitOrOpenDeveloperPage() {
        ScreenHome home = start(ScreenHome.class);
        View panel = home.findViewById(R.id.exitdialog);
        assertEquals(View.GONE, panel.getVisibility());
        home.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        home.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        // A third back opens the panel again before its two texts are clicked.
        home.onBackPressed();

        home.findViewById(R.id.txt_yes).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("developer?id="));
        // The developer page opens without closing the screen; only the exit text finishes it.
        assertFalse(home.isFinishing());

        home.findViewById(R.id.txt_exit).performClick();
        assertTrue(home.isFinishing());
    }
}
