import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 14: EXIT on the main menu ends the MIDlet. */
public class ExitTest extends MidletHarness {

	@Test
	public void job14ExitEndsTheMidlet() throws Exception {
		startMidlet();
		openMainMenu();
		// EXIT is the fifth entry: four DOWNs from START.
		press(DOWN, 4);
		press(FIRE);
		waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
		assertNull(midlet.m_Engine.thread);
	}
}
