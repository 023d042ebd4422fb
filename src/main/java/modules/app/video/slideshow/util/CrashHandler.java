/*
 * One shared instance appends each crash to a single log file and then forwards the crash to
 * defaultHandler, which stays null unless the installing code stores the previous handler there.
 */
package modules.app.video.slideshow.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes an uncaught exception's stack trace to the crash log under the base path, then hands it
 * on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance = new CrashHandler();
    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Beside the native library's crashc.log.
        File file = new File(PathConstants.rootDir + "/log/crash.log");
        // The result of mkdirs is not checked, so a folder that cannot be created surfaces as the
        // IOException below.
        file.getParentFile().mkdirs();
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
            writer.println(new Date() + " thread " + thread.getName());
            e.printStackTrace(writer);
        } catch (IOException io) {
            io.printStackTrace();
        }
        // Forwarding happens even when the write failed; with no previous handler, the crash goes
        // no further.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
}
