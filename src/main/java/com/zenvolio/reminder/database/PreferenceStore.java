/*
 * Reads and writes the app's settings in the default SharedPreferences, with one public getter or
 * setter per setting. Each of these delegates to a private typed helper. Keys are either literal
 * strings or resolved from string resources. Defaults come from literals, resources or Beverage
 * constants and are returned whenever the key is absent. The class holds no fields and fetches the
 * preferences from the given Context on every call. Doubles are kept in long slots as bit
 * patterns, so a key written by a double setter must be read back through getDouble.
 */
package com.zenvolio.reminder.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.Beverage;

@SuppressWarnings("Convert2Diamond")
public class PreferenceStore {

    // region app state

    public int getAppState(@NonNull final Context context) {
        // Literal key rather than a resource. A fresh install reads 1 until setAppState stores
        // something.
        return getInt(context, "app_state", 1);
    }

    public void setAppState(@NonNull final Context context, int appState) {
        putInt(context, "app_state", appState);
    }

    // endregion

    // region reminder preferences

    public boolean getShowReminder(@NonNull final Context context) {
        // This class has no setter for this key, so the value changes only when other code writes
        // the same resource key. It reads false until then.
        return getBoolean(context, context.getString(R.string.key_show_reminder), false);
    }

    // endregion

    // region intake settings

    public void setTotalIntake(@NonNull final Context context, double intake) {
        // Goes through putDouble, so the long slot holds the value's bit pattern rather than the
        // number itself.
        putDouble(context, "total_intake", intake);
    }

    public double getTotalIntake(@NonNull final Context context) {
        return getDouble(context, "total_intake", 0.);
    }

    public void setNextAlarmInMillis(@NonNull final Context context, long nextAlarmInMillis) {
        putLong(context, "next_alarm_in_millis", nextAlarmInMillis);
    }

    public long getNextAlarmInMillis(@NonNull final Context context) {
        // Stored as a plain long. A missing key reads as 0, which callers cannot tell apart from a
        // stored 0.
        return getLong(context, "next_alarm_in_millis", 0L);
    }

    public void setUpdateAlertTimeMillis(@NonNull final Context context, long nextAlertInMillis) {
        putLong(context, "update_alert_time_millis", nextAlertInMillis);
    }

    public long getUpdateAlertTimeMillis(@NonNull final Context context) {
        // Same rule: 0 when nothing has been stored.
        return getLong(context, "update_alert_time_millis", 0L);
    }

    // endregion

    // region full screen notification

    public String getFullScreenNotificationName(@NonNull final Context context) {
        // The fallback is the empty string, so a stored empty name and no stored name read the
        // same.
        return getString(context, context.getString(R.string.key_full_screen_notification_name), "");
    }
    
    public void setFullScreenNotificationName(@NonNull final Context context, @NonNull String name) {
        putString(context, context.getString(R.string.key_full_screen_notification_name), name);
    }

    // endregion

    // region weather

    public void setWeather(@NonNull final Context context,
                           @NonNull String weather) {

        putString(
                context,
                context.getString(R.string.key_weather),
                weather
        );
    }

    @NonNull
    public String getWeather(@NonNull final Context context) {
        // The fallback is resolved from resources at every read. Nothing is written until
        // setWeather runs.
        return getString(
                context,
                context.getString(R.string.key_weather),
                context.getString(R.string.default_weather)
        );
    }

    // endregion

    // region ad

    public void setLastTimeWhenHalfwayAdShown(@NonNull final Context context, long timestamp) {
        // The key is resolved from resources, so this setter and its getter share it. The
        // timestamp is stored exactly as the caller passes it.
        putLong(
                context,
                context.getString(R.string.key_last_time_when_halfway_ad_shown),
                timestamp
        );
    }

    public long getLastTimeWhenHalfwayAdShown(@NonNull final Context context) {
        // Reads -1 until a timestamp is stored, so callers can tell "never shown" from any stored
        // non-negative time.
        return getLong(
                context,
                context.getString(R.string.key_last_time_when_halfway_ad_shown),
                -1
        );
    }

    // endregion

    // region miscellaneous

    @NonNull
    public String getDateFormat(@NonNull final Context context) {
        // Falls back to the default date resource while no format has been saved.
        return getString(context,
                context.getString(R.string.key_date_format),
                context.getString(R.string.default_date)
        );
    }

    public void setDateFormat(@NonNull final Context context,
                               @NonNull String format) {

        putString(context,
                context.getString(R.string.key_date_format),
                format
        );
    }

