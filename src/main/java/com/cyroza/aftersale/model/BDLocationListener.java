/*
 * Declares four location callbacks: a status change, a provider being enabled or disabled, and a
 * new Android Location fix.
 */
package com.cyroza.aftersale.model;

import android.location.Location;
import android.os.Bundle;

public interface BDLocationListener {

    void onStatusChanged(String s, int status, Bundle bundle);

    void onProviderEnabled(String s);

    void onProviderDisabled(String s);

    void onLocationChanged(Location location);

}
