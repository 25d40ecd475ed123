// Stand-in of the Bukkit API's WorldBorder: a square around 0,0.
package org.bukkit;

public class WorldBorder {

    private double size = 59_999_968;

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public boolean isInside(Location location) {
        return Math.abs(location.getX()) <= size / 2 && Math.abs(location.getZ()) <= size / 2;
    }
}