    /**
     * Defaults to true, so an unset key reads as enabled. getPro, getPro70 and getThemesAccess
     * default to true in the same way.
     */
    public boolean getNoAd(@NonNull final Context context) {
        return getBoolean(
                context,
                context.getString(R.string.key_no_ad),
                true
        );
    }

    public void setNoAd(@NonNull final Context context, boolean noAd) {
        putBoolean(context, context.getString(R.string.key_no_ad), noAd);
    }

    public boolean getReminderDnd(@NonNull final Context context) {
        return getBoolean(
                context,
                context.getString(R.string.key_reminder_dnd),
                false
        );
    }

    public boolean getFullScreenNotificationSwitch(@NonNull final Context context) {
        return getBoolean(
                context,
                context.getString(R.string.key_full_screen_notification_switch),
                false
        );
    }

    public long getLastOffer(@NonNull final Context context) {
        // Literal key that reads 1 until setLastOffer stores a value.
        return getLong(context, "last_offer", 1L);
    }

    public String getManualIntake(@NonNull final Context context) {
        // Kept as a String with "0" as the default, so callers must parse it themselves.
        // getWorkout and getUserWeight are also stored as text.
        return getString(context,
                context.getString(R.string.key_manual_intake),
                "0"
        );
    }

    public boolean getManualIntakeSwitch(@NonNull final Context context) {
        return getBoolean(
                context,
                context.getString(R.string.key_manual_intake_switch),
                false
        );
    }

    public void setLastOffer(@NonNull final Context context, long lastOffer) {
        putLong(context, "last_offer", lastOffer);
    }

    public boolean isDefaultWeightUnit(@NonNull final Context context) {
        // When nothing is stored, the default resource is returned and compared with itself, so
        // the result is true. Any stored unit that differs from the default string, compared
        // case-sensitively, gives false.
        return getString(
                context,
                context.getString(R.string.key_weight_unit),
                context.getString(R.string.default_weight_unit)
        ).equals(context.getString(R.string.default_weight_unit));
    }

    public boolean isDefaultIntakeUnit(@NonNull final Context context) {
        // Reads the same key and fallback as getGlassCapacityUnit, so both agree on which unit
        // counts as the default.
        return getString(
                context,
                context.getString(R.string.key_glass_capacity_unit),
                context.getString(R.string.default_intake_unit)
        ).equals(context.getString(R.string.default_intake_unit));
    }

    public int getNotificationImportanceCount(@NonNull Context context) {
        // Literal key that starts at 0. setNotificationImportanceCount overwrites the value rather
        // than incrementing it.
        return getInt(
                context,
                "notification_importance_count",
                0
        );
    }

    public void setNotificationImportanceCount(@NonNull final Context context, int count) {

        putInt(
                context,
                "notification_importance_count",
                count
        );
    }

    // endregion

    @NonNull
    public String getFullScreenRingtone(final Context context) {
        return getString(
                context,
                context.getString(R.string.key_full_screen_ringtone),
                ""
        );
    }

    public void setFullScreenRingtone(@NonNull final Context context,
                                      @NonNull String ringtone) {
        putString(
                context,
                context.getString(R.string.key_full_screen_ringtone),
                ringtone
        );
    }

    public void setPro(@NonNull final Context context, boolean pro) {
        // Overwrites the stored flag. After setPro(false), getPro returns false instead of its
        // true default.
        putBoolean(context, context.getString(R.string.key_pro), pro);
    }

    public boolean getPro(@NonNull final Context context) {
        return getBoolean(
                context,
                context.getString(R.string.key_pro),
                true
        );
    }

    public boolean getPro70(@NonNull final Context context) {
        return getBoolean(
                context,
                context.getString(R.string.key_pro70),
                true
        );
    }

    public void setPro70(@NonNull final Context context, boolean pro70) {
        putBoolean(context, context.getString(R.string.key_pro70), pro70);
    }

    public boolean getThemesAccess(@NonNull final Context context) {
        return getBoolean(
                context,
                context.getString(R.string.key_themes_access),
                true
        );
    }

    public boolean isProVisited(@NonNull final Context context) {
        // Nothing in this class can clear this flag. setProVisited can only store true, so once
        // set it stays true.
        return getBoolean(context, "is_pro_visited", false);
    }

    public void setProVisited(@NonNull final Context context) {
        putBoolean(context, "is_pro_visited", true);
    }

