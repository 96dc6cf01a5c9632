package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import Logger.util.Utils;

import com.torvitix.dromos.HostedDromosApplication;
import com.torvitix.dromos.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Job 18: at start the app removes log files older than 7 days from its Logs folder and, with the
 * storage permission, writes its log lines to the day's file there and a crash report for each
 * uncaught exception. The app's logger is set up once a JVM, by the first start: that test runs first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(application = LogsJobTest.PhoneWithOldLogs.class)
public class LogsJobTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * The phone as earlier runs left it before this start: storage permission granted, and the
     * Logs folder holding a 10-day-old and a 2-day-old day file. Then the app starts as usual.
     */
    public static class PhoneWithOldLogs extends HostedDromosApplication {
        @Override
        public void onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            logsFolder(this).mkdirs();
            try {
                for (String name : new String[]{"old.txt", "recent.txt"}) {
                    File file = new File(logsFolder(this), name);
                    Files.write(file.toPath(), "earlier run\n".getBytes());
                    file.setLastModified(System.currentTimeMillis() - (name.equals("old.txt") ? 10 : 2) * DAY);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    private static File logsFolder(Context context) {
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + "/Logs");
    }

    @Test
    public void startCleansOldLogsAndWritesTodaysFileAndCrashReports() throws Exception {
        assertFalse(new File(logsFolder(app()), "old.txt").exists());
        assertTrue(new File(logsFolder(app()), "recent.txt").exists());
        File today = new File(logsFolder(app()), new SimpleDateFormat("dd-MM-yy").format(new Date()) + ".txt");
        assertTrue(new String(Files.readAllBytes(today.toPath())).contains("Application class initiated."));

        assertCrashReported("worker failed");

        // The user deletes the Logs folder with a file manager; the next crash report makes it again.
        for (File file : logsFolder(app()).listFiles()) {
            file.delete();
        }
        assertTrue(logsFolder(app()).delete());
        assertCrashReported("second worker failed");
    }

    /** A worker thread fails: one crash report in the Logs folder tells why. */
    private static void assertCrashReported(String message) throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        worker.start();
        worker.join();
        File[] crashes = logsFolder(app()).listFiles((folder, name) -> name.startsWith("crash_"));
        assertEquals(1, crashes.length);
        assertTrue(new String(Files.readAllBytes(crashes[0].toPath())).contains(message));
    }

    /** The web service pattern stamps date T time and zone. */
    @Test
    public void webServiceTimestampFormats() {
        assertTrue(Utils.getDateForPattern(System.currentTimeMillis(), Utils.WEB_SERVICE_TIMESTAMP_PATTERN)
                .matches("\\d{8}T\\d{6}[+-]\\d{4}"));
    }
}
