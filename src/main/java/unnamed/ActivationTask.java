/*
 * Checks the ad status and the activation report for an AdsActivator, meant to run on its own
 * thread. It clears the activator's status, fetches the status URL, and turns ads on only for a
 * case-insensitive "ON" reply. When a report URL was given and the activator is activated, every
 * twelfth run count it also requests that URL and posts the app's identifiers to the report URL.
 * Any exception is printed and not rethrown.
 */
package unnamed;

import java.util.Hashtable;

final class ActivationTask implements Runnable {

    private final String url;
    private final AdsActivator activator;

    ActivationTask(AdsActivator activator, String url) {
        this.activator = activator;
        this.url = url;
    }

    public final void run() {
        try {
            // Clearing first means a failed or empty fetch leaves status null, which falls through
            // to disabling ads.
            activator.status = null;
            byte bytes[] = AdsActivator.sendRequest(activator, AdsActivator.getStatusUrl(activator),
                    null);
            if (bytes != null) {
                activator.status = new String(bytes);
            }
            if (activator.status != null && activator.status.equalsIgnoreCase("ON")) {
                AdsActivator.setAdsEnabled(activator, true);
            } else {
                AdsActivator.setAdsEnabled(activator, false);
            }
            // report back only on every 12th run
            if (url != null && AdsActivator.isActivated(activator)) {
                if ((AdsActivator.getRunCount() % 12) == 0) {
                    AdsActivator.sendRequest(activator, url, null);

                    Hashtable table = new Hashtable();
                    table.put("SMAppID", AdsActivator.getAppId(activator) + "");
                    table.put("PlatformID", "3");
                    // Hashtable rejects null values, so a null adsNetworkId throws here and the
                    // report request is skipped by the catch below.
                    table.put("AdsNetworkID", activator.adsNetworkId);
                    AdsActivator.sendRequest(activator, AdsActivator.getReportUrl(activator), table);
                }
            }
        } catch (Exception e) {
            System.out.println(" Exception  in handleInnerActiveSuv = " + e);
        }
    }
}
