package com.nokia.mid.sound;

/**
 * Stand-in for the phone's Nokia UI tone player, a device that is not rebuilt here. It plays no
 * audio: it keeps the gain and whether it is playing, and prints a line when the tune starts and
 * when it stops.
 */
public class Sound {
    public static final int FORMAT_TONE = 1;

    private final byte[] data;
    private int gain;
    private boolean playing;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loops) {
        playing = true;
        System.out.println("Sound: tune of " + data.length + " bytes plays, gain " + gain + ", loops " + loops);
    }

    public void stop() {
        if (playing) {
            playing = false;
            System.out.println("Sound: tune stops");
        }
    }
}
