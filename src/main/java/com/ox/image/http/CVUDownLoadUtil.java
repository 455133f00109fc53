/*
 * Fetches a URL into a file on a new thread and reports through the callback, with each call
 * posted to the main looper. It sends the content length as the maximum first, then the running
 * byte count after each chunk, then completion, or an error message on any IOException.
 */
package com.ox.image.http;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a file on a background thread; the callbacks run on the main thread. */
public class CVUDownLoadUtil {
    public static void downloadFile(final String url, final String path, final ICVUProgressBack back) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                int code = conn.getResponseCode();
                // Any status outside 2xx fails (404 / 100 gives 4), so an error page is never
                // written to the file.
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                // getContentLength gives -1 when the server sends no length.
                final double max = conn.getContentLength();
                main.post(() -> back.setProgressMax(max));
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        final double progress = done += n;
                        main.post(() -> back.onProgressing(progress));
                    }
                }
                main.post(back::onComplete);
            } catch (final IOException e) {
                main.post(() -> back.onError(e.getMessage()));
            }
        }).start();
    }
}
