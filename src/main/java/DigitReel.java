/*
 * Draws a counter of digitCount digits from one vertical strip image, where a running offset makes
 * the lower digits roll like a reel. reset sets the value, offset and width that paint reads;
 * start, stop and setTarget only change fields paint does not read.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DigitReel {
    public int speed = 600;

    private int originX = 0;

    private int originY = 0;

    public int offset = 0;
    public int current = 0;
    public int target = 0;
    public int stepLength = 0;

    private int digitCount = 0;

    private Image digitImage;

    public boolean dirty = false;
    public boolean running = false;

    private int digitGap = 0;

    public DigitReel(int x, int y, int gap) {
        try {
            digitImage = Image.createImage("/img/int.png");
        } catch (Exception e) {
        }
        originX = x;
        originY = y;
        digitGap = gap;
    }

    /**
     * offset is kept at current times speed, so 7 at the default speed of 600 gives 4200.
     */
    public final void reset(int from, int to, int digits, int duration) {
        dirty = false;
        current = from;
        offset = current * speed;
        target = to;
        stepLength = duration * 150;
        digitCount = digits;
    }

    public final void start() {
        running = true;
    }

    public final void stop() {
        running = false;
    }

    public final void setTarget(int newTarget, int duration) {
        target = newTarget;
        stepLength = duration * 150;
    }

    public final void paint(Graphics g) {
        int shift = 0;
        int p = current + 1;
        int y = offset;
        // One 5-pixel row, 5 pixels plus the gap per digit: three digits with gap 1 clip 18 pixels
        // wide.
        g.setClip(originX, originY, digitCount * 5 + digitCount * digitGap, 5);
        int i;
        // Lower digits that are wrapping roll along; the first digit that does not wrap ends the rolling part.
        for (i = 0;i < digitCount; i++) {
            int digitOffset;
            // Digit i of p scaled to 6 pixels per strip row: p=472, i=1 gives 472-400=72, 72/10=7,
            // so 42.
            if ( (digitOffset=(p - (p / power(10, i + 1) * power(10, i + 1))) / power(10, i) * 6) != 0) {
                shift = (digitOffset - 6 + ((y / (speed / 6)) % digitImage.getHeight() - 54 )) % digitImage.getHeight();
            } else {
                shift = (y / (speed / 6)) % digitImage.getHeight();
            }
            // A whole glyph fits in one draw, and this digit ends the rolling part.
            if (shift <= digitImage.getHeight() - 6) {
                g.drawImage(digitImage, 
                    originX + (digitCount - (i + 1)) * 5 + (digitCount - (i + 1)) * digitGap, originY - shift,0);
                break;
            }
            // Otherwise the strip wraps, so a second copy below fills the window.
            g.drawImage(digitImage, 
                originX + (digitCount - (i + 1)) * 5 + (digitCount - (i + 1)) * digitGap, originY + (digitImage.getHeight() - shift),0);
            g.drawImage(digitImage, 
               originX + (digitCount - (i + 1)) * 5 + (digitCount - (i + 1)) * digitGap, originY - shift,0);
        }
        // Higher digits come from current, not current + 1, and never roll.
        p--;
        for (int j = i + 1;j < digitCount; j++) {
            int digitOffset = (p - (p / power(10, j + 1) * power(10, j + 1))) / power(10, j) * 6;
            g.drawImage(digitImage, 
                originX + (digitCount - (j + 1)) * 5 + (digitCount - (j + 1)) * digitGap, originY - digitOffset,0);
        }
    }

    /**
     * power(10, 3) is 1000.
     */
    public final int power(int num, int times) {
        int result = num;
        for (int i = 1; i < times;i++) {
            result *= num;
        }
        return result;
    }

}
