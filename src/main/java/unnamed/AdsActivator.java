package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import com.dortavex.CircketFever2014.SettingsStore;

/**
 * Asks the ad network's status URL whether ads are on (through {@link ActivationTask}) and
 * reports the app to its report URL. The URLs are handed in by whoever makes it. Each one made
 * counts as one run of the app; the count is kept in the SettingsStore.
 */
final class AdsActivator {

    private static final String RUN_COUNT_KEY = "adsRunCount";

    /**
     * The count is static, so every activator reports the count set by the last one made.
     */
    private static int runCount;

    String status;
    String adsNetworkId;
    private final String statusUrl;
    private final String reportUrl;
    private final int appId;
    private boolean adsEnabled;

    AdsActivator(String statusUrl, String reportUrl, int appId, String adsNetworkId) {
        this.statusUrl = statusUrl;
        this.reportUrl = reportUrl;
        this.appId = appId;
        this.adsNetworkId = adsNetworkId;
        // Each new activator counts one run. A missing value starts at 0, so the first run is 1. A
        // non-numeric value throws NumberFormatException out of the constructor.
        String runs = SettingsStore.get(RUN_COUNT_KEY);
        runCount = (runs.length() == 0 ? 0 : Integer.parseInt(runs)) + 1;
        SettingsStore.put(RUN_COUNT_KEY, String.valueOf(runCount));
    }

    /**
     * GETs the URL, or POSTs the table's entries as a form when a table is given.
     *
     * @return the reply's body, or null when there is none: no connection, or not 200 OK
     */
    static byte[] sendRequest(AdsActivator activator, String url, Hashtable table) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            if (table != null) {
                StringBuffer form = new StringBuffer();
                // Hashtable order is not fixed, so the fields can appear in any order in the body.
                for (Enumeration keys = table.keys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Every value must be a non-null String. A null value throws
                    // NullPointerException, which is not caught here.
                    form.append(encode(key)).append('=').append(encode((String) table.get(key)));
                }
                // The method and headers must be set before the output stream is opened, because
                // HttpConnection allows no changes once connected.
                connection.setRequestMethod(HttpConnection.POST);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.openOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // Any status but 200, redirects included, gives null.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            int b;
            // The body is read byte by byte to end of stream, with no length limit.
            while ((b = in.read()) != -1) {
                reply.write(b);
            }
            in.close();
            return reply.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Form encoding: letters, digits and -_.* stay, other bytes of the UTF-8 text become %XX.
     */
    private static String encode(String s) throws IOException {
        byte[] bytes = s.getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking gives 0 to 255, so the two hex digits are the high and low nibble. A space
            // becomes %20, not +.
            char c = (char) (bytes[i] & 0xFF);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.*".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
            }
        }
        return sb.toString();
    }

    static String getStatusUrl(AdsActivator activator) {
        return activator.statusUrl;
    }

    static String getReportUrl(AdsActivator activator) {
        return activator.reportUrl;
    }

    static void setAdsEnabled(AdsActivator activator, boolean enabled) {
        activator.adsEnabled = enabled;
    }

    static boolean isActivated(AdsActivator activator) {
        return activator.adsEnabled;
    }

    static int getRunCount() {
        return runCount;
    }

    static int getAppId(AdsActivator activator) {
        return activator.appId;
    }
}
