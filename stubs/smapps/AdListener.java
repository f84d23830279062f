/*
 * Stand-in for the ad network SDK's listener type, which is not to be had here. The canvases
 * implement it; this stand-in calls nothing back.
 */
package smapps;

public interface AdListener {
}
