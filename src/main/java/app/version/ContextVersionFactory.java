/*
 * Component factory that builds a LibraryInfo on creation. It takes the Context from the
 * container, lets the extractor read a version string from it, and pairs that string with the
 * environment identifier, which becomes the library name.
 */
package app.version;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Makes the LibraryVersion whose version the extractor reads from the container's Context.
 */
public class ContextVersionFactory implements ComponentFactory<LibraryVersion> {
    public final String environmentIdentifier;
    public final VersionInfoComponents.VersionExtractor<Context> extractor;

    public ContextVersionFactory(String environmentIdentifier, VersionInfoComponents.VersionExtractor<Context> extractor) {
        this.environmentIdentifier = environmentIdentifier;
        this.extractor = extractor;
    }

    @Override
    public LibraryVersion create(ComponentContainer container) {
        return new LibraryInfo(this.environmentIdentifier, this.extractor.extract(container.get(Context.class)));
    }
}
