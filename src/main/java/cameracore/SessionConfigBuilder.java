/*
 * Collects session configs in order of add, keeping duplicates.
 */
package cameracore;

import java.util.ArrayList;

public class SessionConfigBuilder {
    public final ArrayList configs = new ArrayList();

    public void add(SessionConfig config) {
        configs.add(config);
    }
}
