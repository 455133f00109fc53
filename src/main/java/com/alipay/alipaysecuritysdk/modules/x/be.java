/*
 * Posts a JSON body to the gateway address from the SDK's settings, followed by "/" and the given
 * path, and packs the outcome into a bf. HTTP 200 gives status 0 with the whole body, any other
 * status gives that status with a null body, and any IOException gives null.
 */
package com.alipay.alipaysecuritysdk.modules.x;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Posts the SDK's requests to the gateway whose address is the setting "gateway". */
public class be {
    /** Null when the gateway can't be reached. */
    public static bf a(String url, String request, int timeout) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(GlobalConfig.getGlobalSwitch("gateway") + "/" + url).openConnection();
            // A timeout of zero or less, such as the -1 that ai passes, keeps the connection
            // defaults.
            if (timeout > 0) {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
            }
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return new bf(status, null);
            }
            // The delimiter \A makes the whole stream one token; an empty body has no token and
            // gives "".
            Scanner body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            return new bf(0, body.hasNext() ? body.next() : "");
        } catch (IOException e) {
            return null;
        }
    }
}
