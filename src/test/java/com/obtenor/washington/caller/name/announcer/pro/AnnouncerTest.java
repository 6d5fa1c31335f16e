/*
 * Drives the announcement path from broadcast to speech: a contacts provider answers lookups,
 * ScreenHome is started, its speech-data check is answered, and phone-state or SMS broadcasts go
 * to the receivers it registered. Each test compares the texts the shadowed engine recorded for
 * one broadcast with the expected phrase repeated a given number of times. Preferences changed in
 * a step stay set for every later step of the same test.
 */
package com.obtenor.washington.caller.name.announcer.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.obtenor.washington.caller.name.announcer.pro.Utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AnnouncerTest extends Host {

    /**
     * The phone's contacts: Alice is 5551234, nobody else is known.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row below carries one value, so the lookup must ask for exactly one column;
            // MatrixCursor rejects a row of any other length.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the last path segment is matched, so a lookup for 5551234 yields Alice and any
            // other number an empty cursor.
            if ("5551234".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Alice"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // SMS-DELIVER PDUs, "Hi" from 5551234 and from 5559876.
    static final String FROM_ALICE = "00040781551532F4000062212100000000" + "02C834";
    static final String FROM_UNKNOWN = "0004078155957866000062212100000000" + "02C834";

    ScreenHome home;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.BROADCAST_SMS, Manifest.permission.MODIFY_PHONE_STATE);
        home = start(ScreenHome.class);
    }

    void answerTtsCheck(int result) {
        // The pending request is taken from the shadow, which consumes it, so the speech-data
        // check can be answered once per test.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, result, new Intent());
    }

    /**
     * Passes ScreenHome's TTS data check and starts the engine that it then creates.
     */
    ShadowTextToSpeech passTtsCheck() {
        answerTtsCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow does not report initialization by itself, so onInit is called by hand with
        // SUCCESS.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    static List<String> said(ShadowTextToSpeech tts, Intent broadcast) {
        // The size is taken before sending so the result holds only this broadcast's speech; with
        // 2 earlier entries and 2 new ones it is subList(2, 4).
        int before = tts.getSpokenTextList().size();
        app().sendBroadcast(broadcast);
        // Receivers run on the main looper, so nothing is spoken until it is advanced.
        idle();
        List<String> spoken = tts.getSpokenTextList();
        return spoken.subList(before, spoken.size());
    }

    static Intent phoneState(String state, String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    static Intent sms(String hex) {
        // Two hex digits make one byte, so "0A1F" gives {10, 31}; with an odd length the last
        // digit is dropped by the integer division.
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu});
    }

    static List<String> times(int count, String text) {
        return Collections.nCopies(count, text);
    }

    @Test
    public void failedTtsCheckStartsVoiceDataInstallAndCallsAndMessagesPassSilently() {
        answerTtsCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
                shadowOf(home).getNextStartedActivity().getAction());
        // No assertion follows: the test passes as long as neither broadcast throws while no
        // speech engine exists.
        app().sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234"));
        app().sendBroadcast(sms(FROM_ALICE));
        idle();
    }

    @Test
    public void ringingCallFromContactIsSpokenRepeatCountTimes() {
        ShadowTextToSpeech tts = passTtsCheck();
        PreferenceManager.PUTREPEATCOUNT(2);
        assertEquals(times(2, "You have a new Call from Alice!"),
                said(tts, phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234")));
        assertEquals(Locale.US, tts.getCurrentLanguage());
    }

    @Test
    public void callSwitchesRingerModeAndStatesDecideWhatIsSpoken() {
        ShadowTextToSpeech tts = passTtsCheck();
        String ringing = TelephonyManager.EXTRA_STATE_RINGING;
        assertEquals(times(1, "You have a new Call from 5559876!"), said(tts, phoneState(ringing, "5559876")));
        // A ringing state with no number is expected to stay silent, as are the idle and off-hook
        // states even for a known contact.
        assertEquals(times(0, ""), said(tts, phoneState(ringing, null)));
        assertEquals(times(0, ""), said(tts, phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5551234")));
        assertEquals(times(0, ""), said(tts, phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "5551234")));
        PreferenceManager.PUTUNKNOWNNUMBER(false);
        assertEquals(times(0, ""), said(tts, phoneState(ringing, "5559876")));

        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The ringer stays silent for the rest of the test: with the vibrate switch off a contact
        // is not spoken, and turning the silent-mode switch on lets the call through.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        PreferenceManager.PUT_CALL_VIBRATEMODE(false);
        assertEquals(times(0, ""), said(tts, phoneState(ringing, "5551234")));
        PreferenceManager.PUTSLIENTMODE(true);
        assertEquals(times(1, "You have a new Call from Alice!"), said(tts, phoneState(ringing, "5551234")));

        // The announce switch off silences even the contact that was spoken one step before, in
        // the same ringer mode.
        PreferenceManager.PUTCALLANNOUNCE(false);
        assertEquals(times(0, ""), said(tts, phoneState(ringing, "5551234")));
    }

    @Test
    public void smsFromContactIsSpoken() {
        ShadowTextToSpeech tts = passTtsCheck();
        assertEquals(times(1, "You have a new Message from Alice!"), said(tts, sms(FROM_ALICE)));
    }

    @Test
    public void smsSwitchesDecideWhetherSenderIsSpoken() {
        ShadowTextToSpeech tts = passTtsCheck();
        assertEquals(times(1, "You have a new Message from 5559876!"), said(tts, sms(FROM_UNKNOWN)));
        // With unknown senders off the same message is dropped; the sender-name switch below then
        // silences a contact too.
        PreferenceManager.PUT_SMS_Unknowno(false);
        assertEquals(times(0, ""), said(tts, sms(FROM_UNKNOWN)));

        PreferenceManager.PUTANNOUNCESENDERNAME(false);
        assertEquals(times(0, ""), said(tts, sms(FROM_ALICE)));
    }
}
