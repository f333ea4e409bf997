// Stand-in for the ad network adapter that the ad request's extras are addressed to.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
