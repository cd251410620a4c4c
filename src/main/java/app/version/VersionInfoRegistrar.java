/*
 * Serves as the factory for the VersionInfoProvider component. It takes the set of LibraryVersion
 * entries from the container and pairs it with one HeartBeatController held in a static field,
 * returning both wrapped in a CombinedVersionInfo.
 */
package app.version;

import java.util.Set;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class VersionInfoRegistrar implements ComponentFactory<VersionInfoProvider> {

    public static final VersionInfoRegistrar INSTANCE = new VersionInfoRegistrar();

    @Override
    public final VersionInfoProvider create(ComponentContainer container) {
        // Gathers every registered LibraryVersion.
        Set<LibraryVersion> libraries = container.setOf(LibraryVersion.class);
        HeartBeatController heartBeatController = HeartBeatController.instance;
        if (heartBeatController == null) {
            // The null check is repeated inside the class lock so that a thread that waited on the
            // lock reuses a controller another thread stored in the meantime, instead of creating
            // a second one.
            synchronized (HeartBeatController.class) {
                heartBeatController = HeartBeatController.instance;
                if (heartBeatController == null) {
                    heartBeatController = new HeartBeatController(0, null);
                    HeartBeatController.instance = heartBeatController;
                }
            }
        }
        return new CombinedVersionInfo(libraries, heartBeatController);
    }

}
