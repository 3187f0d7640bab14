/*
 * Writes formatted messages to the Android log under the tag SKM, each followed by the method,
 * file and line of its caller.
 */
package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class SkmLog {

	public static String getCallerLocation()
	{
		// Index 2 skips this method and the log method and lands on the log method's caller, so
		// the result is right only when this is called directly from one of the logX methods.
		StackTraceElement ste = new Throwable().getStackTrace()[2];
		return String.format(" at %s(%s:%d)", ste.getMethodName(), ste.getFileName(),
				ste.getLineNumber());
	}

	public static String getCurrentLocation()
	{
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return String.format(" at %s(%s:%d)", ste.getMethodName(), ste.getFileName(),
				ste.getLineNumber());
	}
	
	public static void logDebug(String fmt, Object... args)
	{
		// The location is appended to fmt before formatting, so any % in fmt, such as one inside
		// an exception string passed as fmt, is read as a format specifier.
		Log.d("SKM",  String.format(fmt+getCallerLocation(), args));
	}

	public static void logInfo(String fmt, Object... args)
	{
		Log.i("SKM", String.format(fmt+getCallerLocation(), args));
	}
	
	public static void logWarn(String fmt, Object... args)
	{
		Log.w("SKM", String.format(fmt+getCallerLocation(), args));
	}
	
	public static void logError(String fmt, Object... args)
	{
		Log.e("SKM", String.format(fmt+getCallerLocation(), args));
	}

	// verbose levels are disabled
	public static void logFine(String fmt, Object... args)
	{
	}
	
	public static void logFiner(String fmt, Object... args)
	{
	}
	
	public static void logFinest(String fmt, Object... args)
	{
	}
	
	public static void logAll(String fmt, Object... args)
	{
	}
	
	public static String stackTraceToString(Exception e)
	{
		// This placeholder is returned if printing the trace fails; otherwise the trace is framed
		// by dashed lines.
		String rets = "bad stack2string";
		try
		{
				final Writer writer = new StringWriter();
		        final PrintWriter printWriter = new PrintWriter(writer);
		        e.printStackTrace(printWriter);
		        rets ="------\r\n"+writer.toString()+"------\r\n";
		}catch(Exception ex){
				
		}
		return rets;
	}

}
