/*
 * Draws a framed, optionally scrollable list of text lines on a 128x128 canvas, with a bitmap font
 * and bevels in a light and a dark shade derived from the base color. The constructor takes 2 from
 * width and height, wraps a lone item into lines and, when the lines overflow, sets the thumb
 * size, the scroll limit and a side strip. setLabels resizes for a label strip below the box,
 * selectPrevious and selectNext move the highlight or scroll, and scrollUp and scrollDown keep
 * firstVisible and thumbOffset in step for paint.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuList {
    public int x;
    public int y;

    public int width;
    public int height;

    /**
     * Bit 0x20 centres the lines vertically in the constructor; bit 0x10 makes paint centre each
     * line horizontally.
     */
    public int flags;

    public int color;
    public int darkColor = 0x666666;
    public int lightColor = 0xbbbbbb;

    public String leftLabel = null;
    public String rightLabel = null;

    public String[] items = null;

    public boolean focusable = false;
    public boolean scrollable = false;

    public int selectedIndex = 0;
    public int textInset = 2;
    public int topOffset = 4;

    public int thumbHeight = 0;

    public int firstVisible = 0;

    public int thumbOffset = 0;

    public int maxFirst = 0;

    /**
     * 6 when scrollable; it moves the right label past the scroll strip.
     */
    public int scrollInset = 0;

    public int margin = 4;

    /**
     * Field initializers run in order, so this uses margin 4 and gives 9: a 5-pixel glyph plus the
     * margin.
     */
    public int lineHeight = 5 + margin;

    private static String fontPath = "/img/FontWhite.png";
    /**
     * Shared by every list and loaded once by the static initializer; a failed load is caught and
     * leaves it null.
     */
    private static Image fontImage = null;

    public static final void loadFont(){
        try {
            fontImage = Image.createImage(fontPath);
        } catch(Exception e) {

        }
    }

    static {
        loadFont();
    }

    public MenuList(String[] items, int flags, int x, int y, int width, int height, int color, boolean focusable) {
        this.items = items;
        this.focusable = focusable;

        this.x = x;
        this.y = y;
        this.width = width;
        this.width -= 2;
        this.height = height;
        this.height -= 2;
        this.flags = flags;
        this.color = color;

        // A single item is read as running text and wrapped to the inner width.
        if (this.items.length == 1) {
            wrapItems(items[0],-2);
        }

        if ( (0x00000020 & this.flags) != 0) {
            // Example: height 98 after the constructor's -2 and 5 lines of 9 give (98-2-45)>>1 =
            // 25; a negative result means the lines overflow.
            topOffset = (this.height - 2 - this.items.length * lineHeight) >> 1;
            if (topOffset < 0) {
                scrollable = true;
                topOffset = 0;

                if (items.length == 1) {
                    // items here is the constructor parameter, so the original text is rewrapped 8
                    // pixels narrower, which covers the 6 pixels taken from width below.
                    wrapItems(items[0],-8);
                }
            }
        } else if (this.height - this.items.length * lineHeight < 0) {
            scrollable = true;
            topOffset = 4;

            if (items.length == 1) {
                wrapItems(items[0],-8);
            }
        }

        if (scrollable) {
            this.width -= 6;
            // The thumb is the visible share of the content: height 60 and 10 lines of 9 give
            // 60*60/90 = 40.
            thumbHeight = this.height * this.height / (this.items.length * lineHeight);
            // Same case: (-60+90+4)/9+1 = 3+1 = 4.
            maxFirst = (-this.height + this.items.length * lineHeight + margin) / lineHeight + 1;
            scrollInset = 6;
        }

        computeLightColor();
        computeDarkColor();
    }

    public final void setLabels(String leftLabel, String rightLabel) {
        // A call that sets a label while none is set takes one line plus 2 px from height for the
        // label strip; clearing both labels after having some gives it back.
        if ( ((this.leftLabel != null) || (this.rightLabel != null)) & ((leftLabel == null) && (rightLabel == null) )) {
            height += lineHeight + 2;
        } else if ((this.leftLabel == null) & (this.rightLabel == null) & ((leftLabel != null) || (rightLabel != null))) {
            height -= lineHeight + 2;
        }

        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
    }

    /**
     * Halves each channel, lifts all three by the gap between the largest channel and 255, then
     * floors each at 153. For 0x2040A0: 16, 32, 80, delta 175, giving 0xBFCFFF. If the top two
     * channels tie, delta stays 0.
     */
    private final void computeLightColor() {
        int r = color >> 16;
        int g = (color & 0x00ff00) >> 8;
        int b = (color & 0x0000ff);

        r /= 2;
        g /= 2;
        b /= 2;

        int delta = 0;
        if ((r > g) & (r > b)) {
            delta = 255 - r;
        }
        if ((r < g) & (g > b)) {
            delta = 255 - g;
        }
        if ((r < b) & (b > g)) {
            delta = 255 - b;
        }

        r += delta;
        g += delta;
        b += delta;

        if (r < 153) {
            r = 153;
        }
        if (g < 153) {
            g = 153;
        }
        if (b < 153) {
            b = 153;
        }

        lightColor = (r << 16) | (g << 8) | b;
    }

    /**
     * Halves each channel, subtracts the smallest from all three, then sets any channel under 68
     * to 34. For 0x2040A0: 16, 32, 80 minus 16 gives 0, 16, 64, so 0x222222.
     */
    private final void computeDarkColor() {
        int r = color >> 16;
        int g = (color & 0x00ff00) >> 8;
        int b = (color & 0x0000ff);

        r /= 2;
        g /= 2;
        b /= 2;

        int delta = 0;
        if ((r < g) & (r < b)) {
            delta = r;
        }
        if ((r > g) & (g < b)) {
            delta = g;
        }
        if ((r > b) & (b < g)) {
            delta = b;
        }

        r -= delta;
        g -= delta;
        b -= delta;

        if (r < 68) {
            r = 34;
        }
        if (g < 68) {
            g = 34;
        }
        if (b < 68) {
            b = 34;
        }

        darkColor = (r << 16) | (g << 8) | b;
    }

    public final void paint(Graphics g) {
        g.setClip(0,0,128,128);
        // Label width in pixels is six per character, the same advance drawText uses.
        int ll = leftLabel != null ? leftLabel.length() + leftLabel.length() * 5 : 0;
        int lr = rightLabel != null ? rightLabel.length() + rightLabel.length() * 5 : 0;
        int oy = y;

        g.setColor(color);

        g.fillRect(x, y, width + 2, height + 2);

        if (leftLabel != null) {
            g.fillRect(x, y + height + 2, ll + 3, lineHeight + 2);
        }
        if (rightLabel != null) {
            g.fillRect(scrollInset + x + width - lr - 1, y + height + 2, lr + 3, lineHeight + 2);
        }

        if (scrollable) {
            // Scroll strip to the right of the reduced width; its bevel and the thumb follow.
            g.fillRect(x + width + 2, y, 4, height + 2);

            drawBevel(g, x, y, width + 7, height + 1, false);
            drawBevel(g, x,y + 1, width + 6, height, true);

            g.drawLine(x + width, y + height + 1, x + width + 6, y + height + 1);
            drawBevel(g, x + width + 2, y + 2 + thumbOffset,3, thumbHeight, false);
        }

        drawBevel(g, x, y, width + 1, height + 1, false);
        drawBevel(g, x + 1, y + 1, width - 1, height - 1, true);

        if (leftLabel != null) {
            drawBevel(g, x, y + height + 2, ll + 2, lineHeight + 1, false);
        }
        if (rightLabel != null) {
            drawBevel(g, scrollInset + x + width - lr - 1, y + height + 2, lr + 2, lineHeight + 1, false);
        }


        if (focusable) {
            g.setColor(darkColor);
            // The highlight row is placed relative to firstVisible, so it follows scrolling.
            g.fillRect(x + 2, y + ( (selectedIndex - firstVisible) * lineHeight) + margin, width - 2, lineHeight + (margin / 2) );
            g.setColor(lightColor);
            g.drawRect(x + 2, y + ( (selectedIndex - firstVisible) * lineHeight) + margin, width - 2, lineHeight + (margin / 2) );
        }
        
	if ( (0x00000010 & this.flags) != 0) {
            drawItems(g, oy, lineHeight);
        } else {
            drawItemsPlain(g, oy, lineHeight);
        }

        if (leftLabel != null) {
            drawText(g, leftLabel, x + 2, y + height + 4);
        }
        if (rightLabel != null) {
            drawText(g, rightLabel, scrollInset + x + width - lr + 1, y + height + 4);
        }
        // drawText leaves the clip on its last 5x5 cell, so the full screen clip is restored.
        g.setClip(0,0,128,128);
    }

    /**
     * A list without focus has no selection to move and scrolls instead.
     */
    public final void selectPrevious() {
        if (!focusable) {
            scrollUp();
            return;
        }

        if (selectedIndex > 0) {
            selectedIndex--;
            if (selectedIndex < firstVisible) {
                scrollUp();
            }
        }
    }

    public final void selectNext() {
    	if (!focusable) {
            scrollDown();
            return;
        }
        if (selectedIndex < items.length - 1){
            selectedIndex++;
            // height / lineHeight rows are visible: with height 60 and lineHeight 9 that is 6, so
            // reaching firstVisible + 6 scrolls.
            if (selectedIndex >= firstVisible + height / lineHeight) {
                scrollDown();
            }
         }
    }

    public final void scrollDown() {
        if (!scrollable) {
            return;
        }

        // The test comes before the increment, so firstVisible can reach maxFirst + 1.
        if (firstVisible <= maxFirst) {
           firstVisible++;
        } else {
            return;
        }
        // Thumb position is proportional: firstVisible 2, height 60, thumbHeight 40 and maxFirst 4
        // give 2*18/4 = 9.
        thumbOffset = (firstVisible * (height - thumbHeight - 2)) / maxFirst;
    }

    public final void scrollUp() {
        if (!scrollable) {
            return;
        }

        if (firstVisible > 0) {
            firstVisible--;
        }
        // Recomputed even when already at the top, which keeps thumbOffset at 0 there.
        thumbOffset = (firstVisible * (height - thumbHeight - 2)) / maxFirst;
    }

    /**
     * Unreversed draws bottom and right dark with top and left light, a raised edge; reversed
     * swaps them for a sunken one. Top and left are drawn last, so they own the shared corners.
     */
    private final void drawBevel(Graphics g, int x, int y, int width, int height, boolean reverse) {
        if (reverse) {
            g.setColor(lightColor);
        } else {
            g.setColor(darkColor);
        }

        g.drawLine(x, y + height, x + width,y + height);
        g.drawLine(x + width, y, x + width ,y + height);

        if (!reverse) {
            g.setColor(lightColor);
        } else {
            g.setColor(darkColor);
        }

        g.drawLine(x, y , x + width, y);
        g.drawLine(x, y, x, y + height);
    }

    private final void drawItems(Graphics g, int oy, int lineHeight) {
        int y = oy + margin;

        for (int i = firstVisible; i < items.length; i++) {
            // Centres by character count: width 100 and a 4-character item give (100-24)>>1 = 38.
            int ofs = (width - items[i].length() * 6) >> 1;
            drawText(g,items[i],x + ofs + textInset, topOffset + y);
            y += lineHeight;
            // Stops once the next line would start below the box's last full row.
            if (y > (this.y - lineHeight + height)) {
                break;
            }
        }
    }

    private final void drawItemsPlain(Graphics g, int oy, int lineHeight) {
        int y = oy + margin;

        for (int i = firstVisible; i < items.length; i++) {
            drawText(g,items[i],x + textInset + 2, topOffset + y);
            y += lineHeight;
            if (y > (this.y - lineHeight + height)) {
                break;
            }
        }
    }

    /**
     * Splits text into lines of at most (width + adjust) / 6 characters rounded up, each ending
     * just after its last space, or cut at that length when it has none; the final line runs to
     * the end. 28 px fits five characters.
     */
    public final void wrapItems(String text, int adjust) {
        Vector lines = new Vector();

        int p = 0;
        int s = 0;
        while(text.length() > p) {
            s = p;
            int b = 0;
            int sp = s;

            while (b < width + adjust) {
                b += 6;
                if (text.charAt(sp++) == ' ') {
                    p = sp; 
                }
                if (sp >= text.length()) {
                    p = sp;
                    break;
                }
            }
            if (p == s) {
                p = sp;
            }
            lines.addElement(text.substring(s,p));
        }

        // The wrapped lines replace items entirely.
        items = new String[lines.size()];

        for (int i = 0; i < items.length; i++) {
            items[i] = (String) lines.elementAt(i);
        }
    }
		
    public static final void drawText(Graphics g, String text, int x, int y) {
        String upper = text.toUpperCase();

        int cx = x;
        int cy = y;
        int dx,dy;
        dx=dy=0;
        int t = 0;
        for (int i = 0; i < upper.length(); i++) {
            // Glyph index counts from character 33; codes above 1033 move down by 975 to reach
            // glyphs after the ASCII block. Indices of 0 or below draw nothing, which covers the
            // space.
            if ( (t=(upper.charAt(i) - 33)) > 1000) {
                t -= 975;
            }
            if (t > 0) {

                // The font is a grid 16 cells wide of 5-pixel glyphs: 'A' is 65-33 = 32, column 0
                // and row 2, so the image is shifted up 10 pixels behind a 5x5 clip.
                dx = -(t % 16) * 5;
                dy = -(t >> 4) * 5;

                g.setClip(cx, cy, 5, 5);
                g.drawImage(fontImage, cx + dx, y + dy ,0);
            }
            cx += 6;
        }
    }

    public static final void drawTextClipped(Graphics g, String text, int x, int y) {
        String upper = text.toUpperCase();

        int cx = x;
        int cy = y;
        int dx,dy;
        dx=dy=0;
        int t = 0;
        for (int i = 0; i < upper.length(); i++) {
            if ( (t=(upper.charAt(i) - 33)) > 1000) {
                t -= 975;
            }
            if (t > 0) {
                dx = -(t % 16) * 5;
                dy = -(t >> 4) * 5;
                g.setClip(cx, cy, 5, 5);
                g.drawImage(fontImage, cx + dx, y + dy ,0);
            }
            cx += 6;
        }
        // Unlike drawText, the full 128x128 clip is restored afterwards.
        g.setClip(0,0,128,128);
    }
}
