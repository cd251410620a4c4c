/*
 * Creates Firebase components that each add one LibraryVersion to a set-valued component, so a
 * container can later collect all of them. One variant wraps a fixed name and version. The other
 * declares a required Context dependency and hands construction to a ContextVersionFactory, which
 * is given the identifier and the extractor.
 */
package app.version;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class VersionInfoComponents {

    public interface VersionExtractor<T> {
        String extract(T t);
    }

    public static Component<?> createLibraryComponent(String name, String version) {
        LibraryInfo libraryInfo = new LibraryInfo(name, version);
        Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
        builder.factory(container -> libraryInfo);
        return builder.build();
    }

    public static Component<?> createContextComponent(String environmentIdentifier, VersionExtractor<Context> extractor) {
        Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(new ContextVersionFactory(environmentIdentifier, extractor));
        return builder.build();
    }
}
