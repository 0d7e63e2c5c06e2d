/*
 * Checks the start of the game, with the tests running in name order so that job1 sees the splash
 * before job2 presses its first key. job1 paints the loader into its own image and checks the
 * bar's pixels; job2 checks the activation form the key opens and its two commands. pixel is
 * shared with ActivationTest and BoardTest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 1 and 2: the start, and the first key while unregistered. In this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends MidletHarness {

	@BeforeClass
	public static void start() throws Exception {
		startMidlet();
	}

	@Test
	public void job1LoaderBarFillsItsFrameThenTheSplashShows() throws Exception {
		assertSame(midlet.m_Engine, current());
		// Engine state 0 is the splash.
		assertEquals(0, midlet.m_Engine.state);
		// The sixth ball image is loaded by the time the splash shows.
		assertNotNull(GameImages.ballImages[5]);
		Image screen = Image.createImage(176, 220);
		// The loader is painted into an offscreen image so its pixels can be read.
		AppMidlet.m_Loader.paint(screen.getGraphics());
		// the frame spans x 48..128 at y 180..185; the full bar runs from x 50 to 126 at y 182
		assertEquals(0xFB6A12, pixel(screen, 50, 182));
		assertEquals(0xFB6A12, pixel(screen, 126, 182));
		// x 128 is white, outside the bar.
		assertEquals(0xFFFFFF, pixel(screen, 128, 182));
	}

	@Test
	public void job2FirstKeyOpensTheActivationForm() throws Exception {
		// Any key on the splash opens the form while the game is unregistered; '7' is one of them.
		onEventThread(() -> midlet.m_Engine.keyPressed('7'));
		waitFor("the activation form", () -> current() instanceof Form);
		Form form = (Form) current();
		assertEquals("CrossWord", form.getTitle());
		assertEquals("Activation Code :", form.get(0).getLabel());
		Command register = midlet.m_Main.activationForm.registerCommand;
		Command trial = midlet.m_Main.activationForm.trialCommand;
		assertEquals("Register", register.getLabel());
		assertEquals("Test Trial", trial.getLabel());
	}

	/**
	 * getRGB gives ARGB; the mask drops alpha so results compare as 0xRRGGBB.
	 */
	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
