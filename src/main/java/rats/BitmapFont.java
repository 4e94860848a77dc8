/*
 * Draws text from one image that holds glyphs in a grid of equal cells, where a character's
 * position in codeTable is its cell number, counted row by row. The constructor derives the column
 * count from the image and fills charIndex, which maps one-character strings to positions.
 * drawString and stringWidth use charIndex to read advances from charAdvances, while drawChar
 * scans codeTable itself.
 */
package rats;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class BitmapFont {
    protected int imageWidth;
    protected int imageHeight;
    protected int charWidth;
    protected int charHeight;
    protected int columns;
    protected int rows;
    protected String codeTable;
    protected Image image;
    protected int[] charAdvances;
    protected Hashtable charIndex = new Hashtable();

    public BitmapFont(Image image, String codeTable, int charWidth, int charHeight, int[] charAdvances) {
        this.image = image;
        this.codeTable = codeTable;
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        this.charWidth = charWidth;
        this.charHeight = charHeight;
        columns = imageWidth / charWidth;
        rows = imageHeight / charHeight;
        this.charAdvances = charAdvances;
        buildIndex();
    }

    public void buildIndex() {
        charIndex.clear();
        // Indexes only the first charAdvances.length characters, so codeTable must be at least
        // that long or substring throws; a repeated character keeps its last position.
        for (int index = 0; index < charAdvances.length; index++) {
            charIndex.put(codeTable.substring(index, index + 1), new Integer(index));
        }
    }

    public void drawString(Graphics graphics, String text, int x, int y) {
        int length = text.length();
        int penX = x;
        for (int pos = 0; pos < length; pos++) {
            String ch = text.substring(pos, pos + 1);
            try {
                // drawChar throws for a character missing from codeTable, and that glyph is then
                // skipped, leaving a blank gap.
                drawChar(graphics, ch, penX, y);
            } catch (Exception e) {
            }
            try {
                // A character absent from charIndex makes get return null, and the resulting
                // exception moves the pen a fixed 4 pixels; with a codeTable that has no space,
                // this is how spaces advance.
                Integer integer = (Integer) charIndex.get(text.substring(pos, pos + 1));
                penX += charAdvances[integer.intValue()];
            } catch (Exception e) {
                penX += 4;
            }
        }
    }

    protected void drawChar(Graphics graphics, String ch, int x, int y) throws Exception {
        if (ch.equals(" ")) {
            return;
        }
        for (int index = 0; index < codeTable.length(); index++) {
            if (codeTable.substring(index, index + 1).equals(ch)) {
                // Row-major cell origin: with 16 columns and 8 by 10 cells, index 20 gives srcX 4
                // * 8 = 32 and srcY 1 * 10 = 10.
                int srcX = index % columns * charWidth;
                int srcY = index / columns * charHeight;
                // The whole sheet is drawn shifted by the cell origin under a cell-sized clip, so
                // only this glyph shows; the clip stays set to this cell after return.
                graphics.setClip(x, y, charWidth, charHeight);
                graphics.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
                return;
            }
        }
        throw new Exception("There is no" + ch + "character in codeTable");
    }

    public int stringWidth(String text) {
        int width = 0;
        int index = 0;
        for (int pos = 0; pos < text.length(); pos++) {
            // unknown characters reuse the previous advance; a space takes the advance of entry 4
            try {
                // index starts at 0, so an unknown non-space first character adds charAdvances[0].
                index = ((Integer) charIndex.get(text.substring(pos, pos + 1))).intValue();
            } catch (Exception e) {
                if (text.substring(pos, pos + 1).equals(" ")) {
                    index = 4;
                }
            } finally {
                width += charAdvances[index];
            }
        }
        return width;
    }

    public int getCharHeight() {
        return charHeight;
    }
}
