/*
 * Draws a logo and a progress bar while the game loads; each advance call bumps the counter and
 * repaints.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class Loader extends GameCanvas {
	private Image logoImage;
	private int progress, maxProgress;
	private int width, height;

	public Loader() {
		super(false);
		setFullScreenMode(true);
		try {
			logoImage = Image.createImage("/res/logo.png");
		} catch (IOException ex) {
			System.out.println("(Loader): " + ex);
		}
		init();
	}

	public final void init() {
		progress = 0;
		maxProgress = 25;
		width = getWidth();
		height = getHeight();
		// Same 208 minimum height as Engine for screens 176 or wider.
		if (width >= 176 && height < 208) {
			height = 208;
		}
	}

	public final void advance() {
		progress++;
		repaint();
	}

	public void paint(Graphics g) {
		g.setColor(0x0);
		g.fillRect(0, 0, width, height);
		g.drawImage(logoImage, width / 2, height / 2 - 13, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xFFFFFF);
		g.drawRect((width - 80) / 2, 180, 80, 5);
		g.setColor(0xFB6A12);
		int vx1 = (width - 80) / 2 + 2;
		// The fill grows 76 px over 25 steps, multiplied before dividing so progress 10 gives
		// 76*10/25 = 30 px rather than 0.
		int vx2 = (width - 80) / 2 + 2 + (76 * progress / maxProgress);
		int vy = 182;
		g.drawLine(vx1, vy, vx2, vy);
		g.drawLine(vx1, vy + 1, vx2, vy + 1);
	}
}
