/*
 * Checks MenuList on its own: text wrapping, bevel colours, the strip that labels take from the
 * height, and scrolling with and without focus. Without focus the keys scroll the first visible
 * row between 0 and maxFirst + 1, leaving the selection at 0. With focus the selection moves and
 * the list scrolls only when the selection would leave the visible rows.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MenuListTest {

    static MenuList list(int count, boolean focusable) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = "LINE " + i;
        }
        // A 60 by 60 box whose twenty lines, for the longer lists, are more than it can show.
        return new MenuList(items, 0, 0, 0, 60, 60, 187, focusable);
    }

    /**
     * The timeout fails the test if wrapping does not finish.
     */
    @Test(timeout = 10000)
    public void aSingleItemWrapsAfterTheLastSpaceThatFitsALine() {
        MenuList text = new MenuList(new String[] {"ABCD EFGH IJ KLMNO"}, 0, 0, 0, 40, 100, 187, false);
        // At width 40, each line breaks after the last space that still fits, keeping the space at
        // the line's end.
        assertArrayEquals(new String[] {"ABCD ", "EFGH ", "IJ ", "KLMNO"}, text.items);
        MenuList word = new MenuList(new String[] {"ABCDEFGHIJK LM"}, 0, 0, 0, 40, 100, 187, false);
        // A word with no space that fits is cut at the width, after six letters.
        assertArrayEquals(new String[] {"ABCDEF", "GHIJK ", "LM"}, word.items);
    }

    @Test
    public void theBevelColoursFollowEveryChannelOfTheBoxColour() {
        MenuList menu = new MenuList(new String[] {"A", "B"}, 0, 0, 0, 60, 60, 0x20c080, false);
        // Per channel, 0x20, 0xc0 and 0x80 give light 0xaf, 0xff and 0xdf and dark 0x22, 0x50 and
        // 0x22.
        assertEquals(0xafffdf, menu.lightColor);
        assertEquals(0x225022, menu.darkColor);
    }

    @Test
    public void theLabelStripIsTakenFromTheHeightOnceAndGivenBack() {
        MenuList menu = list(3, true);
        int height = menu.height;
        menu.setLabels("SELECT", null);
        // One label takes lineHeight + 2 from the height; a second label takes nothing more, and
        // clearing both gives the strip back.
        assertEquals(height - menu.lineHeight - 2, menu.height);
        menu.setLabels("SELECT", "BACK");
        assertEquals(height - menu.lineHeight - 2, menu.height);
        menu.setLabels(null, null);
        assertEquals(height, menu.height);
    }

    @Test
    public void withoutFocusTheKeysScrollWithinTheirBounds() {
        MenuList menu = list(20, false);
        for (int i = 0; i < 30; i++) {
            menu.selectNext();
        }
        // Thirty presses stop at maxFirst + 1 and never move the selection.
        assertEquals(menu.maxFirst + 1, menu.firstVisible);
        assertEquals(0, menu.selectedIndex);
        for (int i = 0; i < 30; i++) {
            menu.selectPrevious();
        }
        assertEquals(0, menu.firstVisible);

        MenuList shortList = list(3, false);
        // Three lines fit the box, so the list is not scrollable and does not move.
        assertFalse(shortList.scrollable);
        shortList.selectNext();
        assertEquals(0, shortList.firstVisible);
    }

    @Test
    public void withFocusTheSelectionStopsAtBothEndsAndScrollsOnlyWhenItLeavesTheRows() {
        MenuList menu = list(20, true);
        // Rows is how many lines the height holds; the selection can move rows - 1 times before
        // scrolling.
        int rows = menu.height / menu.lineHeight;
        for (int i = 0; i < rows - 1; i++) {
            menu.selectNext();
        }
        assertEquals(0, menu.firstVisible);
        menu.selectNext();
        assertEquals(1, menu.firstVisible);
        for (int i = 0; i < 30; i++) {
            menu.selectNext();
        }
        assertEquals(19, menu.selectedIndex);
        // At the last item, 19, the first visible row is 19 - rows + 1, which puts the selection
        // on the bottom row.
        assertEquals(19 - rows + 1, menu.firstVisible);
        for (int i = 0; i < 30; i++) {
            menu.selectPrevious();
        }
        assertEquals(0, menu.selectedIndex);
        assertEquals(0, menu.firstVisible);
    }
}
