/*
 * Runs the game once for the class, with an Activation-URL attribute pointing at a loopback port
 * picked at start, then enters codes in the activation form and checks the screens that follow.
 * Standard output is redirected into output, so the tests can search the "Licence check:" lines
 * LicenceServer prints for each request it gets. A test that needs answers starts an HttpServer on
 * that port, and stopServer stops it afterwards. job5 registers while nothing listens, to reach
 * the connection warning.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.DeviceFactory;

import com.sun.net.httpserver.HttpServer;

/** Jobs 3, 4 and 5: Register against the licence server's stand-in, on a free port of this machine. */
public class ActivationTest extends MidletHarness {
	static int port;
	/** What the game and the stand-in print */
	static ByteArrayOutputStream output = new ByteArrayOutputStream();

	HttpServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system choose a free port, which is closed again at once so that an
		// HttpServer can bind it later.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		// Autoflush is on, so each println lands in output straight away.
		System.setOut(new PrintStream(output, true));
		// The attribute goes into the jad that startMidlet writes, so registering requests
		// /check_code on the chosen port.
		startMidlet("Activation-URL: http://127.0.0.1:" + port + "/check_code");
	}

	@After
	public void stopServer() {
		// JUnit makes a new instance for each test, so server is null when the test started none.
		if (server != null) {
			// A delay of 0 stops the server at once and frees the port for the next test.
			server.stop(0);
		}
	}

	@Test
	public void job3EmptyCodeIsRefusedWithoutARequest() throws Exception {
		server = LicenceServer.start(port);
		// Clearing output leaves only this test's prints to be searched.
		output.reset();
		register("   ");
		waitFor("the alert", () -> current() instanceof Alert);
		assertEquals("Wrong code ! Please check your input !", ((Alert) current()).getString());
		waitFor("the form after the alert", () -> current() instanceof Form);
		// No "Licence check" line means the blank code never reached the server.
		assertFalse(output.toString().contains("Licence check"));
	}

	@Test
	public void job4CodeGoesTrimmedAndUpperCasedAndRE0GivesTheError() throws Exception {
		server = LicenceServer.start(port);
		// The code is trimmed to "ab|c1" and upper-cased to "AB|C1", and the logged URI shows "|"
		// as "*".
		register("  ab|c1 ");
		// Engine state 2 is the connecting state.
		assertEquals("Connecting...", 2, midlet.m_Engine.state);
		// LicenceServer always answers "RE0", which leads to this Error screen.
		MenuCanvas error = screen("Error");
		assertEquals("Wrong code ! Please check your input !\n", text(error));
		assertTrue(output.toString().contains("Licence check: /check_code?code=AB*C1"));
		press(RIGHT_SOFT);
		waitFor("the activation form again", () -> current() instanceof Form);
	}

	@Test
	public void job4ConnectingAnimatesUntilTheAnswer() throws Exception {
		// the stand-in, answering after 10 ticks
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				// 10 ticks of 150 ms hold the answer back 1500 ms, long enough to watch the
				// connecting screen; an interrupt only ends the wait early.
				Thread.sleep(10 * TICK);
			} catch (InterruptedException e) {
			}
			new LicenceServer().handle(exchange);
		});
		server.start();
		register("slow");
		// the colours of the ball on the screen, as its frames turn every 4 ticks
		Set<Integer> frames = new HashSet<Integer>();
		// 16 samples half a tick apart cover 8 ticks, which is 1200 ms, inside the delay and
		// across two frame changes.
		for (int i = 0; i < 16; i++) {
			frames.add(StartTest.pixel(DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage(), 88, 90));
			Thread.sleep(TICK / 2);
		}
		// More than one colour at that pixel shows the ball's frames changed.
		assertTrue(frames.size() > 1);
		screen("Error");
	}

	@Test
	public void job5NoServerGivesTheWarningAndRetrySendsTheRequestAgain() throws Exception {
		// Nothing listens on the port yet, so the connection fails.
		register("retry");
		MenuCanvas warning = screen("Warning");
		assertEquals("Connection problem ! Please check your GPRS connection.\n", text(warning));
		// The server starts only after the warning, so the retry can succeed.
		server = LicenceServer.start(port);
		output.reset();
		press(RIGHT_SOFT);
		screen("Error");
		// The retry resends the code, upper-cased.
		assertTrue(output.toString().contains("Licence check: /check_code?code=RETRY"));
	}

	@Test
	public void boardStillMovesAfterARegister() throws Exception {
		server = LicenceServer.start(port);
		register("code");
		screen("Error");
		press(RIGHT_SOFT);
		openMainMenu();
		CrosswordScreen board = openCrosswordOne();
		// step fails on timeout if the cursor never moves, so this checks the board still takes
		// keys.
		step(board, RIGHT);
	}

	/** The activation form, as the first key or the Error's Back opens it, with this code registered. */
	static void register(String code) throws Exception {
		// The form may already be current from an earlier step, so the wait below requires a
		// different one.
		Object before = current();
		onEventThread(() -> midlet.m_Main.activationForm.showForm());
		waitFor("the activation form", () -> current() instanceof Form && current() != before);
		Form form = (Form) current();
		((TextField) form.get(0)).setString(code);
		// Runs the Register command on the event thread, as a press of it would.
		onEventThread(() -> midlet.m_Main.activationForm.commandAction(midlet.m_Main.activationForm.registerCommand, form));
	}
}