    public void setThemesAccess(@NonNull final Context context, boolean access) {
        putBoolean(context, context.getString(R.string.key_themes_access), access);
    }

    public boolean isTargetSheetShown(@NonNull final Context context) {
        return getBoolean(context, "is_target_sheet_shown", false);
    }

    public void setTargetSheetShown(@NonNull final Context context) {
        // Like setProVisited, this can only write true.
        putBoolean(context, "is_target_sheet_shown", true);
    }

    // region unit

    public String getGlassCapacityUnit(final Context context) {
        // Falls back to the same default-unit string that isDefaultIntakeUnit compares against.
        return getString(
                context,
                context.getString(R.string.key_glass_capacity_unit),
                context.getString(R.string.default_intake_unit)
        );
    }

    public void setGlassCapacityUnit(@NonNull final Context context,
                                     @NonNull String unit) {

        putString(
                context,
                context.getString(R.string.key_glass_capacity_unit),
                unit
        );
    }

    @NonNull
    public String getWeightUnit(@NonNull final Context context) {
        // Falls back to the same default-unit string that isDefaultWeightUnit compares against.
        return getString(
                context,
                context.getString(R.string.key_weight_unit),
                context.getString(R.string.default_weight_unit)
        );
    }

    public void setWeightUnit(@NonNull final Context context, @NonNull String unit) {
        putString(
                context,
                context.getString(R.string.key_weight_unit),
                unit
        );
    }

    // endregion

    // region time

    @NonNull
    public String getWorkout(@NonNull final Context context) {
        return getString(
                context,
                context.getString(R.string.key_workout),
                "0"
        );
    }

    public void setWorkout(@NonNull final Context context, @NonNull String hours) {
        // Stored verbatim as text. Nothing here checks that hours parses as a number.
        putString(
                context,
                context.getString(R.string.key_workout),
                hours
        );
    }

    public boolean getHour24(@NonNull final Context context) {
        return getBoolean(
                context,
                context.getString(R.string.key_hour_24),
                false
        );
    }

    public void setHour24(@NonNull final Context context, boolean is24) {
        putBoolean(
                context,
                context.getString(R.string.key_hour_24),
                is24
        );
    }

    public int getAlarmId(@NonNull final Context context) {
        // Literal key with a default of 0.
        return getInt(context, "alarm_id", 0);
    }

    public void setAlarmId(@NonNull final Context context, int alarmId) {
        putInt(context, "alarm_id", alarmId);
    }

    public int getSleepHour(@NonNull final Context context) {
        // The fallback comes from an integer resource. Once a value is stored, it wins over any
        // later change to that resource. The sleep-minute, wakeup and theme getters follow the
        // same pattern.
        return getInt(
                context,
                context.getString(R.string.key_sleep_hour),
                context.getResources().getInteger(R.integer.default_sleep_hour)
        );
    }

    public void setSleepHour(@NonNull final Context context, int hour) {
        putInt(context, context.getString(R.string.key_sleep_hour), hour);
    }

    public int getSleepMinute(@NonNull final Context context) {
        return getInt(
                context,
                context.getString(R.string.key_sleep_minute),
                context.getResources().getInteger(R.integer.default_sleep_minute)
        );
    }

    public void setSleepMinute(@NonNull final Context context, int minute) {
        putInt(context, context.getString(R.string.key_sleep_minute), minute);
    }

    public int getWakeupHour(@NonNull final Context context) {
        return getInt(
                context,
                context.getString(R.string.key_wakeup_hour),
                context.getResources().getInteger(R.integer.default_wakeup_hour)
        );
    }

    public void setWakeupHour(@NonNull final Context context, int hour) {
        putInt(context, context.getString(R.string.key_wakeup_hour), hour);
    }

    public int getWakeupMinute(@NonNull final Context context) {
        return getInt(
                context,
                context.getString(R.string.key_wakeup_minute),
                context.getResources().getInteger(R.integer.default_wakeup_minute)
        );
    }

    public void setWakeupMinute(@NonNull final Context context, int minute) {
        putInt(context, context.getString(R.string.key_wakeup_minute), minute);
    }

    // endregion

    public String getUserWeight(@NonNull final Context context) {
        return getString(
                context,
                context.getString(R.string.key_user_weight),
                ""
        );
    }

    public void setUserWeight(@NonNull final Context context, @NonNull String weight) {
        putString(
                context,
                context.getString(R.string.key_user_weight),
                weight
        );
    }

    // region theme

