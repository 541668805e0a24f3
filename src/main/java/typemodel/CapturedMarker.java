/*
 * Marker for captured types; extending SimpleMarker makes every captured type also a simple one.
 */
package typemodel;

public interface CapturedMarker extends SimpleMarker {
}
