package components;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a component library's component: the interface it provides, its kind (0 a single
 * value, 1 a member of a set), its dependencies and its factory.
 */
public class Component<T> {
    public final Class<T> provided;
    public final int type;
    public final ComponentRegistrar factory;
    public final List<Dependency> dependencies;

    public Component(Builder<T> builder) {
        this.provided = builder.provided;
        this.type = builder.type;
        this.factory = builder.factory;
        this.dependencies = builder.dependencies;
    }

    public static <T> Builder<T> builder(Class<T> provided) {
        return new Builder<T>(provided);
    }

    public static class Builder<T> {
        public final Class<T> provided;
        public int type = 0;
        public ComponentRegistrar factory;
        public final List<Dependency> dependencies = new ArrayList<Dependency>();

        public Builder(Class<T> provided) {
            this.provided = provided;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Component<T> build() {
            return new Component<T>(this);
        }
    }
}
