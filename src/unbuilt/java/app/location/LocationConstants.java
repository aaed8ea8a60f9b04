/*
 * Shared static constants: the fused-location API key and a Tier built with the code 21.
 */
package app.location;

import app.tasks.Tier;

import location.api.FusedLocationClient;

public abstract class LocationConstants {

    public static final com.google.android.gms.common.api.e_2 clientKey = FusedLocationClient.API;
    public static final Tier converter = new Tier(21);
}
