package app.version;

import android.content.Context;

import components.Component;
import components.ComponentFactoryAdapter;
import components.Dependency;

public class VersionInfoComponents {

    public interface VersionExtractor<T> {
        String extract(T t);
    }

    public static Component<?> createLibraryComponent(String name, String version) {
        // The factory wraps this one fixed name and version.
        LibraryInfo libraryInfo = new LibraryInfo(name, version);
        Component.Builder builder = Component.builder(LibraryVersion.class);
        builder.type = 1;
        builder.factory = new ComponentFactoryAdapter(libraryInfo);
        return builder.build();
    }

    /**
     * The version comes from the extractor applied to a Context, which is declared as a dependency
     * so the factory can obtain it.
     */
    public static Component<?> createContextComponent(String environmentIdentifier, VersionExtractor<Context> extractor) {
        Component.Builder builder = Component.builder(LibraryVersion.class);
        builder.type = 1;
        builder.add(new Dependency(Context.class, 1, 0));
        builder.factory = new ContextVersionFactory(environmentIdentifier, extractor);
        return builder.build();
    }
}
