package factory;

/** Marks a class whose static methods hand out instances to the dependency graph. */
public interface InstanceFactory {
}
