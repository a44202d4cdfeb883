// Stand-in for the Bukkit API: org.bukkit.util.Vector (a mutable 3D vector), written for this project's callers.
package org.bukkit.util;

import java.util.Arrays;

public class Vector implements Cloneable {
    protected double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }

    public Vector add(Vector v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    @Override
    public Vector clone() {
        return new Vector(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        // Components must match exactly here, where Bukkit counts differences under 0.000001 as
        // equal; Arrays.equals also tells 0.0 from -0.0.
        return o instanceof Vector && Arrays.equals(new double[] {x, y, z}, new double[] {((Vector) o).x, ((Vector) o).y, ((Vector) o).z});
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new double[] {x, y, z});
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}
