// Stand-in for com.treebo.internetavailabilitychecker.InternetConnectivityListener
// (InternetAvailabilityChecker library).
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
