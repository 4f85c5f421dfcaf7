/*
 * Static helpers used across the reminder app: intents that open email, sharing and store pages;
 * device checks for network, installer and installed packages; date and time formatting;
 * conversions for volume and weight plus daily water targets; and reporting to Crashlytics and
 * Firebase Analytics. The class holds no mutable state, and each helper takes what it needs,
 * usually a Context, as a parameter. Many lookups catch exceptions and return a fallback such as
 * false, 0, an empty string or the current time instead of throwing. The intent helpers either log
 * or show a toast when no app can take the request.
 */
package com.zenvolio.reminder.database;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvolio.reminder.R;
import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.task.BuildSupportInfoTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AppUtils {
    /**
     * Tag that formatNow and formatDate pass to logException along with their message.
     */
    private static final String TAG = "com.zenvolio.reminder.d.n";

    /**
     * The email is built only after BuildSupportInfoTask finishes, inside its callback, so the
     * body always starts with the gathered support info. ACTION_SENDTO with a mailto URI limits
     * the choice to email apps. When none resolves, a toast is shown instead of letting
     * startActivity throw.
     */
    public static void sendFeedbackEmail(Context context, String subject, @Nullable String message) {
        new BuildSupportInfoTask(new BuildSupportInfoTask.Callback() {
            @Override
            public void onResult(String supportInfo) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:feedback@support.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // A non-null message is appended after a blank line, for example "info\n\nhello".
                // A null message leaves the support info alone.
                intent.putExtra(Intent.EXTRA_TEXT, supportInfo + ((message != null) ? ("\n\n" + message) : ""));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, context.getString(R.string.share_no_app), Toast.LENGTH_LONG).show();
                }
            }
        }).execute(context);
    }

    public static void sendEmail(Context context, String subject) {
        sendFeedbackEmail(context, subject, null);
    }

    /**
     * Opens the store listing through its web URL, so any app that handles the link can open it.
     * If none exists, the ActivityNotFoundException is only reported to Crashlytics and the user
     * sees nothing.
     */
    public static void openPlayStorePage(Context context) {
        try {
            String packageName = context.getPackageName();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } catch (ActivityNotFoundException noStore) {
            logThrowable(noStore);
        }
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (manager == null)
            return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only Wi-Fi and mobile count as connected; any other active network type, or no active
        // network, returns false.
        return info != null && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isInstalledFromPlayStore(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // Compares the installer's package name with the Play Store's. A null or empty
            // installer name, as with sideloaded installs, or any exception, gives false.
            return !TextUtils.isEmpty(installer) && installer.equals("com.android.vending");
        } catch (Exception e) {
            return false;
        }
    }

    public static void openProVersionStore(Context context) {
        try {
            String packageName = "com.zenvolio.reminder.pro";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } catch (ActivityNotFoundException noStore) {
            logThrowable(noStore);
        }
    }

    /**
     * Null or non-numeric text yields AppConfig.INVALID_VALUE instead of an exception.
     */
    public static double parseDouble(String value) {
        double amount;
        try {
            amount = Double.valueOf(value);
        } catch (Exception e) {
            amount = AppConfig.INVALID_VALUE;
        }

        return amount;
    }

    /**
     * Keeps at most one fraction digit and drops a trailing zero, with no grouping separators:
     * 12.34 gives "12.3", 5.0 gives "5", 1234.56 gives "1234.6".
     */
    public static String formatDecimal(double value) {
        return new DecimalFormat("##.#").format(value);
    }

    /**
     * Returns only the extra amount for the temperature, not base plus extra. For example, base
     * 2000 with "Hot" gives 400. Any unlisted label gives 0, and a null label throws a
     * NullPointerException from the switch.
     */
    public static double applyTemperatureFactor(double base, String temperature) {
        switch (temperature) {
            case "Warm":
                return base * 0.1; // 10%
            case "Hot":
                return base * 0.2; // 20%
            case "Cold":
                return base * 0.05; // 5%
            default:
                return 0.0;
        }
    }

    /**
     * When isMetric is true the amount passes through unchanged; otherwise it is divided by
     * 29.5735, so 500 becomes about 16.9.
     */
    public static double convertMlToOunces(boolean isMetric, double amount) {
        return isMetric ? amount : mlToOunces(amount);
    }

    public static double convertOuncesToMl(boolean isMetric, double amount) {
        return isMetric ? amount : ouncesToMl(amount);
    }

    public static void shareText(Context context, String sampleText) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, sampleText);
        intent.setType("text/plain");
        // Checks that some app accepts plain text before showing the chooser, which is titled with
        // the share menu string.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.navigation_menu_share)));
        } else {
            Toast.makeText(context, context.getString(R.string.share_no_app), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Locale.US keeps digits and month names the same whatever the device language. An invalid
     * pattern throws IllegalArgumentException, which is logged, and "" is returned.
     */
    public static String formatNow(String format) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(format, Locale.US);
            Calendar c = Calendar.getInstance();
            return fmt.format(c.getTime());
        } catch (Exception f) {
            logException(f, TAG, "Format - " + format);
            return "";
        }
    }

    public static boolean isRecent(long time) {
        try {
            long delta = System.currentTimeMillis() - time;
            // Whole days elapsed, truncated: 36 hours gives 1. A future time gives a negative
            // count, which still passes the MAX_DAYS check.
            int days = (int) (delta / (24 * 60 * 60 * 1000));
            return days < AppConfig.MAX_DAYS;
        } catch (Exception f) {
            return false;
        }
    }

    public static String formatDate(String format, Date date) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(format, Locale.US);
            return fmt.format(date);
        } catch (Exception f) {
            logException(f, TAG, "Format - " + format + ", Date - " + date);
            return "";
        }
    }

    /**
     * A new Random is made on each call and one of the ten strings is picked with equal chance.
     */
    public static String getRandomPraise(Context context) {
        List<String> items = new ArrayList<>();
        items.add(context.getString(R.string.congratulations));
        items.add(context.getString(R.string.champ));
        items.add(context.getString(R.string.hydrated));
        items.add(context.getString(R.string.fantastic_job));
        items.add(context.getString(R.string.bravo));
        items.add(context.getString(R.string.superb));
        items.add(context.getString(R.string.amaizing));
        items.add(context.getString(R.string.excellent));
        items.add(context.getString(R.string.great_job));
        items.add(context.getString(R.string.happy));
        return items.get(new Random().nextInt(items.size()));
    }

    /**
     * Converts a 24-hour clock value to 12-hour text unless is24HourView is set. For example, 0:05
     * gives "12:05 AM", 12:30 gives "12:30 PM" because 12 is kept, and 15:07 gives "03:07 PM".
     */
    public static String formatTime(int hour, int minute, boolean is24HourView) {
        if (is24HourView) {
            return formatHourMinute(hour, minute);
        }

        String suffix = " AM";
        int newHour = hour;
        if (newHour >= 12) {
            suffix = " PM";
            if (newHour > 12) {
                newHour -= 12;
            }
        } else {
            if (newHour == 0) {
                newHour = 12;
            }
        }

        return formatHourMinute(newHour, minute) + suffix;
    }

    private static String formatHourMinute(int hour, int minute) {
        // Zero-pads both fields to two digits; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    public static void styleSnackbar(Snackbar snackbar, Context context) {
        TypedValue background = new TypedValue();
        // resolveRefs is true, so the data field holds the final colour value rather than a
        // resource reference.
        context.getTheme().resolveAttribute(R.attr.snackBarBackgroundColor, background, true);
        int backgroundColor = background.data;

        TypedValue colors = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.snackBarTextColor, colors, true);
        int textColor = colors.data;

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(backgroundColor);
        // Relies on the support library's snackbar_text id to reach the message view inside the
        // Snackbar layout.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(textColor);
    }

    public static void logThrowable(Throwable exception) {
        Crashlytics.logException(exception);
    }

    public static void logException(Exception exception, String tag, String message) {
        Crashlytics.logException(exception);
        Crashlytics.log(message);
    }

    /**
     * Falls back to the current time if package info can't be read, so daysSince on the result
     * would then give 0.
     */
    public static long getInstallTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    public static int daysSince(Context context, long timestamp) {
        try {
            long delta = System.currentTimeMillis() - timestamp;
            // Same truncating day count as isRecent: 47 hours gives 1.
            return (int) (delta / (24 * 60 * 60 * 1000));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, which is caught and
     * turned into false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInPast(Calendar c) {
        try {
            Calendar localCopy = Calendar.getInstance();
            // True only when the given calendar is strictly earlier than now; an equal instant
            // gives false.
            return localCopy.compareTo(c) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null in three cases: the stream is null, it yields no bytes, or reading fails.
     * Otherwise it returns all bytes read.
     */
    @Nullable
    static byte[] readStream(InputStream is) {
        byte[] byteArray = null;

        if(is != null) {
            BufferedInputStream bis = null;
            byte[] data = null;
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                bis = new BufferedInputStream(is);
                data = new byte[4096];

                // Reads in 4096-byte chunks until read returns -1, writing only the n bytes
                // actually filled on each pass.
                for (int n; (n = bis.read(data)) >= 0; ) {
                    buf.write(data, 0, n);
                }

                if (buf.size() > 0) {
                    byteArray = buf.toByteArray();
                }
            } catch (Exception e) {
                e.fillInStackTrace();
                // on a failed read nothing is handed back
                byteArray = null;
            } finally {
                // Closing the buffered wrapper also closes the stream passed in, so the caller
                // must not reuse it.
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                }
            }
        }

        return byteArray;
    }

    public static String formatTimestamp(long timestamp) {
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        c.setTimeInMillis(timestamp);
        // Day comes first in the output pattern, for example "05-03-2021"-style dates followed by
        // hour, minute and second.
        return DateFormat.format("dd-MM-yyyy hh:mm:ss", c).toString();
    }

    public static void logAnalyticsEvent(Context context, String eventName, Bundle bundle) {
        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);
        fa.logEvent(eventName, bundle);
    }

    /**
     * Returns from minus to, so it is positive when from is later. For example, from = 600000 and
     * to = 0 gives 10. TimeUnit truncates partial minutes toward zero.
     */
    public static int minutesBetween(long from, long to) {
        long diffInMillis = from - to;
        return (int) TimeUnit.MILLISECONDS.toMinutes(diffInMillis);
    }

    /**
     * Advances a Calendar day constant by one and wraps Saturday to Sunday. Any value outside
     * SUNDAY..SATURDAY returns MONDAY.
     */
    public static int shiftWeekdayForward(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return Calendar.MONDAY;
            case Calendar.MONDAY:
                return Calendar.TUESDAY;
            case Calendar.TUESDAY:
                return Calendar.WEDNESDAY;
            case Calendar.WEDNESDAY:
                return Calendar.THURSDAY;
            case Calendar.THURSDAY:
                return Calendar.FRIDAY;
            case Calendar.FRIDAY:
                return Calendar.SATURDAY;
            case Calendar.SATURDAY:
                return Calendar.SUNDAY;
            default:
                return Calendar.MONDAY;
        }
    }

    public static double kgToPounds(double kg) {
        // For example, 70 kg gives about 154.32 lb. poundsToKg divides by the same factor, so the
        // two functions reverse each other.
        return kg * 2.20462;
    }

    /**
     * Maps each water container type to its small notification drawable. Unknown types share the
     * icon used for TYPE_WATER_GLASS.
     */
    public static int getNotificationIcon(int type) {
        if (type == Beverage.TYPE_WATER_CUP) {
            return R.drawable.notification_cup;
        } else if (type == Beverage.TYPE_WATER_SMALL_GLASS) {
            return R.drawable.notification_glass_small;
        } else if (type == Beverage.TYPE_WATER_MEDIUM_GLASS) {
            return R.drawable.notification_glass_medium;
        } else if (type == Beverage.TYPE_WATER_GLASS) {
            return R.drawable.notification_glass;
        } else if (type == Beverage.TYPE_WATER_LARGE_GLASS) {
            return R.drawable.notification_glass_large;
        } else if (type == Beverage.TYPE_WATER_BIGGEST_GLASS) {
            return R.drawable.notification_glass_biggest;
        } else if (type == Beverage.TYPE_WATER_JUG) {
            return R.drawable.notification_jug;
        } else if (type == Beverage.TYPE_WATER_BOTTLE) {
            return R.drawable.notification_bottle;
        } else {
            return R.drawable.notification_glass;
        }
    }

    public static double poundsToKg(double pounds) {
        return pounds / 2.20462;
    }

    /**
     * Steps a Calendar day constant back by one and wraps Sunday to Saturday. Any value outside
     * SUNDAY..SATURDAY returns SUNDAY.
     */
    public static int shiftWeekdayBack(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return Calendar.SATURDAY;
            case Calendar.MONDAY:
                return Calendar.SUNDAY;
            case Calendar.TUESDAY:
                return Calendar.MONDAY;
            case Calendar.WEDNESDAY:
                return Calendar.TUESDAY;
            case Calendar.THURSDAY:
                return Calendar.WEDNESDAY;
            case Calendar.FRIDAY:
                return Calendar.THURSDAY;
            case Calendar.SATURDAY:
                return Calendar.FRIDAY;
            default:
                return Calendar.SUNDAY;
        }
    }

    public static double workoutToMl(double workout) {
        // Scales linearly by 11.66, so an input of 30 gives 349.8 ml.
        return workout * 11.66;
    }

    /**
     * 29.5735 ml per ounce; ouncesToMl multiplies by the same factor, so 8 oz gives about 236.6
     * ml.
     */
    public static double mlToOunces(double ml) {
        return ml / 29.5735;
    }

    public static double ouncesToMl(double oz) {
        return oz * 29.5735;
    }

    public static double weightToTargetMl(double kg) {
        // One litre for every 30 kg of body weight: 60 kg gives 2000 ml, and 75 kg gives 2500 ml.
        return (kg / 30) * 1000;
    }
}
