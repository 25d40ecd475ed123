// Stand-in of the Bukkit API's WorldBorder; no registry serves the real one.
package org.bukkit;

public class WorldBorder {

    private double size = 59_999_968;
    private double centerX;
    private double centerZ;

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public boolean isInside(Location location) {
        return Math.abs(location.getX() - centerX) <= size / 2 && Math.abs(location.getZ() - centerZ) <= size / 2;
    }
}
