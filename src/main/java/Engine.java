/*
 * Serves as the shared canvas for the splash image (state 0), a LOADING caption (state 1) and the
 * Connecting animation (state 2), and runs the game's timing thread. Each 150 ms tick either
 * advances and repaints the animation while this canvas is shown in state 2, or repaints Main's
 * board or message screen when one of those is current. A key press on the splash opens the
 * activation form or the puzzle menu, based on the stored REGISTER record.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class Engine extends GameCanvas implements Runnable {
	public BitmapFont font;
	public Thread thread;
	public AppMidlet midlet;
	private int width, height;
	private int animFrame, animCounter;
	public int state;

	public Engine(AppMidlet m) {
		super(false);
		setFullScreenMode(true);
		midlet = m;
		reset();
		thread = new Thread(this);
		thread.start();
	}

	public final void reset() {
		state = 0;
		width = getWidth();
		height = getHeight();
		// Screens at least 176 wide but shorter than 208 are laid out as 208 tall, so 176x180 uses
		// height 208.
		if (width >= 176 && height < 208) {
			height = 208;
		}
		font = new BitmapFont(width, height);
		animFrame = 0;
		animCounter = 0;
	}

	public void paint(Graphics g) {
		g.setColor(0x0);
		g.fillRect(0, 0, width, height);
		if (state == 0) {
			Image img = GameImages.uiImages[0];
			int w = img.getWidth();
			int h = img.getHeight();
			g.drawImage(img, (width - w) / 2, (height - h) / 2, 0);
		} else if (state == 1) {
			String str = "LOADING";
			int x = (width - BitmapFont.measureWidth(str)) / 2;
			int y = (height - 7) / 2;
			font.drawText(g, x, y, 1, str);
		} else if (state == 2) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, width, height);
			g.drawImage(GameImages.ballImages[animFrame], width / 2, height / 2 - 10, Graphics.HCENTER | Graphics.BOTTOM);
			g.setColor(0x2E80B4);
			g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.drawString("Connecting...", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
		}
	}

	public synchronized void keyPressed(int keyCode) {
		this.getGameAction(keyCode);
		if (state == 0) {
			int registered = RecordStoreHelper.readIntRecord("REGISTER");
			if (registered == 0) {
				midlet.m_Main.activationForm.showForm();
			} else {
				midlet.m_Main.showPuzzleMenu();
			}
		}
	}

	public void run() {
		while (true) {
			long start = System.currentTimeMillis();
			if (state == 2 && midlet.m_Display.getCurrent() == this) {
				// advance the "connecting" animation every 4 ticks
				animCounter++;
				// With 150 ms ticks each frame lasts about 600 ms, and the six frames cycle in
				// about 3.6 s.
				if (animCounter == 4) {
					animFrame++;
					if (animFrame == 6) {
						animFrame = 0;
					}
					animCounter = 0;
				}
				repaint();
			} else {
				if (midlet.m_Main.board != null && midlet.m_Display.getCurrent().equals(midlet.m_Main.board)) {
					midlet.m_Main.board.repaintScreen();
				} else if (midlet.m_Main.messageScreen != null && midlet.m_Display.getCurrent().equals(midlet.m_Main.messageScreen)) {
					midlet.m_Main.messageScreen.repaintScreen();
				}
			}
			long end = System.currentTimeMillis();
			int time = (int) (end - start);
			// A tick that already took 150 ms or more starts the next one with no sleep.
			if (time < 150) {
				try {
					Thread.sleep(150 - time);
				} catch (InterruptedException ex) {
				}
			}
		}
	}
}
