/*
 * Holds fixed lookup data about Android permission names: small ordered groups of related
 * permission strings, plus a risk level and a description string resource id per permission. Two
 * static initializers fill temporary collections and then wrap them as unmodifiable, so everything
 * is built once when the class is loaded and never changes afterwards. The group getters hand out
 * these shared wrappers directly. The two lookup methods turn a full permission string into an int
 * by exact key match, falling back to 0 or R.string.perm_no_desc for names the maps lack. Callers
 * need no setup and no particular call order.
 */
package com.dratelor.android.util;

import com.dratelor.pro.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides a centralized source of permission groups, permission
 * risk levels and permission description strings.
 */
public class PermissionLists {

    /**
     * Each group field is assigned exactly once in the static block below and holds an
     * unmodifiable view over a list that only that block ever referenced, so its element order is
     * the order of the add calls.
     */
    private static final List accountPermissions;
    private static final List contactPermissions;
    private static final List phonePermissions;
    private static final List locationPermissions;
    private static final List smsPermissions;
    private static final List callPermissions;
    private static final List secureSettingsPermissions;
    static {
        // Each group is built in a mutable ArrayList first and wrapped only afterwards, because a
        // final field can be assigned just once and the wrapper itself cannot be added to.
        List tmpAcct = new ArrayList();
        tmpAcct.add("android.permission.GET_ACCOUNTS");
        tmpAcct.add("android.permission.MANAGE_ACCOUNTS");
        tmpAcct.add("android.permission.AUTHENTICATE_ACCOUNTS");
        tmpAcct.add("android.permission.ACCOUNT_MANAGER");
        // A caller that tries to add, remove or set through this list gets
        // UnsupportedOperationException, since Collections.unmodifiableList rejects every mutating
        // call.
        accountPermissions = Collections.unmodifiableList(tmpAcct);
        
        // Both contact permissions also have entries in the level and description maps below, at
        // level 2 each.
        List tmpContacts = new ArrayList();
        tmpContacts.add("android.permission.READ_CONTACTS");
        tmpContacts.add("android.permission.WRITE_CONTACTS");
        contactPermissions = Collections.unmodifiableList(tmpContacts);
        
        // A one-element group; a caller iterating it sees only READ_PHONE_STATE, which is stored
        // at level 1.
        List tmpPhone = new ArrayList();
        tmpPhone.add("android.permission.READ_PHONE_STATE");
        phonePermissions = Collections.unmodifiableList(tmpPhone);
        
        // The two location permissions share level 1 in the maps below, while the related
        // ACCESS_LOCATION_EXTRA_COMMANDS is not part of this group.
        List tmpLocations = new ArrayList();
        tmpLocations.add("android.permission.ACCESS_COARSE_LOCATION");
        tmpLocations.add("android.permission.ACCESS_FINE_LOCATION");
        locationPermissions = Collections.unmodifiableList(tmpLocations);
        
        // Every name added to any group in this block also has an entry in both maps below, so
        // looking up a group member never hits the fallback values of the lookup methods.
        List tmpSms = new ArrayList();
        tmpSms.add("android.permission.READ_SMS");
        tmpSms.add("android.permission.RECEIVE_SMS");
        tmpSms.add("android.permission.RECEIVE_MMS");
        tmpSms.add("android.permission.SEND_SMS");
        tmpSms.add("android.permission.WRITE_SMS");
        tmpSms.add("android.permission.RECEIVE_WAP_PUSH");
        smsPermissions = Collections.unmodifiableList(tmpSms);
        
        // The order here, CALL_PHONE before PROCESS_OUTGOING_CALLS, is the order
        // getCallPermissions returns.
        List tmpCall = new ArrayList();
        tmpCall.add("android.permission.CALL_PHONE");
        tmpCall.add("android.permission.PROCESS_OUTGOING_CALLS");
        callPermissions = Collections.unmodifiableList(tmpCall);
        
        // Holds only WRITE_SECURE_SETTINGS, which is stored at level 4 in the maps below.
        List tmpSecureSetting = new ArrayList();
        tmpSecureSetting.add("android.permission.WRITE_SECURE_SETTINGS");
        secureSettingsPermissions= Collections.unmodifiableList(tmpSecureSetting);
    }
    
