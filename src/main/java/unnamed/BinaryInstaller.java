/*
 * Copies a file into the app's private files directory under the given name, only when no file of
 * that name is there yet, and makes the copy executable for all users. It returns the destination
 * path whether or not a copy was made.
 */
package unnamed;

import com.zalratra.util.ZalratraApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BinaryInstaller
{
	public static String copyToFilesDir(String src, String name) throws IOException
	{
		String dst = ZalratraApp.context.getFilesDir().getAbsolutePath();
		dst += "/" + name;
		// An existing file is kept as it is, even if its contents differ from src.
		if (!new File(dst).exists())
		{
			// A failed copy leaves no partial file, so the next call copies again.
			try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst))
			{
				byte[] buf = new byte[4096];
				int count;
				while ((count = in.read(buf)) > 0)
				{
					out.write(buf, 0, count);
				}
			} catch (IOException e)
			{
				new File(dst).delete();
				throw e;
			}
			try
			{
				// Reflection calls File.setExecutable(true, false); a failure is only printed, and
				// the path is still returned.
				File.class.getDeclaredMethod("setExecutable", new Class[]
				{ Boolean.TYPE, Boolean.TYPE }).invoke(new File(dst),
						new Object[]
						{ Boolean.valueOf(true), Boolean.valueOf(false) });
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return dst;
	}
}
