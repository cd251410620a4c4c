/*
 * A name-and-version pair held in final fields. ContextVersionFactory builds it with its
 * environment identifier as the name.
 */
package app.version;

public class LibraryInfo implements LibraryVersion {
    public final String name;
    public final String version;

    public LibraryInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String getLibraryName() {
        return this.name;
    }

    @Override
    public String getVersion() {
        return this.version;
    }
}
