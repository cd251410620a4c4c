package components;

/**
 * Stand-in for a component library's dependency: type 1 is required, 0 optional; injection 0 is
 * direct.
 */
public class Dependency {
    public final Class<?> anInterface;
    public final int type;
    public final int injection;

    public Dependency(Class<?> anInterface, int type, int injection) {
        this.anInterface = anInterface;
        this.type = type;
        this.injection = injection;
    }
}
