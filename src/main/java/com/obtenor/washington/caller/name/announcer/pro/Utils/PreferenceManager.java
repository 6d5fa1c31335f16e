/*
 * Stores the app's call and SMS announcement settings in one private SharedPreferences file.
 * onCreate opens the file when the Application starts and keeps the preferences and one editor in
 * static fields, which every static getter and setter uses. Each setter writes a single key and
 * commits it at once, so a getter called right afterwards sees the new value. Until onCreate has
 * run, both fields are null and any call throws NullPointerException. Every default is true except
 * silent mode, which is false, and repeat count, which is 1.
 */
package com.obtenor.washington.caller.name.announcer.pro.Utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager extends Application {
    private static PreferenceManager mInstance;
    /**
     * Read by every getter; set once in onCreate and shared process-wide.
     */
    static SharedPreferences preferences;
    /**
     * One editor reused by all setters; each setter commits only the key it just put.
     */
    static SharedPreferences.Editor prefEditor;


    public static String timeString;

    @Override
    public void onCreate() {
        super.onCreate();

        timeString = "";
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();

    }

    //=============Callannounce
    public static void PUTCALLANNOUNCE(boolean CallAnnounce) {
        prefEditor.putBoolean("CallAnnounce", CallAnnounce);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is ignored here and in every setter below.
        prefEditor.commit();
    }

    public static boolean GETCALLANNOUNCE() {
        return preferences.getBoolean("CallAnnounce", true);
    }

    //=============Unknownnumber
    public static boolean GETUNKNOWNNUMBER() {
        return preferences.getBoolean("unknowno", true);
    }

    public static void PUTUNKNOWNNUMBER(boolean unknowno) {
        prefEditor.putBoolean("unknowno", unknowno);
        prefEditor.commit();
    }

    //=============SlientMode
    public static void PUTSLIENTMODE(boolean slientmode) {
        prefEditor.putBoolean("slientmode", slientmode);
        prefEditor.commit();
    }

    public static boolean GETSLIENTMODE() {
        // Unlike the other flags, silent mode defaults to false, so first launch shows it off.
        return preferences.getBoolean("slientmode", false);
    }

    //=============CallVibratemode
    public static void PUT_CALL_VIBRATEMODE(boolean callvibratemode) {
        prefEditor.putBoolean("callvibratemode", callvibratemode);
        prefEditor.commit();
    }

    public static boolean GET_CALL_VIBRATEMODE() {
        return preferences.getBoolean("callvibratemode", true);
    }
    //=============SMS Sendername

    public static void PUTANNOUNCESENDERNAME(boolean sendername) {
        prefEditor.putBoolean("sendername", sendername);
        prefEditor.commit();
    }

    public static boolean GETANNOUNCESENDERNAME() {
        return preferences.getBoolean("sendername", true);
    }

    //=============SMS VibrateMode
    public static void PUT_SMS_VIBRATEMODE(boolean smsvibratemode) {
        prefEditor.putBoolean("smsvibratemode", smsvibratemode);
        prefEditor.commit();
    }

    public static boolean GET_SMS_VIBRATEMODE() {
        return preferences.getBoolean("smsvibratemode", true);
    }

    //=============SMS SlientMode
    public static void PUT_SMS_SLIENTMODE(boolean smsslientmode) {
        prefEditor.putBoolean("smsslientmode", smsslientmode);
        prefEditor.commit();
    }

    public static boolean GET_SMS_SLIENTMODE() {
        return preferences.getBoolean("smsslientmode", true);
    }

    //=============SMS Unknowno
    public static void PUT_SMS_Unknowno(boolean smsunknowno) {
        prefEditor.putBoolean("smsunknowno", smsunknowno);
        prefEditor.commit();
    }

    public static boolean GET_SMS_Unknowno() {
        return preferences.getBoolean("smsunknowno", true);
    }

    //=============Repeat Count
    public static void PUTREPEATCOUNT(int repeatcount) {
        prefEditor.putInt("repeatcount", repeatcount);
        prefEditor.commit();
    }

    public static int GETREPEATCOUNT() {
        // screen_callsetting subtracts 1 from this value to pick a spinner position and shows
        // labels only for 1 to 3, so callers are expected to store values in that range.
        return preferences.getInt("repeatcount", 1);
    }
}
