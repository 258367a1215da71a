/*
 * Lazy singleton with no state. getDateAndDayTag looks up the install time from the package
 * manager on every call, using MyApp.getInstance as the context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixvoro.doodle.base.MyApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Tags analytics events with today's date and the user's day since install, e.g. "20240105_day3".
 */
public class DateTagProvider {

    private static DateTagProvider instance;

    public static synchronized DateTagProvider getInstance() {
        if (instance == null) {
            instance = new DateTagProvider();
        }
        return instance;
    }

    public String getDateAndDayTag() {
        long now = System.currentTimeMillis();
        // Fallback: if the lookup fails, the difference is zero and the tag says day1.
        long installed = now;
        Context context = MyApp.getInstance();
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Whole 24-hour spans plus one, so the install day is day1: 50 hours after install gives 2
        // + 1, which is day3.
        long day = TimeUnit.MILLISECONDS.toDays(now - installed) + 1;
        // Formatted in the device's default time zone; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now)) + "_day" + day;
    }
}
