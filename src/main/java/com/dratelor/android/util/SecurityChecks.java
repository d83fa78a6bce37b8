/*
 * Reads device settings and platform services to report security-relevant states: phone type,
 * unknown-source installs, USB debugging, screen lock, SIM PIN and storage encryption. Every check
 * except isGsmPhone returns true for the less protected state, and several throw when a setting or
 * hidden method is absent.
 */
package com.dratelor.android.util;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.provider.Settings.Secure;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;

public class SecurityChecks {
    public static boolean isGsmPhone(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
    }

    public static boolean isNonMarketInstallAllowed(Context context) throws SettingNotFoundException {
        boolean allowed = true;
        // Secure.getInt without a default throws SettingNotFoundException when the setting is
        // absent; any nonzero value counts as allowed.
        if (Secure.getInt(context.getContentResolver(), "install_non_market_apps") == 0) {
            allowed = false;
        }
        return allowed;
    }

    public static boolean isAdbEnabled(Context context) throws SettingNotFoundException {
        boolean enabled = true;
        // Any nonzero value, not just 1, counts as enabled.
        if (Secure.getInt(context.getContentResolver(), "adb_enabled") == 0) {
            enabled = false;
        }
        return enabled;
    }

    public static boolean isScreenLockOff(Context context) throws SettingNotFoundException {
        // The lock counts as off unless it is a pattern with autolock on or a numeric, alphabetic
        // or alphanumeric password, so other qualities, such as complex or biometric, also report
        // off.
        return (hasAutolockPattern(context) || hasComplexPassword(context)) ? false : true;
    }

    // Queries the hidden ITelephony interface through reflection
    public static boolean isSimPinDisabled(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        boolean pinDisabled = true;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        // Using the runtime class lets getDeclaredMethod find getITelephony on the instance's
        // actual class; setAccessible lets the call go through even when the method is not public.
        Class cls = Class.forName(telephonyManager.getClass().getName());
        java.lang.reflect.Method getITelephonyMethod = cls.getDeclaredMethod("getITelephony");
        getITelephonyMethod.setAccessible(true);
        Object iTelephony = getITelephonyMethod.invoke(telephonyManager);
        java.lang.reflect.Method isSimPinEnabledMethod = Class.forName(iTelephony.getClass().getName()).getDeclaredMethod("isSimPinEnabled");
        isSimPinEnabledMethod.setAccessible(true);
        isSimPinEnabledMethod.invoke(iTelephony);
        // An enabled SIM PIN yields false; a failure anywhere along the reflection chain
        // propagates as one of the declared exceptions.
        if (((Boolean) isSimPinEnabledMethod.invoke(iTelephony)).booleanValue()) {
            pinDisabled = false;
        }
        return pinDisabled;
    }

    // ENCRYPTION_STATUS_ACTIVE is the "encryption active" status
    public static boolean isStorageNotEncrypted(Context context) {
        // Every status other than active, including unsupported or inactive, is reported as not
        // encrypted.
        return ((DevicePolicyManager) context.getSystemService("device_policy")).getStorageEncryptionStatus() != DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE;
    }

    // Numeric, alphabetic or alphanumeric password quality
    private static boolean hasComplexPassword(Context context) {
        long passwordType = getPasswordType(context);
        return passwordType == DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC || passwordType == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC || passwordType == DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;
    }

    // Pattern quality with the pattern lock turned on
    private static boolean hasAutolockPattern(Context context) {
        long passwordType = getPasswordType(context);
        // The autolock setting defaults to 0 when missing, so only an explicit 1 combined with
        // pattern quality counts.
        return Secure.getInt(context.getContentResolver(), "lock_pattern_autolock", 0) == 1 && passwordType == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
    }

    /**
     * Read as a long. A missing setting falls back to PASSWORD_QUALITY_SOMETHING, which
     * hasAutolockPattern treats as pattern quality.
     */
    private static long getPasswordType(Context context) {
        return Secure.getLong(context.getContentResolver(), "lockscreen.password_type", DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
    }
}
