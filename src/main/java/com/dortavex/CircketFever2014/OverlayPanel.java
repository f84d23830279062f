package com.dortavex.CircketFever2014;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameUtil;

/**
 * A text box: the text is wrapped to the box width and drawn from its top line down, clipped to
 * the box. Scrolling moves the top line.
 */
public final class OverlayPanel {

	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private int x;
	private int y;
	private int width;
	private int height;

	private String[] lines = new String[0];
	private int topLine;

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Places the top-left corner of the box.
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Text is wrapped to the width set at that moment, so setSize must come first. A new text
	 * scrolls back to the top.
	 */
	public void setText(String text) {
		lines = GameUtil.wrapText(text, font, width);
		topLine = 0;
	}

	public int getHeight() {
		return height;
	}

	public void scrollUp() {
		if (topLine > 0) {
			topLine--;
		}
	}

	public void scrollDown() {
		// Scrolling stops with the last line at the top, so at least one line stays visible.
		if (topLine < lines.length - 1) {
			topLine++;
		}
	}

	public void paint(Graphics graphics) {
		graphics.setClip(x, y, width, height);
		graphics.setFont(font);
		int lineY = y;
		// Drawing stops once a line would start below the box. A partly shown last line is cut by
		// the clip.
		for (int i = topLine; i < lines.length && lineY < y + height; i++) {
			graphics.drawString(lines[i], x, lineY, Graphics.LEFT | Graphics.TOP);
			lineY += font.getHeight();
		}
	}
}
