package components;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for a component library's runtime. It refuses components whose required dependencies
 * nothing provides, and makes each object from its factory when asked for it.
 */
public class ComponentRuntime implements ComponentContainer {
    public final List<Component<?>> components;

    public ComponentRuntime(List<Component<?>> components) {
        this.components = components;
        for (Component<?> component : components) {
            for (Dependency dependency : component.dependencies) {
                if (dependency.type == 1 && get(dependency.anInterface) == null) {
                    throw new IllegalArgumentException("Nothing provides " + dependency.anInterface.getName());
                }
            }
        }
    }

    @Override
    public <T> T get(Class<T> anInterface) {
        for (Component<?> component : components) {
            if (component.type == 0 && component.provided == anInterface) {
                return anInterface.cast(component.factory.create(this));
            }
        }
        return null;
    }

    public <T> Set<T> setOf(Class<T> anInterface) {
        Set<T> members = new LinkedHashSet<T>();
        for (Component<?> component : components) {
            if (component.type == 1 && component.provided == anInterface) {
                members.add(anInterface.cast(component.factory.create(this)));
            }
        }
        return members;
    }
}
