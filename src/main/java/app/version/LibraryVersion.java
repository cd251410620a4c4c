package app.version;

/**
 * A library's name and version, as components register them.
 */
public interface LibraryVersion {
    String getLibraryName();

    String getVersion();
}
