// Stand-in for the analytics service's tracker: an empty type (the app only declares a field).
package com.google.android.gms.analytics;

public class Tracker {
}
