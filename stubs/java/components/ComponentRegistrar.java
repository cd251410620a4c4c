package components;

/**
 * Stand-in for a component library's factory: makes a component's object from the container.
 */
public interface ComponentRegistrar {
    Object create(ComponentContainer container);
}
