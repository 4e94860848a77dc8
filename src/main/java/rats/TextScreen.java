/*
 * Full-screen canvas that shows wrapped text in pages, drawn with either the system font or the
 * application's bitmap font. The text sits inside a frame of three offset rectangles, with
 * soft-key labels along the bottom. wrapText splits text into lines using system-font widths.
 * paint draws the slice of lines for pageIndex, and when highlight is set a white shadow goes
 * under it. Key presses flip pages or return to the menu; once finished is set, they build a
 * MenuCanvas3 publish menu and switch to it.
 */
package rats;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class TextScreen extends Canvas {
	/**
	 * keyPressed compares incoming codes against keyLeftSoft and keyRightSoft.
	 */
	public int keyLeftSoft = -6;
	public int keyRightSoft = -7;
	public int keyMenu = -10;
	public int keyUp = -1;
	public int keyDown = -2;
	public int keyRight = -4;
	public int keyLeft = -3;
	public int keySelect = -5;
	private int[] colors = new int[]{0, 0, 0};
	private Vector lines = new Vector();
	private int backgroundColor, textColor;
	private Font font;
	/**
	 * linesPerPage is fixed once in the constructor from the screen height and the line height of
	 * the active font.
	 */
	private int pageIndex, linesPerPage;
	public static int ALIGN_LEFT = 0;
	public static int ALIGN_CENTER = 1;
	private int alignment;
	public boolean highlight = false;
	public BitmapFont bitmapFont;
	public boolean bitmapMode = false;
	public MenuCanvas3 publishMenu;
	public boolean finished = false;
	MenuCanvas context;

	public TextScreen(MenuCanvas context, int backgroundColor, int textColor,
			int alignment, boolean bitmapMode) {
		this.setFullScreenMode(true);
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);

		this.lines.removeAllElements();
		this.pageIndex = 0;

		// One line height plus 3 pixels is held back for the bottom labels. For example, a
		// 320-pixel screen with a 10-pixel bitmap font gives (320 - 10 - 3) / 10 = 30 lines. In
		// bitmap mode this reads context.app.font, so both must be set.
		if (bitmapMode)
			this.linesPerPage = (this.getHeight()
					- context.app.font.getCharHeight() - 3)
					/ context.app.font.getCharHeight();
		else
			this.linesPerPage = (this.getHeight() - this.font.getHeight() - 3)
					/ this.font.getHeight();

		this.alignment = alignment;
		this.bitmapMode = bitmapMode;
		this.context = context;
	}
	
	/**
	 * Pads a line with extra spaces towards the screen width minus 10, measuring with the bitmap
	 * font. A line with no spaces is returned as is, and so is any line longer than one character
	 * that starts with a space, because the counting loop below reaches qtySpaces before it ends.
	 */
	private String justifyLine(String s) {
		int qtySpaces = 0;
		for (int j = 0; j < s.length(); j++)
			if (s.substring(j, j + 1).equals(" "))
				qtySpaces++;
		if (qtySpaces == 0)
			return s;

		if (s.substring(0, 1).equals(" ")) {
			int sc = 1;
			for (int j = 1; j < s.length(); j++) {
				if (s.substring(j, j + 1).equals(" "))
					sc++;
				if (sc == qtySpaces)
					return s;
			}
		}

		// needSpaces is the number of space widths that fit in the remaining gap. For example,
		// width 240, text 150 px and a 5 px space give (240 - 10 - 150) / 5 = 16.
		int needSpaces = (this.getWidth() - 10 - context.app.font.stringWidth(s))
				/ context.app.font.stringWidth(" ");
		if (needSpaces > 0) {
			for (int j = 0; j < s.length(); j++) {
				if (s.substring(j, j + 1).equals(" ")) {
					if (j > 1) {
						needSpaces--;
						// Each hit doubles one space found past index 1 and then steps j over the
						// copy. When j nears the end of the line it resets, so spaces are added
						// across the words in turns until needSpaces reaches zero.
						s = s.substring(0, j + 1) + s.substring(j, s.length());
						if (needSpaces <= 0)
							break;
						else
							j++;
						for (int k = 1; k < s.length()
								&& s.substring(k, k + 1).equals(" "); k++)
							;
					} else {
						for (;
								j < s.length()
										&& s.substring(j, j + 1).equals(" "); j++)
							;
						continue;
					}
				}
				if (j >= s.length() - 1)
					j = 0;
			}
		}

		return s;
	}
	
	/**
	 * Words are split at spaces and newlines and collected in single. When the next word would
	 * bring single to within 10 pixels of the width, single is appended to lines and the word
	 * starts a new line. A newline appends the line at once. single starts as " ", so "ab cd" on a
	 * wide screen yields one line with two leading spaces.
	 */
	public void wrapText(String s) {
		String line = "";
		String single = " ";
		int L = s.length();
		// Empty input adds nothing.
		if (L <= 0)
			return;

		for (int i = 0; i < L; i++) {
			String ch = s.substring(i, i + 1);

			if (!ch.equals("\n") && !ch.equals(" "))
				line = line + ch;

			if (ch.equals(" ") || ch.equals("\n") || i == L - 1) {
				if (font.stringWidth(line) + font.stringWidth(single) >= this
						.getWidth() - 10) {
					lines.addElement(single);
					single = line;
					
					if (ch.equals("\n")) {
						lines.addElement(single);
						single = "";
					}
				} else{
					single += " " + line;
					if (ch.equals("\n")) {
						lines.addElement(single);
						single = "";
					}
				}
				line = "";
			}
		}

		if (single != "")
			lines.addElement(single);
	}

	/**
	 * Right soft key, '#', -8 and -11 all return to SCREEN_MENU. Left soft or '*' opens the
	 * publish menu once finished; otherwise it flips between the first two pages.
	 */
	protected void keyPressed(int keyCode) {
		if (keyCode == keyRightSoft || keyCode == '#' || keyCode == -8
				|| keyCode == -11) {
			context.app.setScreen(GameConstants.SCREEN_MENU);
			repaint();
		} else if (keyCode == keyLeftSoft || keyCode == '*') {
			if (finished)
				showPublishMenu();
			else {
				if (this.linesPerPage < this.lines.size()) {
					if (pageIndex > 0)
						pageIndex--;
					else
						pageIndex++;
				}
			}
			repaint();
		}
	}
	
	public void paint(Graphics g) {
		g.setColor(this.backgroundColor);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0x8a3d00);
		// Three rectangles, each shifted one pixel and in a different orange shade, form the
		// frame.
		g.drawRect(3, 3, this.getWidth() - 4, this.getHeight() - 4);
		g.setColor(0xe36500);
		g.drawRect(2, 2, this.getWidth() - 4, this.getHeight() - 4);
		g.setColor(0xe77b25);
		g.drawRect(1, 1, this.getWidth() - 4, this.getHeight() - 4);
		
		// Both font modes draw the page slice from pageIndex * linesPerPage up to the smaller of
		// the next page's start and lines.size(). For example, 25 lines at 10 per page on page 1
		// draws indexes 10 to 19.
		if (bitmapMode) {
			// With highlight set, a white copy is drawn first, one pixel up and left of where the
			// coloured text will land, so it shows as a shadow.
			if ((this.highlight)) {
				g.setColor(0xffffff);
				g.setFont(this.font);
	
				if (alignment == TextScreen.ALIGN_LEFT) {
					for (int i = pageIndex * this.linesPerPage; i < Math.min(
							(this.pageIndex + 1) * this.linesPerPage, this.lines
									.size()); i++) {
						context.app.font.drawString(g, (String) this.lines
								.elementAt(i), 4, (i - (this.pageIndex * this.linesPerPage))
								* context.app.font.getCharHeight() + 4);
					}
				} else {
					for (int i = pageIndex * this.linesPerPage; i < Math.min(
							(this.pageIndex + 1) * this.linesPerPage, this.lines
									.size()); i++) {
						int x = this.getWidth() / 2
								- context.app.font.stringWidth((String) this.lines
										.elementAt(i)) / 2;
						context.app.font.drawString(g, (String) this.lines
								.elementAt(i), x - 1, (i - (this.pageIndex * this.linesPerPage))
								* context.app.font.getCharHeight() - 1);
					}
				}
			}
	
			g.setColor(this.textColor);
			
			g.setFont(this.font);
	
			// Left-aligned rows start at x 5 and y 5. Centred rows start at half the width minus
			// half the line width, with the first row at y 0.
			if (alignment == TextScreen.ALIGN_LEFT) {
				for (int i = pageIndex * this.linesPerPage; i < Math.min(
						(this.pageIndex + 1) * this.linesPerPage, this.lines
								.size()); i++) {
					context.app.font.drawString(g, (String) this.lines.elementAt(i),
							5, (i - (this.pageIndex * this.linesPerPage))
									* context.app.font.getCharHeight() + 5);
					}
			} else {
				for (int i = pageIndex * this.linesPerPage; i < Math.min(
						(this.pageIndex + 1) * this.linesPerPage, this.lines
								.size()); i++) {
					int x = this.getWidth() / 2
							- context.app.font.stringWidth((String) this.lines
									.elementAt(i)) / 2;
					context.app.font.drawString(g, (String) this.lines.elementAt(i),
							x, (i - (this.pageIndex * this.linesPerPage))
									* context.app.font.getCharHeight());
					}
			}
		} else {
			if ((this.highlight)) {
				g.setColor(0xffffff);
				g.setFont(this.font);
	
				if (alignment == TextScreen.ALIGN_LEFT) {
					for (int i = pageIndex * this.linesPerPage; i < Math.min(
							(this.pageIndex + 1) * this.linesPerPage, this.lines
									.size()); i++) {
						g.drawString((String) this.lines
								.elementAt(i), 4, (i - (this.pageIndex * this.linesPerPage))
								* this.font.getHeight() + 4, 0);
					}
				} else {
					for (int i = pageIndex * this.linesPerPage; i < Math.min(
							(this.pageIndex + 1) * this.linesPerPage, this.lines
									.size()); i++) {
						int x = this.getWidth() / 2
								- this.font.stringWidth((String) this.lines
										.elementAt(i)) / 2;
						g.drawString((String) this.lines
								.elementAt(i), x - 1, (i - (this.pageIndex * this.linesPerPage))
								* this.font.getHeight() - 1, 0);
					}
				}
			}
	
			g.setColor(this.textColor);
			
			g.setFont(this.font);
	
			if (alignment == TextScreen.ALIGN_LEFT) {
				for (int i = pageIndex * this.linesPerPage; i < Math.min(
						(this.pageIndex + 1) * this.linesPerPage, this.lines
								.size()); i++) {
					g.drawString((String) this.lines.elementAt(i),
							5, (i - (this.pageIndex * this.linesPerPage))
									* this.font.getHeight() + 5, 0);
					}
			} else {
				for (int i = pageIndex * this.linesPerPage; i < Math.min(
						(this.pageIndex + 1) * this.linesPerPage, this.lines
								.size()); i++) {
					int x = this.getWidth() / 2
							- this.font.stringWidth((String) this.lines
									.elementAt(i)) / 2;
					g.drawString((String) this.lines.elementAt(i),
							x, (i - (this.pageIndex * this.linesPerPage))
									* this.font.getHeight(), 0);
					}
			}
		}
		
		// The clip is reset to the full canvas before the labels are drawn. The left label is Next
		// or Prev while the text overflows a page, otherwise Publish once finished. The Back label
		// on the right is drawn in every case.
		g.setClip(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0);
		
		if (this.linesPerPage < this.lines.size())
			g.drawString(this.pageIndex == 0 ? GameConstants.TEXT_NEXT : GameConstants.TEXT_PREV, 6, this.getHeight() - 6, Graphics.LEFT | Graphics.BOTTOM);
		else 
			if (this.finished)
				g.drawString(GameConstants.TEXT_PUBLISH, 6, this.getHeight() - 6, Graphics.LEFT | Graphics.BOTTOM);
		
		g.drawString(GameConstants.TEXT_BACK, this.getWidth() - 6, this.getHeight() - 6, Graphics.RIGHT | Graphics.BOTTOM);
	}
	
	/**
	 * setScreen(SCREEN_PUBLISH) shows screens.popup.publishMenu, so the new instance must be
	 * assigned first. A fresh one is made on every call.
	 */
	private void showPublishMenu() {
		publishMenu = new MenuCanvas3(this);
		context.app.setScreen(GameConstants.SCREEN_PUBLISH);
	}

	/**
	 * This constructor leaves context, colours and linesPerPage unset; only the other constructor
	 * prepares the screen for painting. Exceptions from initialize are printed.
	 */
	public TextScreen() {
		super();
		try {
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialize() throws Exception {
	}
}
