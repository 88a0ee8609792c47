package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the phone's Nokia UI full-screen canvas, which no served package provides. It is
 * a plain MIDP Canvas in full-screen mode, so the game has the whole screen and the soft keys
 * reach keyPressed as -6 (left) and -7 (right).
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
