/*
 * Boots the game once. startApp takes the Display and shows a Loader while GameImages loads, then
 * creates Main and after it the Engine canvas, because the Engine's thread reads m_Main as soon as
 * it starts. Static helpers split text and replace characters, and Exit ends the MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AppMidlet extends MIDlet {
	public Main m_Main;
	public Display m_Display;
	public static Loader m_Loader;
	public Engine m_Engine;

	public AppMidlet() {
	}

	public void startApp() {
		// on a resume after pauseApp the game goes on where it was
		if (m_Engine != null) {
			return;
		}
		try {
			m_Display = Display.getDisplay(this);
			m_Loader = new Loader();
			m_Display.setCurrent(m_Loader);
			GameImages.loadImages();
			m_Main = new Main(this);
			m_Engine = new Engine(this);
			m_Display.setCurrent(m_Engine);
		} catch (Exception ex) {
			System.out.println("Error: " + ex);
		}
	}

	// Maps Latin-1 look-alike characters to Turkish letters and normalizes quotes
	public static String TurkceKarakterDuzelt(String pStr) {
		String str = pStr;
		str = str.replace('\u00fd', '\u0131');
		str = str.replace('\u00dd', '\u0130');
		str = str.replace('\u00f0', '\u011f');
		str = str.replace('\u00d0', '\u011e');
		str = str.replace('\u00fe', '\u015f');
		str = str.replace('\u00de', '\u015e');
		str = str.replace('\u0091', '\'');
		str = str.replace('\u0092', '\'');
		str = str.replace('\u0093', '"');
		str = str.replace('\u0094', '"');
		str = str.replace('\r', ' ');
		return str;
	}

	/**
	 * Splits on a one-character separator and applies TurkceKarakterDuzelt to each piece; empty
	 * pieces between separators are kept but a trailing one is dropped, so "a,,b," gives
	 * ["a","","b"]. Empty text yields an empty array, and any exception yields null.
	 */
	public static String[] SplitText(String text, String separator) {
		String[] result = null;
		try {
			int len = text.length();
			// Pieces fill this scratch array from index 0 with no gaps, so the copy below keeps
			// their order.
			String parts[] = new String[10000];
			String rest = text;
			String part = "";
			int counter = 0;
			while (0 < len) {
				if (rest.indexOf(separator) != -1) {
					part = rest.substring(0, rest.indexOf(separator));
					rest = rest.substring(rest.indexOf(separator) + 1, rest.length());
					len = rest.length();
					parts[counter] = part;
				} else {
					parts[counter] = rest;
					break;
				}
				counter = counter + 1;
			}
			int count = 0;
			for (int j = 0; j < parts.length; j++) {
				if (parts[j] != null) {
					count++;
				}
			}
			result = new String[count];
			for (int j = 0; j < parts.length; j++) {
				if (parts[j] != null) {
					result[j] = TurkceKarakterDuzelt(parts[j]);
				}
			}
		} catch (Exception ex) {
			System.out.println("Hata: SplitText > " + ex.toString());
		}
		return result;
	}

	public void destroyApp(boolean unconditional) {
		m_Engine.thread = null;
		Display.getDisplay(this).setCurrent(null);
	}

	public void pauseApp() {
	}

	public void Exit() {
		// destroyApp runs first because notifyDestroyed tells the platform the MIDlet has already
		// cleaned up, so the platform does not call destroyApp itself.
		destroyApp(false);
		notifyDestroyed();
	}
}
