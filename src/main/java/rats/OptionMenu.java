/*
 * Draws a titled list of radio or checkbox items and keeps a checked flag for each; the item
 * images come from the host's midlet image loader. Items are appended with addItem. The caller
 * picks the highlighted row through setSelected and the focused flag. setChecked and toggle update
 * the flags according to mode. paint spreads the rows evenly over the given height below the
 * title.
 */
package rats;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Holds at most MAX_OPTIONS items. An addItem past that throws ArrayIndexOutOfBoundsException.
 */
class OptionMenu {
	
	private MenuCanvas2 host;
	
	private byte mode;
	private String title;
	/**
	 * These arrays have a fixed size; count says how many of their leading slots are in use.
	 */
	private String[] items = new String[GameConstants.MAX_OPTIONS];
	private boolean[] checked = new boolean[GameConstants.MAX_OPTIONS];
	private byte count;
	private short x, y, height;
	private int textColor, selectedColor, titleColor;
	private byte style; 
	private byte flags;	
	/**
	 * selected is not range-checked here, so the caller keeps it below count.
	 */
	private byte selected;
	/**
	 * Only while focused is the selected row drawn in selectedColor with a white copy behind it.
	 */
	public boolean focused = false;	
		
	OptionMenu(MenuCanvas2 host, byte mode, String title, short height, short x, short y, int titleColor, int textColor, int selectedColor) {
		this.host = host;
		this.mode = mode;
		this.title = title;		
		this.height = height;
		this.x = x;		
		this.y = y;
		this.titleColor = titleColor;
		this.textColor = textColor;
		this.selectedColor = selectedColor;
		
		this.count = 0;
	}
	
	public void addItem(String text, boolean c) {
		this.items[this.count] = text;
		this.checked[this.count] = c;
		this.count ++;
	}
	
	public void setSelected(byte index) {
		this.selected = index;
	}
	
	public boolean isChecked(int i) {
		return this.checked[i];
	}
	
	/**
	 * Returns the first checked index, or -1 when nothing is checked or the menu is empty. In
	 * radio mode this is the single chosen item.
	 */
	public int findChecked() {
		for (int i = 0; i < this.count; i ++) {
			if (this.checked[i])
				return i;
		}
		return -1;
	}
	
	public byte getSelected() {
		return this.selected;
	}
	
	public byte getCount() {
		return this.count;
	}
	
	/**
	 * In GROUP_RADIO mode this acts as a radio group: index becomes the only checked item and
	 * value is ignored. In GROUP_CHECKBOX mode items are set independently. Other modes change
	 * nothing, and indexes at or above count are ignored.
	 */
	public void setChecked(byte index, boolean value) {
		if (index < this.count) {
			if (this.mode == GameConstants.GROUP_RADIO) {
				for (int i = 0; i < this.count; i ++) {
					if (i != index)
						checked[i] = false;
					else
						checked[i] = true;
				}
			} else if (this.mode == GameConstants.GROUP_CHECKBOX) {
				checked[index] = value;
			}
		}
	}
	
	/**
	 * Follows the same rules as setChecked. In GROUP_RADIO mode, toggling an item never unchecks
	 * it.
	 */
	public void toggle(byte index) {
		if (index < this.count) {
			if (this.mode == GameConstants.GROUP_RADIO) {
				for (int i = 0; i < this.count; i ++) {
					if (i != index)
						checked[i] = false;
					else
						checked[i] = true;
				}
			} else if (this.mode == GameConstants.GROUP_CHECKBOX) {
				checked[index] = !checked[index];
			}
		}
	}
	
	public void paint(Graphics g) {
		short dy;
        int i;
        boolean selectedItem;
		
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		g.setColor(0xffffff);	
		// The title is drawn twice, first in white one pixel right and down, then in titleColor on
		// top, which gives it a shadow. It is centred on the clip width.
		g.drawString(this.title, g.getClipWidth() / 2 + 1, this.y + 1, Graphics.HCENTER | Graphics.TOP);
		g.setColor(this.titleColor);		
		g.drawString(this.title, g.getClipWidth() / 2, this.y, Graphics.HCENTER | Graphics.TOP);
		
		// The row pitch divides the height left below the title by count + 1, so rows sit at dy,
		// 2·dy, … count·dy below y. For example, if height is 100, the title height is 20 and
		// there are 3 items, then dy = 80 / 4 = 20.
		if (this.mode == GameConstants.GROUP_CHECKBOX)
			dy = (short) ((this.height - GameConstants.CHECKBOX_TITLE_HEIGHT) / (this.count + 1));
		else
			dy = (short) ((this.height - GameConstants.RADIO_TITLE_HEIGHT) / (this.count + 1));
		g.setColor(this.textColor);			
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		   
		// i starts at 1 so that the first row is one step below the title; the item index is i -
		// 1.
		for(i = 1; i <= count; i ++) {
			selectedItem = false;
			if ((i - 1) == this.selected && this.focused) {
				g.setColor(this.selectedColor);
			    selectedItem = true;				
			}
			
			if (this.mode == GameConstants.GROUP_RADIO) {
				// Radio images are drawn 4 pixels below the row line, checkbox images 2 pixels
				// below.
				if (this.checked[i-1])
					g.drawImage(this.host.midlet.images.getImage(GameConstants.IMAGE_RADIO_ON), this.x, this.y + 4 + dy * i, 0);
				else
					g.drawImage(this.host.midlet.images.getImage(GameConstants.IMAGE_RADIO_OFF), this.x, this.y + 4 + dy * i, 0);
			} else {
				if (this.checked[i-1])
					g.drawImage(this.host.midlet.images.getImage(GameConstants.IMAGE_CHECKBOX_ON), this.x, this.y + 2 + dy * i, 0);
				else
					g.drawImage(this.host.midlet.images.getImage(GameConstants.IMAGE_CHECKBOX_OFF), this.x, this.y + 2 + dy * i, 0);
			}			
						    
		    if (this.mode == GameConstants.GROUP_CHECKBOX) {
		    	// For the selected row, a white copy is drawn one pixel off the final text
		    	// position, and then selectedColor is restored for the text drawn over it.
		    	if (selectedItem) {
		    		g.setColor(0xffffff);		    		
		    		g.drawString(this.items[i-1], this.x + GameConstants.CHECKBOX_TEXT_X + 2, this.y + dy * i, 0);
		    		g.setColor(this.selectedColor);    		    		
		    	}    		    	
		    	g.drawString(this.items[i-1], this.x + GameConstants.CHECKBOX_TEXT_X + 1, this.y + dy * i - 1, 0);
		    } else {
		    	if (selectedItem) {
		    		g.setColor(0xffffff);		    		
		    		g.drawString(this.items[i-1], this.x + GameConstants.RADIO_TEXT_X + 2, this.y + dy * i, 0);
		    		g.setColor(this.selectedColor);			    		
		    	}				    	
		    	g.drawString(this.items[i-1], this.x + GameConstants.RADIO_TEXT_X + 1, this.y + dy * i + 1, 0);
		    }		    
		    
		    // Colour is reset to textColor after the selected row, so later rows are not drawn in
		    // selectedColor; the reset happens whether or not the menu is focused.
		    if ((i - 1) == this.selected)
		    	g.setColor(this.textColor);		      
		}   
	}
}
