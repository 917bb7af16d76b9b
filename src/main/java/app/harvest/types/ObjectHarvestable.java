package app.harvest.types;

/**
 * asJson() dispatches OBJECT types to asJsonObject(), so subclasses override it.
 */
abstract public class ObjectHarvestable extends Harvestable {
    public ObjectHarvestable() {
        super(Type.OBJECT);
    }
}