    /**
     * Keyed by the full permission string; the values are autoboxed Integers, which is why
     * getPermissionLevel casts the result of get before unboxing it.
     */
    private static final Map permissionLevels;
    /**
     * Values are Android string resource ids, not text, so a caller needs a Context or Resources
     * to turn a result into a displayable string.
     */
    private static final Map permissionDescriptions;
    static {
        
        // The two temporary maps are filled side by side: each level put is followed by a
        // description put for the same key, so both maps end up with the same key set. Adding a
        // permission needs both lines, or one lookup finds it while the other falls back.
        Map tmpPermLevels = new HashMap();
        Map tmpPermDesc = new HashMap();
        
        // Risk level per permission (0, 1, 2 or 4) and its description string
        tmpPermLevels.put("android.permission.ACCESS_COARSE_LOCATION", 1);
        tmpPermDesc.put("android.permission.ACCESS_COARSE_LOCATION", R.string.perm_access_coarse_location);
        tmpPermLevels.put("android.permission.ACCESS_FINE_LOCATION", 1);
        tmpPermDesc.put("android.permission.ACCESS_FINE_LOCATION", R.string.perm_access_fine_location);
        // Levels are set per permission rather than per group: this entry is 2 while the two
        // location-group entries above are 1.
        tmpPermLevels.put("android.permission.ACCESS_LOCATION_EXTRA_COMMANDS", 2);
        tmpPermDesc.put("android.permission.ACCESS_LOCATION_EXTRA_COMMANDS", R.string.perm_access_location_extra_commands);
        // A stored level of 0 cannot be told apart from the 0 returned for an unknown name;
        // getPermissionDescription does distinguish them, returning this entry's string instead of
        // R.string.perm_no_desc.
        tmpPermLevels.put("android.permission.ACCESS_MOCK_LOCATION", 0);
        tmpPermDesc.put("android.permission.ACCESS_MOCK_LOCATION", R.string.perm_access_mock_location);
        tmpPermLevels.put("android.permission.ACCESS_NETWORK_STATE", 0);
        tmpPermDesc.put("android.permission.ACCESS_NETWORK_STATE", R.string.perm_access_network_state);
        tmpPermLevels.put("android.permission.ACCESS_WIFI_STATE", 0);
        tmpPermDesc.put("android.permission.ACCESS_WIFI_STATE", R.string.perm_access_wifi_state);
        tmpPermLevels.put("android.permission.ACCOUNT_MANAGER", 2);
        tmpPermDesc.put("android.permission.ACCOUNT_MANAGER", R.string.perm_account_manager);
        // Levels differ inside the account group: AUTHENTICATE_ACCOUNTS is 4, while
        // ACCOUNT_MANAGER, GET_ACCOUNTS and MANAGE_ACCOUNTS are all 2.
        tmpPermLevels.put("android.permission.AUTHENTICATE_ACCOUNTS", 4);
        tmpPermDesc.put("android.permission.AUTHENTICATE_ACCOUNTS", R.string.perm_authenticate_accounts);
        tmpPermLevels.put("android.permission.BATTERY_STATS", 0);
        tmpPermDesc.put("android.permission.BATTERY_STATS", R.string.perm_battery_stats);
        tmpPermLevels.put("android.permission.BIND_APPWIDGET", 2);
        tmpPermDesc.put("android.permission.BIND_APPWIDGET", R.string.perm_bind_appwidget);
        tmpPermLevels.put("android.permission.BIND_DEVICE_ADMIN", 2);
        tmpPermDesc.put("android.permission.BIND_DEVICE_ADMIN", R.string.perm_bind_device_admin);
        tmpPermLevels.put("android.permission.BIND_INPUT_METHOD", 2);
        tmpPermDesc.put("android.permission.BIND_INPUT_METHOD", R.string.perm_bind_input_method);
        tmpPermLevels.put("android.permission.BIND_REMOTEVIEWS", 1);
        tmpPermDesc.put("android.permission.BIND_REMOTEVIEWS", R.string.perm_bind_remoteviews);
        tmpPermLevels.put("android.permission.BIND_WALLPAPER", 2);
        tmpPermDesc.put("android.permission.BIND_WALLPAPER", R.string.perm_bind_wallpaper);
        tmpPermLevels.put("android.permission.BLUETOOTH", 1);
        tmpPermDesc.put("android.permission.BLUETOOTH", R.string.perm_bluetooth);
        tmpPermLevels.put("android.permission.BLUETOOTH_ADMIN", 2);
        tmpPermDesc.put("android.permission.BLUETOOTH_ADMIN", R.string.perm_bluetooth_admin);
        // Only the values 0, 1, 2 and 4 occur in this table and none is 3, so code that buckets
        // levels should not expect every integer in that range.
        tmpPermLevels.put("android.permission.BRICK", 4);
        tmpPermDesc.put("android.permission.BRICK", R.string.perm_brick);
        tmpPermLevels.put("android.permission.BROADCAST_PACKAGE_REMOVED", 2);
        tmpPermDesc.put("android.permission.BROADCAST_PACKAGE_REMOVED", R.string.perm_broadcast_package_removed);
        tmpPermLevels.put("android.permission.BROADCAST_SMS", 2);
        tmpPermDesc.put("android.permission.BROADCAST_SMS", R.string.perm_broadcast_sms);
        tmpPermLevels.put("android.permission.BROADCAST_STICKY", 0);
        tmpPermDesc.put("android.permission.BROADCAST_STICKY", R.string.perm_broadcast_sticky);
        tmpPermLevels.put("android.permission.BROADCAST_WAP_PUSH", 2);
        tmpPermDesc.put("android.permission.BROADCAST_WAP_PUSH", R.string.perm_broadcast_wap_push);
        // Both members of the call group, CALL_PHONE and PROCESS_OUTGOING_CALLS, are stored at
        // level 4.
        tmpPermLevels.put("android.permission.CALL_PHONE", 4);
        tmpPermDesc.put("android.permission.CALL_PHONE", R.string.perm_call_phone);
        tmpPermLevels.put("android.permission.CALL_PRIVILEGED", 4);
        tmpPermDesc.put("android.permission.CALL_PRIVILEGED", R.string.perm_call_privileged);
        // For example, getPermissionLevel("android.permission.CAMERA") finds this key and returns
        // 2, and getPermissionDescription for the same string returns R.string.perm_camera.
        tmpPermLevels.put("android.permission.CAMERA", 2);
        tmpPermDesc.put("android.permission.CAMERA", R.string.perm_camera);
        tmpPermLevels.put("android.permission.CHANGE_COMPONENT_ENABLED_STATE", 2);
        tmpPermDesc.put("android.permission.CHANGE_COMPONENT_ENABLED_STATE", R.string.perm_change_component_enabled_state);
        tmpPermLevels.put("android.permission.CHANGE_CONFIGURATION", 1);
        tmpPermDesc.put("android.permission.CHANGE_CONFIGURATION", R.string.perm_change_configuration);
        tmpPermLevels.put("android.permission.CHANGE_NETWORK_STATE", 4);
        tmpPermDesc.put("android.permission.CHANGE_NETWORK_STATE", R.string.perm_change_network_state);
        tmpPermLevels.put("android.permission.CHANGE_WIFI_MULTICAST_STATE", 2);
        tmpPermDesc.put("android.permission.CHANGE_WIFI_MULTICAST_STATE", R.string.perm_change_wifi_multicast_state);
        tmpPermLevels.put("android.permission.CHANGE_WIFI_STATE", 2);
        tmpPermDesc.put("android.permission.CHANGE_WIFI_STATE", R.string.perm_change_wifi_state);
        tmpPermLevels.put("android.permission.CLEAR_APP_CACHE", 2);
        tmpPermDesc.put("android.permission.CLEAR_APP_CACHE", R.string.perm_clear_app_cache);
        tmpPermLevels.put("android.permission.CLEAR_APP_USER_DATA", 2);
        tmpPermDesc.put("android.permission.CLEAR_APP_USER_DATA", R.string.perm_clear_app_user_data);
        tmpPermLevels.put("android.permission.CONTROL_LOCATION_UPDATES", 2);
        tmpPermDesc.put("android.permission.CONTROL_LOCATION_UPDATES", R.string.perm_control_location_updates);
        tmpPermLevels.put("android.permission.DELETE_CACHE_FILES", 2);
        tmpPermDesc.put("android.permission.DELETE_CACHE_FILES", R.string.perm_delete_cache_files);
        tmpPermLevels.put("android.permission.DELETE_PACKAGES", 4);
        tmpPermDesc.put("android.permission.DELETE_PACKAGES", R.string.perm_delete_packages);
        tmpPermLevels.put("android.permission.DEVICE_POWER", 4);
        tmpPermDesc.put("android.permission.DEVICE_POWER", R.string.perm_device_power);
        tmpPermLevels.put("android.permission.DIAGNOSTIC", 4);
        tmpPermDesc.put("android.permission.DIAGNOSTIC", R.string.perm_diagnostic);
        tmpPermLevels.put("android.permission.DISABLE_KEYGUARD", 2);
        tmpPermDesc.put("android.permission.DISABLE_KEYGUARD", R.string.perm_disable_keyguard);
        tmpPermLevels.put("android.permission.DUMP", 2);
        tmpPermDesc.put("android.permission.DUMP", R.string.perm_dump);
        tmpPermLevels.put("android.permission.EXPAND_STATUS_BAR", 0);
        tmpPermDesc.put("android.permission.EXPAND_STATUS_BAR", R.string.perm_expand_status_bar);
        tmpPermLevels.put("android.permission.FACTORY_TEST", 2);
        tmpPermDesc.put("android.permission.FACTORY_TEST", R.string.perm_factory_test);
        tmpPermLevels.put("android.permission.FLASHLIGHT", 0);
        tmpPermDesc.put("android.permission.FLASHLIGHT", R.string.perm_flashlight);
        tmpPermLevels.put("android.permission.FORCE_BACK", 2);
        tmpPermDesc.put("android.permission.FORCE_BACK", R.string.perm_force_back);
        // GET_ACCOUNTS is the first element of the account group list, and its level here is 2.
        tmpPermLevels.put("android.permission.GET_ACCOUNTS", 2);
        tmpPermDesc.put("android.permission.GET_ACCOUNTS", R.string.perm_get_accounts);
        tmpPermLevels.put("android.permission.GET_PACKAGE_SIZE", 0);
        tmpPermDesc.put("android.permission.GET_PACKAGE_SIZE", R.string.perm_get_package_size);
        tmpPermLevels.put("android.permission.GET_TASKS", 1);
        tmpPermDesc.put("android.permission.GET_TASKS", R.string.perm_get_tasks);
        tmpPermLevels.put("android.permission.GLOBAL_SEARCH", 0);
        tmpPermDesc.put("android.permission.GLOBAL_SEARCH", R.string.perm_global_search);
        tmpPermLevels.put("android.permission.HARDWARE_TEST", 4);
        tmpPermDesc.put("android.permission.HARDWARE_TEST", R.string.perm_hardware_test);
        tmpPermLevels.put("android.permission.INJECT_EVENTS", 4);
        tmpPermDesc.put("android.permission.INJECT_EVENTS", R.string.perm_inject_events);
        tmpPermLevels.put("android.permission.INSTALL_LOCATION_PROVIDER", 1);
        tmpPermDesc.put("android.permission.INSTALL_LOCATION_PROVIDER", R.string.perm_install_location_provider);
        tmpPermLevels.put("android.permission.INSTALL_PACKAGES", 4);
        tmpPermDesc.put("android.permission.INSTALL_PACKAGES", R.string.perm_install_packages);
        tmpPermLevels.put("android.permission.INTERNAL_SYSTEM_WINDOW", 2);
        tmpPermDesc.put("android.permission.INTERNAL_SYSTEM_WINDOW", R.string.perm_internal_system_window);
        // Keys match exactly and case-sensitively: "android.permission.INTERNET" returns 1, but
        // "INTERNET" or a lower-case variant misses and gets 0 and R.string.perm_no_desc.
        tmpPermLevels.put("android.permission.INTERNET", 1);
        tmpPermDesc.put("android.permission.INTERNET", R.string.perm_internet);
        tmpPermLevels.put("android.permission.KILL_BACKGROUND_PROCESSES", 2);
        tmpPermDesc.put("android.permission.KILL_BACKGROUND_PROCESSES", R.string.perm_kill_background_processes);
        tmpPermLevels.put("android.permission.MANAGE_ACCOUNTS", 2);
        tmpPermDesc.put("android.permission.MANAGE_ACCOUNTS", R.string.perm_manage_accounts);
        tmpPermLevels.put("android.permission.MANAGE_APP_TOKENS", 2);
        tmpPermDesc.put("android.permission.MANAGE_APP_TOKENS", R.string.perm_manage_app_tokens);
        tmpPermLevels.put("android.permission.MASTER_CLEAR", 4);
        tmpPermDesc.put("android.permission.MASTER_CLEAR", R.string.perm_master_clear);
        tmpPermLevels.put("android.permission.MODIFY_AUDIO_SETTINGS", 1);
        tmpPermDesc.put("android.permission.MODIFY_AUDIO_SETTINGS", R.string.perm_modify_audio_settings);
        tmpPermLevels.put("android.permission.MODIFY_PHONE_STATE", 2);
        tmpPermDesc.put("android.permission.MODIFY_PHONE_STATE", R.string.perm_modify_phone_state);
        tmpPermLevels.put("android.permission.MOUNT_FORMAT_FILESYSTEMS", 4);
        tmpPermDesc.put("android.permission.MOUNT_FORMAT_FILESYSTEMS", R.string.perm_mount_format_filesystems);
        tmpPermLevels.put("android.permission.MOUNT_UNMOUNT_FILESYSTEMS", 2);
        tmpPermDesc.put("android.permission.MOUNT_UNMOUNT_FILESYSTEMS", R.string.perm_mount_unmount_filesystems);
        tmpPermLevels.put("android.permission.NFC", 1);
        tmpPermDesc.put("android.permission.NFC", R.string.perm_nfc);
        tmpPermLevels.put("android.permission.PERSISTENT_ACTIVITY", 2);
        tmpPermDesc.put("android.permission.PERSISTENT_ACTIVITY", R.string.perm_persistent_activity);
        tmpPermLevels.put("android.permission.PROCESS_OUTGOING_CALLS", 4);
        tmpPermDesc.put("android.permission.PROCESS_OUTGOING_CALLS", R.string.perm_process_outgoing_calls);
        tmpPermLevels.put("android.permission.READ_CALENDAR", 1);
        tmpPermDesc.put("android.permission.READ_CALENDAR", R.string.perm_read_calendar);
        tmpPermLevels.put("android.permission.READ_CONTACTS", 2);
        tmpPermDesc.put("android.permission.READ_CONTACTS", R.string.perm_read_contacts);
        tmpPermLevels.put("android.permission.READ_FRAME_BUFFER", 2);
        tmpPermDesc.put("android.permission.READ_FRAME_BUFFER", R.string.perm_read_frame_buffer);
        // Not every key carries the android.permission prefix; this browser permission is keyed
        // under com.android.browser.permission, so a caller must pass that full name to find it.
        tmpPermLevels.put("com.android.browser.permission.READ_HISTORY_BOOKMARKS", 1);
        tmpPermDesc.put("com.android.browser.permission.READ_HISTORY_BOOKMARKS", R.string.perm_read_history_bookmarks);
        tmpPermLevels.put("android.permission.READ_INPUT_STATE", 4);
        tmpPermDesc.put("android.permission.READ_INPUT_STATE", R.string.perm_read_input_state);
        tmpPermLevels.put("android.permission.READ_LOGS", 2);
        tmpPermDesc.put("android.permission.READ_LOGS", R.string.perm_read_logs);
        tmpPermLevels.put("android.permission.READ_PHONE_STATE", 1);
        tmpPermDesc.put("android.permission.READ_PHONE_STATE", R.string.perm_read_phone_state);
        // In the SMS group, SEND_SMS and RECEIVE_WAP_PUSH are 4 while READ_SMS, RECEIVE_SMS,
        // RECEIVE_MMS and WRITE_SMS are 2, so one member's level does not stand for the whole
        // group.
        tmpPermLevels.put("android.permission.READ_SMS", 2);
        tmpPermDesc.put("android.permission.READ_SMS", R.string.perm_read_sms);
        tmpPermLevels.put("android.permission.READ_SYNC_SETTINGS", 0);
        tmpPermDesc.put("android.permission.READ_SYNC_SETTINGS", R.string.perm_read_sync_settings);
        tmpPermLevels.put("android.permission.READ_SYNC_STATS", 1);
        tmpPermDesc.put("android.permission.READ_SYNC_STATS", R.string.perm_read_sync_stats);
        tmpPermLevels.put("android.permission.REBOOT", 2);
        tmpPermDesc.put("android.permission.REBOOT", R.string.perm_reboot);
        tmpPermLevels.put("android.permission.RECEIVE_BOOT_COMPLETED", 1);
        tmpPermDesc.put("android.permission.RECEIVE_BOOT_COMPLETED", R.string.perm_receive_boot_completed);
        tmpPermLevels.put("android.permission.RECEIVE_MMS", 2);
        tmpPermDesc.put("android.permission.RECEIVE_MMS", R.string.perm_receive_mms);
        tmpPermLevels.put("android.permission.RECEIVE_SMS", 2);
        tmpPermDesc.put("android.permission.RECEIVE_SMS", R.string.perm_receive_sms);
        tmpPermLevels.put("android.permission.RECEIVE_WAP_PUSH", 4);
        tmpPermDesc.put("android.permission.RECEIVE_WAP_PUSH", R.string.perm_receive_wap_push);
        tmpPermLevels.put("android.permission.RECORD_AUDIO", 2);
        tmpPermDesc.put("android.permission.RECORD_AUDIO", R.string.perm_record_audio);
        tmpPermLevels.put("android.permission.REORDER_TASKS", 2);
        tmpPermDesc.put("android.permission.REORDER_TASKS", R.string.perm_reorder_tasks);
        tmpPermLevels.put("android.permission.RESTART_PACKAGES", 2);
        tmpPermDesc.put("android.permission.RESTART_PACKAGES", R.string.perm_restart_packages);
        tmpPermLevels.put("android.permission.SEND_SMS", 4);
        tmpPermDesc.put("android.permission.SEND_SMS", R.string.perm_send_sms);
        tmpPermLevels.put("android.permission.SET_ACTIVITY_WATCHER", 4);
        tmpPermDesc.put("android.permission.SET_ACTIVITY_WATCHER", R.string.perm_set_activity_watcher);
        // Another key outside the android.permission namespace, here under
        // com.android.alarm.permission, stored at level 0.
        tmpPermLevels.put("com.android.alarm.permission.SET_ALARM", 0);
        tmpPermDesc.put("com.android.alarm.permission.SET_ALARM", R.string.perm_set_alarm);
        tmpPermLevels.put("android.permission.SET_ALWAYS_FINISH", 2);
        tmpPermDesc.put("android.permission.SET_ALWAYS_FINISH", R.string.perm_set_always_finish);
        tmpPermLevels.put("android.permission.SET_ANIMATION_SCALE", 1);
        tmpPermDesc.put("android.permission.SET_ANIMATION_SCALE", R.string.perm_set_animation_scale);
        tmpPermLevels.put("android.permission.SET_DEBUG_APP", 4);
        tmpPermDesc.put("android.permission.SET_DEBUG_APP", R.string.perm_set_debug_app);
        tmpPermLevels.put("android.permission.SET_ORIENTATION", 1);
        tmpPermDesc.put("android.permission.SET_ORIENTATION", R.string.perm_set_orientation);
        tmpPermLevels.put("android.permission.SET_PREFERRED_APPLICATIONS", 4);
        tmpPermDesc.put("android.permission.SET_PREFERRED_APPLICATIONS", R.string.perm_set_preferred_applications);
        tmpPermLevels.put("android.permission.SET_PROCESS_LIMIT", 2);
        tmpPermDesc.put("android.permission.SET_PROCESS_LIMIT", R.string.perm_set_process_limit);
        tmpPermLevels.put("android.permission.SET_TIME", 1);
        tmpPermDesc.put("android.permission.SET_TIME", R.string.perm_set_time);
        tmpPermLevels.put("android.permission.SET_TIME_ZONE", 1);
        tmpPermDesc.put("android.permission.SET_TIME_ZONE", R.string.perm_set_time_zone);
        tmpPermLevels.put("android.permission.SET_WALLPAPER", 0);
        tmpPermDesc.put("android.permission.SET_WALLPAPER", R.string.perm_set_wallpaper);
        tmpPermLevels.put("android.permission.SET_WALLPAPER_HINTS", 0);
        tmpPermDesc.put("android.permission.SET_WALLPAPER_HINTS", R.string.perm_set_wallpaper_hints);
        tmpPermLevels.put("android.permission.STATUS_BAR", 4);
        tmpPermDesc.put("android.permission.STATUS_BAR", R.string.perm_status_bar);
        tmpPermLevels.put("android.permission.SUBSCRIBED_FEEDS_READ", 0);
        tmpPermDesc.put("android.permission.SUBSCRIBED_FEEDS_READ", R.string.perm_subscribed_feeds_read);
        tmpPermLevels.put("android.permission.SUBSCRIBED_FEEDS_WRITE", 2);
        tmpPermDesc.put("android.permission.SUBSCRIBED_FEEDS_WRITE", R.string.perm_subscribed_feeds_write);
        tmpPermLevels.put("android.permission.SYSTEM_ALERT_WINDOW", 1);
        tmpPermDesc.put("android.permission.SYSTEM_ALERT_WINDOW", R.string.perm_system_alert_window);
        tmpPermLevels.put("android.permission.UPDATE_DEVICE_STATS", 2);
        tmpPermDesc.put("android.permission.UPDATE_DEVICE_STATS", R.string.perm_update_device_stats);
        tmpPermLevels.put("android.permission.USE_CREDENTIALS", 0);
        tmpPermDesc.put("android.permission.USE_CREDENTIALS", R.string.perm_use_credentials);
        tmpPermLevels.put("android.permission.USE_SIP", 4);
        tmpPermDesc.put("android.permission.USE_SIP",R.string.perm_use_sip);
        tmpPermLevels.put("android.permission.VIBRATE", 0);
        tmpPermDesc.put("android.permission.VIBRATE", R.string.perm_vibrate);
        tmpPermLevels.put("android.permission.WAKE_LOCK", 0);
        tmpPermDesc.put("android.permission.WAKE_LOCK", R.string.perm_wake_lock);
        tmpPermLevels.put("android.permission.WRITE_APN_SETTINGS", 4);
        tmpPermDesc.put("android.permission.WRITE_APN_SETTINGS", R.string.perm_write_apn_settings);
        tmpPermLevels.put("android.permission.WRITE_CALENDAR", 2);
        tmpPermDesc.put("android.permission.WRITE_CALENDAR", R.string.perm_write_calendar);
        tmpPermLevels.put("android.permission.WRITE_CONTACTS", 2);
        tmpPermDesc.put("android.permission.WRITE_CONTACTS", R.string.perm_write_contacts);
        tmpPermLevels.put("android.permission.WRITE_EXTERNAL_STORAGE", 1);
        tmpPermDesc.put("android.permission.WRITE_EXTERNAL_STORAGE", R.string.perm_write_external_storage);
        tmpPermLevels.put("android.permission.WRITE_GSERVICES", 2);
        tmpPermDesc.put("android.permission.WRITE_GSERVICES", R.string.perm_write_gservices);
        // The write counterpart of the bookmark permission above, under the same browser prefix
        // but at level 2 rather than 1.
        tmpPermLevels.put("com.android.browser.permission.WRITE_HISTORY_BOOKMARKS", 2);
        tmpPermDesc.put("com.android.browser.permission.WRITE_HISTORY_BOOKMARKS", R.string.perm_write_history_bookmarks);
        // WRITE_SECURE_SETTINGS, the sole member of the secure-settings group, has level 4 and its
        // own description id.
        tmpPermLevels.put("android.permission.WRITE_SECURE_SETTINGS", 4);
        tmpPermDesc.put("android.permission.WRITE_SECURE_SETTINGS",R.string.perm_write_secure_settings);
        tmpPermLevels.put("android.permission.WRITE_SETTINGS", 2);
        tmpPermDesc.put("android.permission.WRITE_SETTINGS", R.string.perm_write_settings);
        tmpPermLevels.put("android.permission.WRITE_SMS", 2);
        tmpPermDesc.put("android.permission.WRITE_SMS", R.string.perm_write_sms);
        tmpPermLevels.put("android.permission.WRITE_SYNC_SETTINGS", 2);
        // A second put for a key already present would silently replace the earlier value in a
        // HashMap, so each permission must appear once per map for its level and description to be
        // the ones intended.
        tmpPermDesc.put("android.permission.WRITE_SYNC_SETTINGS", R.string.perm_write_sync_settings);
        
        // Wrapping happens only after every put, so the final fields never refer to a partly
        // filled map. A HashMap keeps no insertion order, so the alphabetical order of the puts
        // above is not preserved in the tables.
        permissionLevels = Collections.unmodifiableMap(tmpPermLevels);
        permissionDescriptions = Collections.unmodifiableMap(tmpPermDesc);
    }

