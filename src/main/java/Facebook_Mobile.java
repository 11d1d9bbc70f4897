/*
 * Opens a fixed web address in the device browser and, if still running, shows a form whose Open
 * and Exit commands retry or quit. The started flag makes only the first startApp launch and build
 * the form; a later call ends the app.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Facebook_Mobile extends MIDlet implements CommandListener {
	private String url  = "http://0.facebook.com/?ref=gj";
	private boolean started;
	private Command open = new Command("Open", Command.OK, 0);
	private Command exit = new Command("Exit", Command.EXIT, 0);

	public void startApp() {
		if (!started) {
			started = true;
			launchBrowser();
			Form form = new Form("Facebook Mobile");
			form.addCommand(open);
			form.addCommand(exit);
			form.setCommandListener(this);
			Display.getDisplay(this).setCurrent(form);
		} else {
			closeApp();
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void closeApp() {
		notifyDestroyed();
	}

	public void launchBrowser() {
		try {
			// True means the device must exit before handling the request, so the app ends at
			// once.
			if (platformRequest(url)) {
				closeApp();
				return;
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			String platform = System.getProperty("microedition.platform").toLowerCase();
			// On platforms whose lowercased name holds a listed substring, the app also ends when
			// platformRequest returned false.
			if (platform.indexOf("nokia") != -1 || platform.indexOf("sonyericsson") != -1
					|| platform.indexOf("rim") != -1) {
				closeApp();
			}
		} catch (Exception e) {
			// Any exception ends the app.
			notifyDestroyed();
		}
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == open) {
			launchBrowser();
			// Open ends the app whatever the request returned.
			closeApp();
		} else if (command == exit) {
			closeApp();
		}
	}
}
