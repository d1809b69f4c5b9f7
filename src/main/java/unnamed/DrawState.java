package unnamed;

import java.io.Serializable;

/** A colour for the 3D engine: the frame's clear colour or an object's colour, each 0..255. */
public class DrawState implements Serializable {

    public int red, green, blue;

    public DrawState() {
    }

    public DrawState(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
