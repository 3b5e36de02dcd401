/*
 * Pairs a highlighting string with an RGB color value and a priority. Only toString reads the
 * priority, showing it one-based next to the color in hex, so priority 0, "ALERT" and color
 * 0xff0000 give "1. ALERT (#ff0000)".
 */
package de.velmerio.dchanneldecoder.messagedocument;

/**
 * Class representing an individual highlighting. This class consists of
 * a integer RGB-Value and a String.
 */
public class CustomColor {
    private String string;
    private int color;
    private int priority;

    public CustomColor (String highlighting, int color) {
        string = highlighting;
        this.color = color;
        priority = 0;
    }

    public String getString() {
        return string;
    }

    public int getColor() {
        return color;
    }

    public void setColor (int color) {
        this.color = color;
    }

    public void setPriority (int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return (priority + 1) + ". " + string + " (#"
                    + Integer.toHexString(color) + ")";
    }
}
