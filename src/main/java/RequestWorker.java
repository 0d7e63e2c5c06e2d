/*
 * Sends activation queries on one background thread. enqueue appends a query and its callback to
 * two Vectors and wakes the thread, and run takes the oldest pair under the same lock and performs
 * it outside that lock, so enqueue is not blocked during the network call. performRequest issues a
 * GET to the owner's serverUrl plus the query and reports on this thread, through handleResponse
 * or showConnectionError.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;

public final class RequestWorker implements Runnable {
	private ActivationForm owner;
	private volatile boolean stopped = false;
	/**
	 * Parallel queues: index i of each belongs to the same request, so the code adds and removes
	 * from both together.
	 */
	private Vector pendingRequests = new Vector();
	private Vector pendingCallbacks = new Vector();

	public RequestWorker(ActivationForm owner) {
		this.owner = owner;
		Thread thread = new Thread(this);
		thread.start();
	}

	public final synchronized void enqueue(String request, ActivationForm callback) throws IOException {
		pendingRequests.addElement(request);
		pendingCallbacks.addElement(callback);
		notify();
		// The sleep runs inside the synchronized method, so the worker cannot take the new item
		// until this call returns about 200 ms later, and the caller's thread waits that long.
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public final void run() {
		String item;
		ActivationForm callback;
		while (!stopped) {
			synchronized (this) {
				// Looping around wait sends the thread back to sleep when a wakeup leaves the
				// queue empty; the stopped check lets it end while idle.
				while (pendingRequests.size() == 0) {
					try {
						this.wait();
					} catch (InterruptedException i) {
					}
					if (stopped) {
						return;
					}
				}
				item = (String) pendingRequests.elementAt(0);
				callback = (ActivationForm) pendingCallbacks.elementAt(0);
				pendingRequests.removeElementAt(0);
				pendingCallbacks.removeElementAt(0);
			}
			performRequest(item, callback);
		}
	}

	private void performRequest(String parameters, ActivationForm worker) {
		HttpConnection conn = null;
		InputStream input = null;
		String response = "";
		boolean error = false;
		System.out.println("Request : " + this.owner.serverUrl);
		try {
			// serverUrl followed by a query such as "?code=AB12", appended as is.
			conn = (HttpConnection) Connector.open(this.owner.serverUrl + parameters);
			input = conn.openInputStream();
			System.out.println("> CODE : " + conn.getResponseCode());
			if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
				int chunk;
				long length = ((ContentConnection) conn).getLength();
				// Presized to the Content-Length when the server sends one; -1 or 0 leaves the
				// default capacity.
				StringBuffer buffer = length > 0 ? new StringBuffer((int) length) : new StringBuffer();
				StringBuffer buffer2 = length > 0 ? new StringBuffer((int) length) : new StringBuffer();
				// decode Turkish letters sent as single Windows-1254 bytes
				while ((chunk = input.read()) != -1) {
					switch (chunk) {
					case 0xd0:
						buffer.append("\u011e");
						break;
					case 0xf0:
						buffer.append("\u011f");
						break;
					case 0xdc:
						buffer.append("\u00dc");
						break;
					case 0xfc:
						buffer.append("\u00fc");
						break;
					case 0xdd:
						buffer.append("\u0130");
						break;
					case 0xfd:
						buffer.append("\u0131");
						break;
					case 0xde:
						buffer.append("\u015e");
						break;
					case 0xfe:
						buffer.append("\u015f");
						break;
					default:
						// Bytes outside the listed cases become the char with the same value, so
						// an ASCII reply such as "RE1" passes through unchanged.
						buffer.append((char) chunk);
						break;
					}

					switch (chunk) {
					case 0xd0:
						buffer2.append("\u011e");
						break;
					case 0xf0:
						buffer2.append("\u011f");
						break;
					case 0xdc:
						buffer2.append("\u00dc");
						break;
					case 0xfc:
						buffer2.append("\u00fc");
						break;
					case 0xdd:
						buffer2.append("\u0130");
						break;
					case 0xfd:
						buffer2.append("\u0131");
						break;
					case 0xde:
						buffer2.append("\u015e");
						break;
					case 0xfe:
						buffer2.append("\u015f");
						break;
					default:
						buffer2.append((char) chunk);
						break;
					}
					buffer2.append(" " + chunk + " ");
				}
				response = buffer.toString();
				// the server may point later requests to another address
				String r = conn.getHeaderField("X-RewrittenURL");
				if (r != null) {
					owner.serverUrl = r;
				}
			} else {
				// A non-200 status becomes "EX", which handleResponse ignores because its tag is
				// not "RE".
				response = "EX";
			}
		} catch (Exception ex) {
			error = true;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException ioe) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (IOException ioe) {
				}
			}
		}
		// Both callbacks run only after the stream and connection are closed.
		if (error) {
			worker.showConnectionError();
		} else {
			worker.handleResponse(response);
		}
	}
}
