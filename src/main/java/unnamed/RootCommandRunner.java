package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public class RootCommandRunner {

	/**
	 * Starts a new su process on every call. Returns true once the command is written, without
	 * waiting for it to finish.
	 */
	public static boolean execRootCommand(String str) {
		try {
			Process su = Runtime.getRuntime().exec("su");
			OutputStream os = su.getOutputStream();

			// check that root permission is granted
			os.write("id\n".getBytes());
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
		} catch (Exception e2) {
			SkmLog.logError(e2.toString());
			return false;
		}

	}
}