    public void setTheme(@NonNull final Context context, int theme) {
        putInt(context, context.getString(R.string.key_theme), theme);
    }

    public int getTheme(@NonNull final Context context) {
        return getInt(
                context,
                context.getString(R.string.key_theme),
                context.getResources().getInteger(R.integer.default_theme)
        );
    }

    // endregion

    // region notification

    public void setRingtone(@NonNull final Context context, @NonNull String ringtone) {
        putString(
                context,
                context.getString(R.string.key_ringtone),
                ringtone
        );
    }

    public String getNotificationRingtone(@NonNull final Context context) {
        return getString(
                context,
                context.getString(R.string.key_notification_ringtone),
                ""
        );
    }

    public void setNotificationRingtone(@NonNull final Context context,
                                        @NonNull String ringtone) {

        putString(
                context,
                context.getString(R.string.key_notification_ringtone),
                ringtone
        );
    }

    public String getNotificationRingtoneName(@NonNull final Context context) {
        return getString(
                context,
                context.getString(R.string.key_notification_ringtone_name),
                ""
        );
    }

    public void setNotificationRingtoneName(@NonNull final Context context,
                                            @NonNull String ringtoneName) {

        putString(
                context,
                context.getString(R.string.key_notification_ringtone_name),
                ringtoneName
        );
    }

    public int getNotificationIntakeType1(@NonNull final Context context) {
        // Defaults to Beverage.TYPE_WATER_MEDIUM_GLASS. The second and third slots default to
        // TYPE_WATER_GLASS and TYPE_WATER_LARGE_GLASS.
        return getInt(
                context,
                context.getString(R.string.key_notification_intake_type_1),
                Beverage.TYPE_WATER_MEDIUM_GLASS
        );
    }

    public void setNotificationIntakeType1(@NonNull final Context context, int intakeType) {

        putInt(
                context,
                context.getString(R.string.key_notification_intake_type_1),
                intakeType
        );
    }

    public int getNotificationIntakeType2(@NonNull final Context context) {
        return getInt(
                context,
                context.getString(R.string.key_notification_intake_type_2),
                Beverage.TYPE_WATER_GLASS
        );
    }

    public void setNotificationIntakeType2(@NonNull final Context context, int intakeType) {

        putInt(
                context,
                context.getString(R.string.key_notification_intake_type_2),
                intakeType
        );
    }

    public int getNotificationIntakeType3(@NonNull final Context context) {
        return getInt(
                context,
                context.getString(R.string.key_notification_intake_type_3),
                Beverage.TYPE_WATER_LARGE_GLASS
        );
    }

    public void setNotificationIntakeType3(@NonNull final Context context, int intakeType) {

        putInt(
                context,
                context.getString(R.string.key_notification_intake_type_3),
                intakeType
        );
    }

    public double getNotificationIntakeValue1(@NonNull final Context context,
                                              boolean isDefaultUnit) {

        // The fallback depends on the caller's flag: true gives 150.0 and false gives 147.867648.
        // A stored value is returned unchanged whichever flag is passed, so the flag only matters
        // while the key is absent.
        double defaultValue = isDefaultUnit ?
                150.0 :
                147.867648;

        return getDouble(
                context,
                context.getString(R.string.key_notification_intake_value_1),
                defaultValue
        );
    }

    public void setNotificationIntakeValue1(@NonNull final Context context, double value) {
        putDouble(
                context,
                context.getString(R.string.key_notification_intake_value_1),
                value
        );
    }

    public boolean hasNotificationIntakeValue1(@NonNull final Context context) {
        // getNotificationIntakeValue1 always returns a number, either stored or default, so
        // contains is the only way to tell the two apart. Only the first value has such a check.
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .contains(
                        context.getString(R.string.key_notification_intake_value_1)
                );
    }

    public String getNotificationIntakeId1(@NonNull final Context context) {
        // Ids are stored as strings. The defaults are "3", "4" and "5" for the three slots.
        return getString(
                context,
                context.getString(R.string.key_notification_intake_id_1),
                "3"
        );
    }

    public double getNotificationIntakeValue2(@NonNull final Context context,
                                              boolean isDefaultUnit) {

        // Same rule as slot one: 250.0 when isDefaultUnit is true, otherwise 251.375001.
        double defaultValue = isDefaultUnit ?
                250.0 :
                251.375001;

        return getDouble(
                context,
                context.getString(R.string.key_notification_intake_value_2),
                defaultValue
        );
    }

