package com.zallator.meddocket.logs;

import android.content.Context;
import android.util.Log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

import java.io.File;
import java.io.IOException;

/**
 * Sends log4j output to MEDDOCKET_LOGS/logs/meddocketlog4J.txt under the app's external files
 * folder, the file SettingsFragment attaches to its diagnostic e-mail. Constructing it creates the
 * file (and its folders) and adds the appender to the root logger.
 */
public class ConfigureLog4J {

	private static final String TAG = "ConfigureLog4J";
	private static final String LOG_FILE = "MEDDOCKET_LOGS" + File.separator + "logs" + File.separator + "meddocketlog4J.txt";

	public ConfigureLog4J(Context context) {
		File logFile = new File(context.getExternalFilesDir(null), LOG_FILE);
		try {
			Logger root = Logger.getRootLogger();
			// Each construction adds one more appender to the root logger. The pattern writes
			// second-precision time, the level padded to five characters and the last segment of
			// the logger name, e.g. "INFO  SettingsFragment - msg".
			root.addAppender(new RollingFileAppender(new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} %-5p %c{1} - %m%n"),
					logFile.getAbsolutePath()));
			// DEBUG lets every level from DEBUG upward reach the file.
			root.setLevel(Level.DEBUG);
		} catch (IOException e) {
			// If the file cannot be opened, this only goes to logcat and the app runs on without
			// file logging.
			Log.e(TAG, "Cannot open " + logFile, e);
		}
	}
}
