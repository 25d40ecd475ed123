// Stand-in of the Bukkit API's World: a flat world, its surface block at SURFACE over stone, air above.
package org.bukkit;

import org.bukkit.block.Block;

public class World {

    public enum Environment { NORMAL, NETHER, THE_END }

    private static final int SURFACE = 64;

    private final String name;
    private final Environment environment;
    private final Material surface;
    private final WorldBorder worldBorder = new WorldBorder();

    public World(String name, Environment environment, Material surface) {
        this.name = name;
        this.environment = environment;
        this.surface = surface;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, SURFACE + 1, 0.5);
    }

    /**
     * Every chunk counts as generated here, unlike Bukkit, which gives false for chunks never
     * generated.
     */
    public boolean isChunkGenerated(int x, int z) {
        return true;
    }

    public int getHighestBlockYAt(int x, int z) {
        return SURFACE;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(y > SURFACE ? Material.AIR : y == SURFACE ? surface : Material.STONE);
    }
}
