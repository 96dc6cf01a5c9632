package Logger;

import android.content.Context;

/**
 * Logger uses this info provider to get information used by it.
 */
public class InfoProvider {


    //To get Application context.
    private static Context _context;
    //To get Application Package Name.
    private static String _packageName;

    /**
     * Call this before logging. Log uses the package name as the logcat tag, and Utils reads the
     * context.
     */
    public static void setLoggerInfo(Context context,String packageName){
        _context = context;
        _packageName = packageName;
    }

    public static Context getContext(){
        return  _context;
    }
    public static String getPackageName(){
        return _packageName;
    }

}
