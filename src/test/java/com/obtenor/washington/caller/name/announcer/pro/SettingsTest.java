/*
 * Opens each settings screen the way a user does, by clicking a row on a freshly started home
 * screen, and checks that switches, the repeat-count dialog, the test phrase and the way back
 * behave. Values live in PreferenceManager, so the helpers reopen a screen after each change to
 * confirm it reads back what the clicks stored. The call and SMS screens share the same switch ids
 * and helper code, differing only in the row and the getters passed in.
 */
package com.obtenor.washington.caller.name.announcer.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obtenor.washington.caller.name.announcer.pro.Utils.PreferenceManager;
import com.obtenor.washington.caller.name.announcer.pro.Utils.screen_callsetting;
import com.obtenor.washington.caller.name.announcer.pro.Utils.screen_smssetting;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

public class SettingsTest extends Host {

    /**
     * Order matters: the suppliers given to checkSwitches are matched to these ids by index, so
     * exactly four must be passed.
     */
    static final int[] SWITCHES = {R.id.btn_callannounce, R.id.btn_unknownumber, R.id.btn_slientmode, R.id.btn_vibratemode};

    /**
     * Each switch flips its stored value and its image, and a screen opened afterwards shows the
     * same.
     */
    static void checkSwitches(int row, BooleanSupplier... stored) throws Exception {
        Activity screen = open(start(ScreenHome.class), row);
        for (int i = 0; i < SWITCHES.length; i++) {
            // The stored value is read before each click, so the check holds whatever a switch
            // starts at.
            boolean before = stored[i].getAsBoolean();
            assertEquals(image(before), shadowOf(screen.findViewById(SWITCHES[i]).getBackground()).getCreatedFromResId());
            // Each click must flip both the stored value and the background drawable; a stored
            // true starts on switch_on and ends on switch_off with false stored.
            screen.findViewById(SWITCHES[i]).performClick();
            assertEquals(!before, stored[i].getAsBoolean());
            assertEquals(image(!before), shadowOf(screen.findViewById(SWITCHES[i]).getBackground()).getCreatedFromResId());
        }
        // A new screen only has the stored values to go on, so matching images here show the state
        // outlives the screen.
        Activity again = open(start(ScreenHome.class), row);
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(image(stored[i].getAsBoolean()), shadowOf(again.findViewById(SWITCHES[i]).getBackground()).getCreatedFromResId());
        }
    }

    static int image(boolean on) {
        return on ? R.drawable.switch_on : R.drawable.switch_off;
    }

    /**
     * Ticking the third box stores 3, sets the label and closes the dialog; a screen opened
     * afterwards shows the same.
     */
    static void checkRepeatDialog(int row) throws Exception {
        Activity screen = open(start(ScreenHome.class), row);
        // The label carries a trailing space, and the count starts at one.
        assertEquals("1 Time ", label(screen));
        screen.findViewById(R.id.view_repeat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Ticking the box alone is enough to store the count, relabel the screen and close the
        // dialog.
        dialog.findViewById(R.id.chk_repeat3).performClick();
        assertEquals(3, PreferenceManager.GETREPEATCOUNT());
        assertEquals("3 Time ", label(screen));
        assertFalse(dialog.isShowing());
        // The label of a newly opened screen comes from the stored count.
        assertEquals("3 Time ", label(open(start(ScreenHome.class), row)));
        assertEquals(3, PreferenceManager.GETREPEATCOUNT());
    }

    static String label(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtrepeattext)).getText().toString();
    }

    static void checkBackOpensHome(Activity screen) {
        // Back must both start the home screen and finish the settings screen.
        assertEquals(ScreenHome.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callSettingsSwitchesAreStoredAndShown() throws Exception {
        checkSwitches(R.id.rel_callannouncer, PreferenceManager::GETCALLANNOUNCE, PreferenceManager::GETUNKNOWNNUMBER,
                PreferenceManager::GETSLIENTMODE, PreferenceManager::GET_CALL_VIBRATEMODE);
    }

    @Test
    public void callSettingsRepeatDialogStoresCount() throws Exception {
        checkRepeatDialog(R.id.rel_callannouncer);
    }

    @Test
    public void callSettingsFooterPlaysTestPhraseAndBackButtonReturnsHome() throws Exception {
        Activity screen = open(start(ScreenHome.class), R.id.rel_callannouncer);
        screen.findViewById(R.id.view_footer).performClick();
        // The engine is a static field of the screen, so its shadow is reached through the class;
        // the footer's phrase is the last text spoken.
        assertEquals("CallAnnouncer", shadowOf(screen_callsetting.tts).getLastSpokenText());
        screen.findViewById(R.id.btn_back).performClick();
        checkBackOpensHome(screen);
    }

    @Test
    public void smsSettingsSwitchesAreStoredAndShown() throws Exception {
        checkSwitches(R.id.rel_smsannouncer, PreferenceManager::GETANNOUNCESENDERNAME, PreferenceManager::GET_SMS_Unknowno,
                PreferenceManager::GET_SMS_SLIENTMODE, PreferenceManager::GET_SMS_VIBRATEMODE);
    }

    @Test
    public void smsSettingsRepeatDialogStoresCount() throws Exception {
        checkRepeatDialog(R.id.rel_smsannouncer);
    }

    @Test
    public void smsSettingsShowStoredCountPlayTestSoundAndBackKeyReturnsHome() throws Exception {
        // Stored before the screen opens, so the label shows a count that was not set through the
        // dialog.
        PreferenceManager.PUTREPEATCOUNT(2);
        Activity screen = open(start(ScreenHome.class), R.id.rel_smsannouncer);
        assertEquals("2 Time ", label(screen));
        screen.findViewById(R.id.txt_testSound).performClick();
        assertEquals("CallAnnouncer", shadowOf(screen_smssetting.tts).getLastSpokenText());
        // Back arrives as a key down and key up pair; the platform acts on back at key up, so both
        // events are needed.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        checkBackOpensHome(screen);
    }

    @Test
    public void settingScreenOpensTtsSettingsAndReturnsHome() throws Exception {
        Activity screen = open(start(ScreenHome.class), R.id.rel_setting);
        screen.findViewById(R.id.txt_ttssetting).performClick();
        // Without activity checking, Robolectric records the start even though nothing handles the
        // action.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(app()).getNextStartedActivity().getAction());

        // Now the same action resolves to no activity, so the catch branch shows its toast.
        shadowOf(app()).checkActivities(true);
        screen.findViewById(R.id.txt_ttssetting).performClick();
        assertEquals("Text-to-speech settings have not been found", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.btn_back).performClick();
        checkBackOpensHome(screen);
    }
}
