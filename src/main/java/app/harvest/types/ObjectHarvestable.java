package app.harvest.types;

/**
 * az() dispatches OBJECT types to z(), so subclasses override it.
 */
abstract public class ObjectHarvestable extends Harvestable {
    public ObjectHarvestable() {
        super(a_2.OBJECT);
    }
}
