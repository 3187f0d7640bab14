/*
 * Wraps one long-lived su process. newSession starts it only when PrefStore.rootAccess is set,
 * write sends bytes to its standard input, and close destroys it.
 */
package unnamed;

import com.zalratra.ui.FeedbackDlg;
import com.zalratra.util.ZalratraApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RootSession {
	private Process process = null;

	private RootSession() throws IOException {
		this.process = Runtime.getRuntime().exec("su");
	}

	public static RootSession newSession() {
		// Returns null when root access is off or when su cannot be started; a start failure is
		// also logged and shown through FeedbackDlg.
		if (PrefStore.rootAccess)
			try {
				return new RootSession();
			} catch (Exception e) {
				SkmLog.logError(e.toString());
				FeedbackDlg.show(0, ZalratraApp.context, e.toString(), "ERROR(61)");
			}
		return null;
	}

	public InputStream getErrorStream() {
		return process == null ? null : process.getErrorStream();
	}

	public void write(byte[] buff) {
		write(buff, 0, buff.length);
	}

	public void write(byte[] buff, int off, int len) {
		try {
			OutputStream os = this.process.getOutputStream();
			// Each write is flushed at once; failures are logged and not thrown, so callers cannot
			// tell whether the bytes arrived.
			os.write(buff, off, len);
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			SkmLog.logError(e.toString());
		}

		SkmLog.logFine("%d, %d: <%s>", off, len, new String(buff, off, len));
	}

	/**
	 * Ends su, closing its streams, and drops the process reference; after this, getErrorStream
	 * returns null.
	 */
	public void close() {
		if (this.process != null) {
			this.process.destroy();
			this.process = null;
		}
	}
}
