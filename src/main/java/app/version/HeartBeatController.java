/*
 * Pairs a heartbeat code with a set of library versions and has a static slot for one shared
 * instance. getVersions() returns an empty set when the set is null, so callers can iterate
 * without a check.
 */
package app.version;

import java.util.Collections;
import java.util.Set;

/**
 * The versions reported with the heartbeat; null stands for none.
 */
public class HeartBeatController {
    public static HeartBeatController instance;

    public final int heartBeatCode;
    public final Set<LibraryVersion> versions;

    public HeartBeatController(int heartBeatCode, Set<LibraryVersion> versions) {
        this.heartBeatCode = heartBeatCode;
        this.versions = versions;
    }

    public Set<LibraryVersion> getVersions() {
        return this.versions == null ? Collections.<LibraryVersion>emptySet() : this.versions;
    }
}
