/*
 * Mutable trio of integer coordinates, each zero until assigned.
 */
package net.zenvinix.plugin.thebridge;

public class Point {
    public int x;
    public int y;
    public int z;
}
