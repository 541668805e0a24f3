/*
 * Receives each new value an Observable pushes to it.
 */
package cameracore;

public interface Observer {
    void onNewData(Object value);
}
