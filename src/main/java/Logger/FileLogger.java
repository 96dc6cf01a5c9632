/*
 * Appends log lines to one file, which is opened in append mode when the logger is built. log
 * prefixes each message with a timestamp and the app name. _writeToFile then writes and flushes
 * the line through one shared BufferedWriter, and tries once more with a newly opened writer if
 * the guarded write throws. close shuts the writer and may clear the file handle; once the writer
 * is null, _write drops entries without error. _delete does not use the writer: it removes old
 * files with a given extension from a directory.
 */
package Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is a file logger. Writes to application specific path on the SD card of
 * the device.<br>
 * Format: [date-time] [package] [label: ] log-message
 */
public class FileLogger implements ILogger {

    private BufferedWriter  _buffWriterHandle;

    /**
     * kk is the 1–24 hour field, so an entry written just after midnight shows hour 24, not 00.
     */
    private String          TIMESTAMP_FORMAT  = "yyyy_MM_dd_kk_mm_ss";
    private String          _filePath         = "SDCardFilePath";                 /*
                                                                                 * should
                                                                                 * not
                                                                                 * be
                                                                                 * null
                                                                                 */
    private String          _appName;
    /**
     * Also serves as the lock object inside _writeToFile.
     */
    private File            _fileHandle;
    /**
     * 24*60*60*1000 = 86,400,000; the L suffix makes the product a long, so multiplying by
     * durationInDays in _delete stays in long arithmetic.
     */
    private static final long      DAY_IN_MILLISEC=24*60*60*1000L; 
    /**
     * Constructor.
     * 
     * @param appName
     * @param filePath
     * @throws Exception
     */
    public FileLogger(String appName, String filePath) throws Exception {
        // When construction returns, the file exists and is open for appending; any failure
        // propagates to the caller.
        try {
            _appName = new String(appName);
            _filePath = new String(filePath);

            _fileHandle = new File(_filePath);

            _createFileWriter();

        }
        catch (Exception e) {
            throw e;
        }
    }

    private void _createFileWriter() throws Exception {
        try {
            if (_fileHandle.exists() == false) {
                _fileHandle.createNewFile();
            }
            // append=true keeps earlier content, so each new logger on the same path continues the
            // file instead of truncating it.
            FileWriter fw = new FileWriter(_fileHandle, true);

            _buffWriterHandle = new BufferedWriter(fw);
        }
        catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns without writing for a null writer (the state after close) or a null entry; write
     * errors are swallowed, so callers never see them.
     */
    private void _write(String entry) throws Exception {
        try {
            if (_buffWriterHandle == null) {
                return;
            }
            if (entry == null) {
                return;
            }
            _buffWriterHandle.write(entry, 0, entry.length());
            _buffWriterHandle.newLine();
            // Flushing after every entry puts each line in the file at once instead of leaving it
            // in the buffer.
            _buffWriterHandle.flush();
        }
        catch (Exception e) {

        }
    }

    /**
     * The writer is always closed; the file handle is cleared only while the file still exists.
     * Synchronized with _writeToFile, so a write in progress is not cut off.
     */
    public synchronized void close() {
        if (null != _fileHandle) {
            _closeWriter();
            if (_fileHandle.exists()) {
                _fileHandle = null;
            }
        }
    }

    private void _closeWriter() {
        try {
            if (_buffWriterHandle != null) {
                _buffWriterHandle.close();
                _buffWriterHandle = null;
            }
        }
        catch (IOException e) {
        }
        finally {
            // Nulling in finally leaves the logger in the closed state that _write checks for,
            // even when close itself throws.
            _buffWriterHandle = null;
        }
    }

    private String _composeLogEntry(String message) {
        try {
            // A message from Log already starts with a label such as " i: ", so the result reads
            // [timestamp] [appName] i: text; no space is added after the app name.
            message = "[" + new SimpleDateFormat(TIMESTAMP_FORMAT).format(new Date()) + "] "
                    + "[" + _appName + "]" + message;
        }
        catch (Exception e) {

        }
        return message;
    }

    /**
     * close locks on the same logger, so it cannot run between the write and the retry below.
     */
    private synchronized void _writeToFile(String log) throws Exception {
        boolean recheck = true;
        try {
            synchronized (_fileHandle) {
                _write(log);
                // Reached only when _write returns normally; because _write catches its own
                // errors, recheck stays true only if entering the block throws.
                recheck = false;
            }
        }
        catch (Exception e) {
        }

        // Try the last time
        if (recheck) {
            // Reopens the file in append mode and replaces the writer; an exception here
            // propagates to log, which prints it.
            _createFileWriter();
            try {
                _write(log);
            }
            catch (Exception e) {
                close();
            }
        }
    }

    @Override
    public void log(int level, String message) {
        // level is not used; every non-null message is written.
        if (null == message) {
            return;
        }
        String logEntry = _composeLogEntry(message);

        try {
            _writeToFile(logEntry);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void _delete(String directoryPath, long durationInDays, String fileExtention) {
        File directory = new File(directoryPath);
        if (directory.exists()) {
            File[] files = directory.listFiles();
            // Example: durationInDays 7 puts the cutoff 604,800,000 ms before now, so a matching
            // file last modified 8 days ago is deleted and one from 6 days ago is kept.
            long purgeTime = System.currentTimeMillis() - (durationInDays * DAY_IN_MILLISEC);
            for (File file : files) {
                // A case-sensitive suffix test on the file name only.
                if (file.getName().endsWith(fileExtention)) {
                    if (file.lastModified() < purgeTime) {
                        if (!file.delete()) {
                            // Both outcomes go through Log at INFO, so they reach logcat and, when
                            // the minimum level is below INFO, every registered logger.
                            Log.log(Log.INFO,
                                    "Sorry Unable to Delete Logger File.." + file.getName());
                        }
                        else {
                            Log.log(Log.INFO, "Purging log file = " + file.getName());
                        }
                    }
                }
            }
        }
    }
}
