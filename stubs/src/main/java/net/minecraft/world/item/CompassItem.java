// Stand-in for Minecraft's CompassItem (not the real class): a plain compass item.
package net.minecraft.world.item;

/**
 * Unlike Minecraft's, this compass has no lodestone behaviour.
 */
public class CompassItem extends Item {
    public CompassItem(Item.Properties properties) {
        super(properties);
    }
}
