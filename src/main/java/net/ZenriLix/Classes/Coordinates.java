/*
 * Holds an X and a Y position as two floats.
 */
package net.ZenriLix.Classes;

public class Coordinates{

    public float X;
    public float Y;

}
