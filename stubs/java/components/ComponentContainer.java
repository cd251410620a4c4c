package components;

/**
 * Stand-in for a component library's container: the one object a value component gives.
 */
public interface ComponentContainer {
    <T> T get(Class<T> anInterface);
}
