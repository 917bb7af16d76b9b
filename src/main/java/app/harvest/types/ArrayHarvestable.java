package app.harvest.types;

/**
 * asJson() dispatches ARRAY types to asJsonArray(), so subclasses override it.
 */
abstract public class ArrayHarvestable extends Harvestable {
    public ArrayHarvestable() {
        super(Type.ARRAY);
    }
}
