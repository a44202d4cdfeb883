// Stand-in for the Bukkit API: org.bukkit.entity.EntityType.
package org.bukkit.entity;

/**
 * Only five of Bukkit's many entity types exist in this stub.
 */
public enum EntityType {
    PLAYER(Player.class),
    ARMOR_STAND(ArmorStand.class),
    ARROW(Arrow.class),
    FIREWORK_ROCKET(Firework.class),
    ITEM(Item.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }
}
