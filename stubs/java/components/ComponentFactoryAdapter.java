package components;

/**
 * Stand-in for a component library's factory of a fixed object.
 */
public class ComponentFactoryAdapter implements ComponentRegistrar {
    public final Object value;

    public ComponentFactoryAdapter(Object value) {
        this.value = value;
    }

    @Override
    public Object create(ComponentContainer container) {
        return value;
    }
}