    public void setNotificationIntakeValue2(@NonNull final Context context, double value) {
        putDouble(
                context,
                context.getString(R.string.key_notification_intake_value_2),
                value
        );
    }

    public String getNotificationIntakeId2(@NonNull final Context context) {
        return getString(
                context,
                context.getString(R.string.key_notification_intake_id_2),
                "4"
        );
    }

    public double getNotificationIntakeValue3(@NonNull final Context context,
                                              boolean isDefaultUnit) {

        // Same rule again: 300.0 or 295.735296.
        double defaultValue = isDefaultUnit ?
                300.0 :
                295.735296;

        return getDouble(
                context,
                context.getString(R.string.key_notification_intake_value_3),
                defaultValue
        );
    }

    public void setNotificationIntakeValue3(@NonNull final Context context, double value) {
        putDouble(
                context,
                context.getString(R.string.key_notification_intake_value_3),
                value
        );
    }

    public String getNotificationIntakeId3(@NonNull final Context context) {
        return getString(
                context,
                context.getString(R.string.key_notification_intake_id_3),
                "5"
        );
    }

    // endregion

    public boolean getIntakeFromNotification(@NonNull final Context context) {
        // getResources().getString resolves the same key as context.getString in the setter, so
        // the reader and writer use one key. Defaults to true.
        return getBoolean(
                context,
                context.getResources().getString(R.string.key_intake_from_notification),
                true
        );
    }

    public void setIntakeFromNotification(@NonNull final Context context,
                                          boolean intakeFromNotification) {

        putBoolean(
                context,
                context.getString(R.string.key_intake_from_notification),
                intakeFromNotification
        );
    }

    // region get methods

    @NonNull
    private String getString(@NonNull final Context context,
                             @SuppressWarnings("SameParameterValue") @NonNull String key,
                             @NonNull String defaultValue) {

        // defaultValue comes back only when the key is absent. A key stored with a different type
        // makes SharedPreferences throw ClassCastException.
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(key, defaultValue);
    }

    private int getInt(@NonNull final Context context,
                       @SuppressWarnings("SameParameterValue") @NonNull String key,
                       int defaultValue) {

        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt(key, defaultValue);
    }

    // doubles are stored as their long bit pattern
    private double getDouble(@NonNull final Context context,
                             @SuppressWarnings("SameParameterValue") @NonNull String key,
                             double defaultValue) {

        // The default is converted to bits before the lookup, so the missing-key path decodes back
        // to exactly defaultValue. For example, 150.0 becomes 0x4062C00000000000, and
        // longBitsToDouble turns that back into 150.0. Reading the same key with getLong would
        // return that large integer, not 150.
        return Double.longBitsToDouble(
                PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .getLong(key, Double.doubleToLongBits(defaultValue))
        );
    }

    private long getLong(@NonNull final Context context,
                         @SuppressWarnings("SameParameterValue") @NonNull String key,
                         long defaultValue) {

        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(key, defaultValue);
    }

    private boolean getBoolean(@NonNull final Context context,
                               @NonNull String key,
                               boolean defaultValue) {

        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(key, defaultValue);
    }

    // endregion

    // region put methods

    private void putString(@NonNull final Context context,
                           @NonNull String key,
                           @NonNull String value) {

        // Each setter gets a fresh editor and changes a single key. Two setters called in a row
        // are two separate apply calls, not one atomic change.
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();

        editor.putString(key, value);

        // apply updates the in-memory map at once, so a get that follows sees the new value. The
        // disk write runs asynchronously and reports no failure.
        editor.apply();
    }

    private void putInt(@NonNull final Context context, @NonNull String key, int value) {

        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();

        editor.putInt(key, value);

        editor.apply();
    }

    // doubles are stored as their long bit pattern
    private void putDouble(@NonNull final Context context, @NonNull String key, double value) {

        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();

        // Raw bits keep any NaN payload, while getDouble converts its default with
        // doubleToLongBits. Every non-NaN value round-trips exactly, and a stored NaN still reads
        // back as NaN.
        editor.putLong(key, Double.doubleToRawLongBits(value));

        editor.apply();
    }

    private void putLong(@NonNull final Context context, @NonNull String key, long value) {

        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();

        editor.putLong(key, value);

        editor.apply();
    }

    private void putBoolean(@NonNull final Context context,
                            @NonNull final String key,
                            boolean value) {

        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit();

        editor.putBoolean(key, value);

        editor.apply();
    }

    // endregion
}
