package Logger;

import java.util.Vector;

/**
 * This is a redirector for log requests.<br>
 * It uses ILogger interface to abstract out various log handlers.<br>
 * <br>
 * Different ILoggers can be added using the Log.addLogger() method. log() method redirects to all the registered ILogger.log() method.<br>
 * All log entries are identified using a label.<br>
 * It also has got Log levels to filter out the less-important logs.
 * <br>
 */

public abstract class Log {
	
	/**
	 * Use this constant to set the ALL levels at a time.
	 */
    public static final int ALL = 1;//for All Logs
    /**
     * Use this constant to set the VERBOSE level.
     */
    public static final int VERBOSE = 2;//for VERBOSE
    /**
     * Use this constant to set the DEBUG level.
     */
    public static final int DEBUG = 3;//for DEBUG
    /**
     * Use this constant to set the INFO level.
     */
    public static final int INFO = 4;//for INFO
    /**
     * Use this constant to set the WARN level.
     */
    public static final int WARN = 5;//for w
    /**
     * Use this constant to set the ERROR level.
     */
    public static final int ERROR = 6;//for e
    /**
     * Use this constant to set the FATAL level.
     */
    public static final int FATAL = 7;//for fatal error

    /**
     * Loggers receive only levels strictly above this value. With the default ALL, VERBOSE and
     * higher pass, but ALL-level messages never reach loggers.
     */
    private static int _minLogLevel = ALL;
    private static Vector<ILogger> _allLoggers = new Vector<ILogger>();

    //Label for all logs...(in text)
 private static final String[] _logLevelLabels = _makeLogLabels();

    /**
     * Size 8 so the constants 1..7 index directly. Index 0 stays null.
     */
    private static final String[] _makeLogLabels() {
        String labels[] = new String[8];
        labels[ALL] = " a: ";
        labels[ALL+1] = " v: ";
        labels[ALL+2] = " d: ";
        labels[ALL+3] = " i: ";
        labels[ALL+4] = " w: ";
        labels[ALL+5] = " e: ";
        labels[ALL+6] = " f: ";
        return labels;
    }

   
    /**
     * Levels 1..7 return their label and 0 returns " 0: ". A negative level or one above 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getLogLabel(int logLevel) {
        //String label is intialized with the label of the level
    	String label = _logLevelLabels[logLevel];
        if(null != label) {
            return label;
        }
        return " " + logLevel + ": ";
    }

    
    /**
     * Logs message with given level.
     * System shall log this in all suscribed logger services.
     * 
     * @param level Level of the log message.
     * @param message Log message.
     */
    public static void log(int level, String message) {
        if(null == message) {
            return;
        }
        // Runs before the level filter, so logcat sees every call whatever _minLogLevel is.
        printLogOnLogcat(level, message);
        if(_minLogLevel >= level) {//based on level genertaing log
            //ignore
            return;
        }
        // The size is read once, before the loop; holding the vector's lock keeps removeLogger
        // from shrinking it meanwhile.
        synchronized (_allLoggers) {
            int count = _allLoggers.size();
            if(count < 1) {
                return;
            }
            // E.g. INFO with "hello" becomes " i: hello".
            String logEntry = new StringBuilder(getLogLabel(level)).append(message).toString();
            //Iterate through all loggers 
            for(int index = 0; index < count; index++){
           		_allLoggers.elementAt(index).log(level, logEntry);//genertaing a log at a time from all loggers 
            }
        }
   
    }

    /**
     * Print log on the logcat based on log level and message.
     * 
     * @param level Level of the log message.
     * @param message Log message.
     */
    private static void printLogOnLogcat(int level, String message) {
        // ALL prints as debug and FATAL as error. Unknown levels are not printed.
        switch (level) {
        case Log.ALL:
            android.util.Log.d(InfoProvider.getPackageName(), message);
            break;
        case Log.DEBUG:
            android.util.Log.d(InfoProvider.getPackageName(), message);
            break;
        case Log.VERBOSE:
            android.util.Log.v(InfoProvider.getPackageName(), message);
            break;
        case Log.INFO:
            android.util.Log.i(InfoProvider.getPackageName(), message);
            break;
        case Log.WARN:
            android.util.Log.w(InfoProvider.getPackageName(), message);
            break;
        case Log.ERROR:
            android.util.Log.e(InfoProvider.getPackageName(), message);
            break;
        case Log.FATAL:
            android.util.Log.e(InfoProvider.getPackageName(), message);
            break;
        default:
            break;
	}
    }
    
    /**
     * Set log level.
     * 
     * @param level Use Log.* constants.
     */
    public static void setMinLogLevel(int level){
    	//system forwards to the loggers only messages whose level is above _minLogLevel 
        if (Log.ALL<=level && level<=Log.FATAL) {//DATA TYPE REQUIRES Mimimum level all logs(a) to Maximum level fatal(f);
        	 // Out-of-range values are ignored and the previous level is kept. FATAL blocks every
        	 // logger, since no level exceeds 7.
        	 _minLogLevel = level;
        }
    }
   
    /**
     * Adds logger if it has not been added before.
     * 
     * @param logger new logger to be added.
     */
    public static void addLogger(ILogger logger) {
        // Duplicates are detected with equals().
        if(false == _allLoggers.contains(logger)) {
            _allLoggers.addElement(logger);
        }
    }

    /**
     * Removes logger if it has been already added before.
     * 
     * @param logger logger to be removed.
     */
    public static void removeLogger(ILogger logger) {
        if(true == _allLoggers.contains(logger)) {
            _allLoggers.remove(logger);
        }
    }

}
