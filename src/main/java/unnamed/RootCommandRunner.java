package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RootCommandRunner {

	/**
	 * Starts a new su process on every call. Returns true once the command is written, without
	 * waiting for it to finish; su ends after running it.
	 */
	public static boolean execRootCommand(String str) {
		Process su = null;
		try {
			su = Runtime.getRuntime().exec("su");
			OutputStream os = su.getOutputStream();

			// check that root permission is granted
			os.write("id\n".getBytes());
			os.flush();
			InputStream is = su.getInputStream();
			byte[] buf = new byte[128];
			// Blocks until su prints something; end of stream is taken to mean root was refused.
			int r = is.read(buf);
			if (r < 0) {
				SkmLog.logError("perm isn't granted");
				return false;
			}

			os.write(str.getBytes());

			return true;
		} catch (Exception e) {
			SkmLog.logError(e.toString());
			return false;
		} finally {
			// Closing su's input sends the command on and ends su once it has run.
			if (su != null) try { su.getOutputStream().close(); } catch (IOException e) { }
		}

	}
}
