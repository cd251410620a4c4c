/*
 * Builds one space-separated version string from a set of library versions, each shown as
 * name/version, and appends the heartbeat controller's version set when that set is not empty. The
 * constructor formats the library set once and stores it, while getVersionString formats the
 * heartbeat part again on each call.
 */
package app.version;

import java.util.Iterator;
import java.util.Set;

public class CombinedVersionInfo implements VersionInfoProvider {

    public final String libraryName;
    public final HeartBeatController heartBeatInfo;

    public CombinedVersionInfo(Set<LibraryVersion> libraryVersions, HeartBeatController heartBeatInfo) {
        this.libraryName = combineVersions(libraryVersions);
        this.heartBeatInfo = heartBeatInfo;
    }

    /**
     * Entries follow the set's iteration order, and the space is added only between entries: a set
     * with a at 1.0 and b at 2.0 gives "a/1.0 b/2.0", and an empty set gives an empty string.
     */
    public static String combineVersions(Set<LibraryVersion> libraryVersions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> iterator = libraryVersions.iterator();

        while (iterator.hasNext()) {
            LibraryVersion version = iterator.next();
            sb.append(version.getLibraryName());
            sb.append('/');
            sb.append(version.getVersion());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    @Override
    public String getVersionString() {
        if (heartBeatInfo.getVersions().isEmpty()) {
            return libraryName;
        }

        return libraryName + ' ' + combineVersions(heartBeatInfo.getVersions());
    }
}
