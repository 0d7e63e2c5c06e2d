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

	public static String[] SplitText(String ln, String str) {
		String[] result = null;
		try {
			int len = ln.length();
			int i = 0;
			String newPP[] = new String[10000];
			String temp2 = ln;
			String temp = "";
			int counter = 0;
			while (i < len) {
				if (temp2.indexOf(str) != -1) {
					temp = temp2.substring(0, temp2.indexOf(str));
					temp2 = temp2.substring(temp2.indexOf(str) + 1, temp2.length());
					len = temp2.length();
					newPP[counter] = temp.equals("") ? "" : (temp);
				} else {
					newPP[counter] = temp2;
					break;
				}
				counter = counter + 1;
			}
			int ln1 = 0;
			for (int j = 0; j < newPP.length; j++) {
				if (newPP[j] != null) {
					ln1++;
				}
			}
			result = new String[ln1];
			for (int j = 0; j < newPP.length; j++) {
				if (newPP[j] != null) {
					String strM = newPP[j];
					strM = TurkceKarakterDuzelt(strM);
					result[j] = (strM);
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
		destroyApp(false);
		notifyDestroyed();
	}
}
