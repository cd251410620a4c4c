package app.version;

import java.util.Set;

import components.ComponentContainer;
import components.ComponentRegistrar;
import components.ComponentRuntime;

public final class VersionInfoRegistrar implements ComponentRegistrar {

    public static final VersionInfoRegistrar INSTANCE = new VersionInfoRegistrar();

    @Override
    public final Object create(ComponentContainer container) {
        // Gathers every registered LibraryVersion; the cast assumes the container is a
        // ComponentRuntime.
        Set<LibraryVersion> libraries = ((ComponentRuntime) container).setOf(LibraryVersion.class);
        HeartBeatController heartBeatController = HeartBeatController.instance;
        // Lazy shared controller: the second check inside the lock stops two threads from each
        // creating and publishing one.
        if (heartBeatController == null) {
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
