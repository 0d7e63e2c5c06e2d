/*
 * Runs the activation-code exchange. showForm builds the form, and a Register press with a
 * non-blank code switches the Engine canvas to its connecting screen and queues "?code=..." on a
 * RequestWorker. The worker's thread later calls handleResponse or showConnectionError. A
 * successful reply stores REGISTER=1 through RecordStoreHelper, and both isRegistered and the
 * Engine's start screen read that record.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ActivationForm implements CommandListener {
	/**
	 * Default endpoint; the constructor replaces it with the Activation-URL application property
	 * when present, and RequestWorker may replace it from a reply header.
	 */
	public String serverUrl = "http://203.0.113.10/ts/check_code.php";
	private RequestWorker worker;
	private Form form;
	private TextField codeField;
	public Command registerCommand = new Command("Register", Command.BACK, 1);
	public Command trialCommand = new Command("Test Trial", Command.BACK, 1);
	private AppMidlet midlet;
	public String requestParams;
	/**
	 * Commands are acted on only while this is 0, the value showForm sets.
	 */
	public int state;

	public ActivationForm(AppMidlet midlet) {
		this.midlet = midlet;
		if (midlet.getAppProperty("Activation-URL") != null) {
			serverUrl = midlet.getAppProperty("Activation-URL");
		}
		worker = new RequestWorker(this);
	}

	public final void sendRequest(String params) {
		try {
			// Any exception from enqueue is only printed, so the display stays where it is.
			params = params.replace('|', '*');
			worker.enqueue(params, this);
		} catch (Exception ex) {
			System.out.println("sendRequest: " + ex);
		}
	}

	// Server replies "RE0" for a wrong code and "RE1" for a valid one
	public final void handleResponse(String response) {
		System.out.println("Response : " + response);
		// A reply shorter than two characters, another tag, or a number other than 0 or 1 changes
		// nothing; "RE1" gives tag "RE", message "1", isSuccess 1.
		if (response != null && response.length() > 1) {
			String responseTag = response.substring(0, 2);
			String responseMessage = response.substring(2, response.length());
			if (responseTag.equals("RE")) {
				int isSuccess = Integer.parseInt(responseMessage);
				if (isSuccess == 0) {
					midlet.m_Main.showError("Wrong code ! Please check your input !");
				} else if (isSuccess == 1) {
					RecordStoreHelper.writeIntRecord("REGISTER", 1);
					midlet.m_Main.showPuzzleMenu();
				}
			}
		}
	}

	public final void showConnectionError() {
		midlet.m_Main.showWarning("Connection problem ! Please check your GPRS connection.");
	}

	public final boolean isRegistered() {
		boolean result = false;
		String confirm = "Trial version does not include it !";
		int registered = RecordStoreHelper.readIntRecord("REGISTER");
		if (registered == 1) {
			result = true;
		} else {
			midlet.m_Main.showWarningWithBack(confirm);
		}
		return result;
	}

	public final void showForm() {
		state = 0;
		form = new Form("CrossWord");
		codeField = new TextField("Activation Code :", null, 50, TextField.ANY);
		form.append(codeField);
		form.addCommand(registerCommand);
		form.addCommand(trialCommand);
		form.setCommandListener(this);
		midlet.m_Display.setCurrent(form);
	}

	public final void commandAction(Command c, Displayable d) {
		if (state == 0) {
			handleCommand(c);
		}
	}

	private void handleCommand(Command command) {
		if (command == registerCommand) {
			String value = codeField.getString();
			// A code entered as " ab12 " is sent as "?code=AB12"; a blank entry shows a 2000 ms
			// alert and sends nothing.
			value = value.trim();
			value = value.toUpperCase();
			if (value.equals("")) {
				Alert alert = new Alert("Error", "Wrong code ! Please check your input !", null, null);
				alert.setTimeout(2000);
				midlet.m_Display.setCurrent(alert);
			} else {
				// Removing Register blocks a second send from this form, and showForm adds it back
				// on a fresh form.
				form.removeCommand(registerCommand);
				midlet.m_Engine.state = 2;
				midlet.m_Display.setCurrent(midlet.m_Engine);
				String params = "?code=" + value;
				// Kept so Main's Retry command can resend the same query.
				requestParams = params;
				sendRequest(params);
			}
		} else if (command == trialCommand) {
			midlet.m_Main.showPuzzleMenu();
		}
	}
}
