import java.util.Vector;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Command;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;
import static org.junit.Assert.*;

public class Facebook_MobileTest {
	/**
	 * Filled by the static listener with each message text, so tests can count and compare what
	 * the MIDlet reports.
	 */
	static Vector<String> requests = new Vector<>();
	static {
		// A static initializer runs once per class load, so the listener is not added again for
		// every test.
		Message.addListener((level, title, text, e) -> requests.add(text));
	}
	DisplayAccess display;

	@Before
	public void start() throws Exception {
		// Cleared before launch, so index 0 is always this run's first message.
		requests.clear();
		Headless.main(new String[] {"--appclassloader", "system", "Facebook_Mobile"});
		display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		// Setup waits until a screen is shown and exactly one message, the first-start request,
		// has arrived.
		await(() -> display.getCurrent() != null && requests.size() == 1);
	}

	/**
	 * Polls up to 100 times at 50 ms (about 5 s), then asserts once more so a timeout fails the
	 * test.
	 */
	static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Indexes follow the current screen's command order: 0 is Open, 1 is Exit.
	 */
	Command command(int i) {
		return ((CommandUI) display.getCurrentUI().getCommandsUI().get(i)).getCommand();
	}

	/**
	 * The launcher becoming the current MIDlet means the app has ended.
	 */
	static boolean exited() {
		return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
	}

	@Test
	public void firstStartRequestsAndShowsForm() {
		assertTrue(requests.get(0).endsWith(" http://0.facebook.com/?ref=gj"));
		assertEquals("Facebook Mobile", display.getCurrent().getTitle());
		assertEquals("Open", command(0).getLabel());
		assertEquals("Exit", command(1).getLabel());
		assertFalse(exited());
	}

	@Test
	public void openRequestsAgainAndExits() throws Exception {
		display.commandAction(command(0), display.getCurrent());
		// Open repeats the first request, so the second message must equal the first.
		await(() -> exited() && requests.size() == 2 && requests.get(1).equals(requests.get(0)));
	}

	@Test
	public void exitExitsWithoutRequest() throws Exception {
		display.commandAction(command(1), display.getCurrent());
		// A fixed wait, since no event marks the absence of a request.
		Thread.sleep(300);
		assertTrue(exited());
		assertEquals(1, requests.size());
	}

	@Test
	public void laterStartExits() throws Exception {
		// Pause then start acts as a resume; that second start must exit at once.
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		assertTrue(exited());
	}

	@Test
	public void nokiaLikePlatformExitsAfterRequest() {
		String platform = System.getProperty("microedition.platform");
		System.setProperty("microedition.platform", "Nokia6300");
		((Facebook_Mobile) MIDletBridge.getCurrentMIDlet()).launchBrowser();
		// Restores the platform so later tests see the original value.
		System.setProperty("microedition.platform", platform);
		assertTrue(exited());
	}
}
