package app.harvest.types;

/**
 * az() dispatches ARRAY types to U(), so subclasses override it.
 */
abstract public class ArrayHarvestable extends Harvestable {
    public ArrayHarvestable() {
        super(a_2.ARRAY);
    }
}