    /**
     * Get the risk level for the requested permission, or 0 if it is unknown.
     * The current method uses a static map from lookup.
     */
    public static int getPermissionLevel(String permission) {
        // containsKey is checked first because get on a missing key returns null, and casting then
        // unboxing null would throw NullPointerException; the maps never change after class
        // loading, so the two lookups agree. A null argument just misses and yields 0.
        return permissionLevels.containsKey(permission) ? 
                ((Integer)permissionLevels.get(permission)).intValue() :
                    0;
    }
    
    /**
     * Get the List of account related permissions
     */
    public static List getAccountPermissions() {
        // Returns the shared unmodifiable list itself rather than a copy, so every caller sees the
        // same instance, ordered GET_ACCOUNTS, MANAGE_ACCOUNTS, AUTHENTICATE_ACCOUNTS,
        // ACCOUNT_MANAGER.
        return accountPermissions;
    }
    
    /**
     * Get the description string resource for the requested permission,
     * or R.string.perm_no_desc if it is unknown.
     */
    public static int getPermissionDescription(String permission) {
        // Uses the same check-then-get pattern as getPermissionLevel; a result equal to
        // R.string.perm_no_desc is how a caller can tell that a permission is absent from the
        // table, which a level of 0 cannot show.
        return permissionDescriptions.containsKey(permission) ?
                ((Integer)permissionDescriptions.get(permission)).intValue() :
                    R.string.perm_no_desc;
    }
    /**
     * Get the List of contact related permissions
     */
    public static List getContactPermissions() {
        // Returns the shared read-only list with READ_CONTACTS before WRITE_CONTACTS.
        return contactPermissions;
    }
    

    /**
     * Get the List of phone related permissions
     */
    public static List getPhonePermissions() {
        // Returns the shared read-only list holding only READ_PHONE_STATE.
        return phonePermissions;
    }
    
    /**
     * Get the List of location related permissions
     */
    public static List getLocationPermissions() {
        // Returns the shared read-only list with ACCESS_COARSE_LOCATION before
        // ACCESS_FINE_LOCATION.
        return locationPermissions;
    }
    
    /**
     * Get the List of SMS related permissions
     */
    public static List getSmsPermissions() {
        // Returns the shared read-only list of six SMS, MMS and WAP push permissions in the order
        // they were added.
        return smsPermissions;
    }
    
    /**
     * Get the List of call related permissions
     */
    public static List getCallPermissions() {
        // Returns the shared read-only list with CALL_PHONE before PROCESS_OUTGOING_CALLS;
        // mutating it throws UnsupportedOperationException.
        return callPermissions;
    }
    
}
