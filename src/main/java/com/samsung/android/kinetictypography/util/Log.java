package com.samsung.android.kinetictypography.util;

import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This class is a set of static methods that wraps the android SDK log methods.<br>
 * The add-ons to the android SDK methods include:<br>
 * - Debug and verbose output only when not in release mode<br>
 * - A single fixed tag<br>
 * - Caller name or object class name prefixed to each message
 */
public class Log {
	/**
	 * Every message goes out under this one tag; callers tell sources apart only by the prefix
	 * before " - ".
	 */
	private final static String LOG_TAG = "Kinetic";
	/**
	 * This is a final constant set to true, so every debug, debug2 and verbose method returns 0
	 * without building or logging anything.
	 */
	public final static boolean releaseMode = true;

	/**
	 * Info level Logging, prefixed with the calling method
	 * 
	 * @param message message
	 * @return result of the android log call
	 */
	public static int info(String message) {
		// On Android the first frames are the VM stack call, Thread.getStackTrace and this method,
		// so index 3 is the method that called info.
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		StringBuilder text = new StringBuilder();
		// A stack shorter than four frames leaves the prefix empty, so the message still logs as "
		// - message".
		if (ste.length >= 4) {
			String stack = ste[3].toString();
			// Keeps the method name and source position only; for example
			// "com.example.Foo.bar(Foo.java:12)" becomes "bar(Foo.java:12)", because the search
			// for '.' starts at the '(' and moves backwards.
			text.append(stack.substring(stack.lastIndexOf('.', stack.indexOf('('))+1));
		}

		// Like every method here, this returns the android log call's result unchanged.
		return android.util.Log.i(LOG_TAG, text.toString() + " - " + message);
	}

	/**
	 * Info level Logging
	 * 
	 * @param o object whose class name prefixes the message
	 * @param message message
	 * @return result of the android log call
	 */
	public static int info(Object o, String message) {
		// The prefix is the runtime class's simple name, so a subclass logs under its own name,
		// and an anonymous class logs under an empty name.
		return android.util.Log.i(LOG_TAG, o.getClass().getSimpleName() + " - "
				+ message);
	}

	/**
	 * Info level Logging
	 * 
	 * @param o object whose class name prefixes the message
	 * @param t throwable to log
	 * @return result of the android log call
	 */
	public static int info(Object o, Throwable t) {
		return android.util.Log.i(LOG_TAG,
				o.getClass().getSimpleName() + " - " + getStackTrace(t));
	}

	/**
	 * Info level Logging
	 * 
	 * @param o prefix
	 * @param message message
	 * @return result of the android log call
	 */
	public static int info(String o, String message) {
		return android.util.Log.i(LOG_TAG, o + " - " + message);
	}

	/**
	 * Info level Logging
	 * 
	 * @param o prefix
	 * @param t throwable to log
	 * @return result of the android log call
	 */
	public static int info(String o, Throwable t) {
		return android.util.Log.i(LOG_TAG, o + " - " + getStackTrace(t));
	}

	/**
	 * Warning level Logging, prefixed with the calling method
	 * 
	 * @param message message
	 * @return result of the android log call
	 */
	public static int warning(String message) {
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		
		StringBuilder text = new StringBuilder();
		if (ste.length >= 4) {
			String stack = ste[3].toString();
			text.append(stack.substring(stack.lastIndexOf('.', stack.indexOf('('))+1));
		}

		return android.util.Log.w(LOG_TAG, text.toString() + " - " + message);
	}
	/**
	 * Same caller prefix as warning(String), followed by the full trace text from getStackTrace.
	 */
	public static int warning(Throwable t) {
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		StringBuilder text = new StringBuilder();
		if (ste.length >= 4) {
			String stack = ste[3].toString();
			text.append(stack.substring(stack.lastIndexOf('.', stack.indexOf('('))+1));
		}

		return android.util.Log.w(LOG_TAG, text.toString() + " - " + getStackTrace(t));
	}

	/**
	 * Warning level Logging
	 * 
	 * @param o object whose class name prefixes the message
	 * @param message message
	 * @return result of the android log call
	 */
	public static int warning(Object o, String message) {
		return android.util.Log.w(LOG_TAG, o.getClass().getSimpleName() + " - "
				+ message);
	}

	/**
	 * Warning level Logging
	 * 
	 * @param o object whose class name prefixes the message
	 * @param t throwable to log
	 * @return result of the android log call
	 */
	public static int warning(Object o, Throwable t) {
		return android.util.Log.w(LOG_TAG,
				o.getClass().getSimpleName() + " - " + getStackTrace(t));
	}

	/**
	 * Warning level logging
	 * 
	 * @param o prefix
	 * @param message message
	 * @return result of the android log call
	 */
	public static int warning(String o, String message) {
		return android.util.Log.w(LOG_TAG, o + " - " + message);
	}

	/**
	 * Warning level logging.
	 * 
	 * @param o prefix
	 * @param t throwable to log
	 * @return result of the android log call
	 */
	public static int warning(String o, Throwable t) {
		return android.util.Log.w(LOG_TAG, o + " - " + getStackTrace(t));
	}

	/**
	 * Debug-level logging, prefixed with the calling method
	 * 
	 * @param message message
	 * @return result of the android log call, 0 in release mode
	 */
	public static int debug(String message) {
		// Returns before the stack is read, so in release mode this costs only the check.
		if (releaseMode)
			return 0;

		Thread t = Thread.currentThread();
		StackTraceElement ste[] = t.getStackTrace();

		StringBuilder text = new StringBuilder();
		String stack = ste[3].toString();
		text.append(stack.substring(stack.lastIndexOf('.', stack.indexOf('('))+1));

		return android.util.Log.d(LOG_TAG, text.toString() + " - " + message);
	}

	/**
	 * Debug-level logging
	 * 
	 * @param o object whose class name prefixes the message
	 * @param message message
	 * @return result of the android log call, 0 in release mode
	 */
	public static int debug(Object o, String message) {
		if (releaseMode)
			return 0;

		return android.util.Log.d(LOG_TAG, o.getClass().getSimpleName() + " - "
				+ message);
	}

	/**
	 * Debug-level logging
	 * 
	 * @param o object whose class name prefixes the message
	 * @param t throwable to log
	 * @return result of the android log call, 0 in release mode
	 */
	public static int debug(Object o, Throwable t) {
		if (releaseMode)
			return 0;

		return android.util.Log.d(LOG_TAG,
				o.getClass().getSimpleName() + " - " + getStackTrace(t));
	}

	/**
	 * Debug-level logging
	 * 
	 * @param o prefix
	 * @param message message
	 * @return result of the android log call, 0 in release mode
	 */
	public static int debug(String o, String message) {
		if (releaseMode)
			return 0;

		return android.util.Log.d(LOG_TAG, o + " - " + message);
	}
	
	/**
	 * Debug-level logging, prefixed with the calling method
	 * 
	 * @param message message
	 * @return result of the android log call, 0 in release mode
	 */
	public static int debug(Object message) {
		if (releaseMode)
			return 0;

		Thread t = Thread.currentThread();
		StackTraceElement ste[] = t.getStackTrace();

		StringBuilder text = new StringBuilder();
		String stack = ste[3].toString();
		text.append(stack.substring(stack.lastIndexOf('.', stack.indexOf('('))+1));

		// A newline follows the prefix so that a multi-line toString() starts on its own line.
		return android.util.Log.d(LOG_TAG, text.toString() + " - \n" + message);
	}
	/**
	 * Logs the caller, the bundle size and one "key = value" line per entry; a null bundle logs
	 * its size as "null" and lists no entries.
	 */
	public static int debug(Bundle bundle) {
		if (releaseMode)
			return 0;

		Thread t = Thread.currentThread();
		StackTraceElement ste[] = t.getStackTrace();

		StringBuilder text = new StringBuilder();
		String stack = ste[3].toString();
		text.append(stack.substring(stack.lastIndexOf('.', stack.indexOf('('))+1));

		StringBuilder sb = new StringBuilder();
		// The size is read before the loop, so it always matches the number of entry lines that
		// follow.
		sb.append("\n\t").append(text.toString()).append(" logs bundle size = ").append(bundle != null ? bundle.size() : "null");
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				sb.append("\n\t -> ").append(key).append(" = ").append(bundle.get(key));
			}
		}
		
		return android.util.Log.d(LOG_TAG, sb.toString());
	}
	
	/**
	 * The local thread is named t2 because the parameter already uses t.
	 */
	public static int debug(Throwable t) {
		if (releaseMode)
			return 0;

		Thread t2 = Thread.currentThread();
		StackTraceElement ste[] = t2.getStackTrace();

		StringBuilder text = new StringBuilder();
		String stack = ste[3].toString();
		text.append(stack.substring(stack.lastIndexOf('.', stack.indexOf('('))+1));

		return android.util.Log.d(LOG_TAG,
				text.toString() + " - " + getStackTrace(t));
	}
	
	/**
	 * Takes an explicit prefix, so no stack inspection is needed.
	 */
	public static int debug(String o, Throwable t) {
		if (releaseMode)
			return 0;

		return android.util.Log.d(LOG_TAG, o + " - " + getStackTrace(t));
	}

	/**
	 * Debug-2 level logging, prefixed with the calling method
	 * 
	 * @param o object to log
	 * @return result of the android log call, 0 in release mode
	 */
	public static int debug2(Object o) {
		// Same output as debug(String), but it accepts any object and appends its toString().
		if (releaseMode)
			return 0;

		Thread t = Thread.currentThread();
		StackTraceElement ste[] = t.getStackTrace();

		StringBuilder text = new StringBuilder();
		String stack = ste[3].toString();
		text.append(stack.substring(stack.lastIndexOf('.', stack.indexOf('('))+1));

		return android.util.Log.d(LOG_TAG, text.toString() + " - " + o);
	}
	
	/**
	 * verbose-level logging
	 * 
	 * @param o object whose class name prefixes the message
	 * @param message message
	 * @return result of the android log call, 0 in release mode
	 */
	public static int verbose(Object o, String message) {
		if (releaseMode)
			return 0;

		return android.util.Log.v(LOG_TAG, o.getClass().getSimpleName() + " - "
				+ message);
	}

	/**
	 * verbose-level logging
	 * 
	 * @param o object whose class name prefixes the message
	 * @param t throwable to log
	 * @return result of the android log call, 0 in release mode
	 */
	public static int verbose(Object o, Throwable t) {
		if (releaseMode)
			return 0;

		return android.util.Log.v(LOG_TAG,
				o.getClass().getSimpleName() + " - " + getStackTrace(t));
	}

	/**
	 * verbose-level logging
	 * 
	 * @param o prefix
	 * @param message message
	 * @return result of the android log call, 0 in release mode
	 */
	public static int verbose(String o, String message) {
		if (releaseMode)
			return 0;

		return android.util.Log.v(LOG_TAG, o + " - " + message);
	}
	
	/**
	 * verbose-level logging
	 * 
	 * @param o prefix
	 * @param t throwable to log
	 * @return result of the android log call, 0 in release mode
	 */
	public static int verbose(String o, Throwable t) {
		if (releaseMode)
			return 0;

		return android.util.Log.v(LOG_TAG, o + " - " + getStackTrace(t));
	}

	/**
	 * Error level Logging
	 * 
	 * @param o object whose class name prefixes the message
	 * @param message message
	 * @return result of the android log call
	 */
	public static int error(Object o, String message) {
		return android.util.Log.e(LOG_TAG, o.getClass().getSimpleName() + " - "
				+ message);
	}

	/**
	 * Error level Logging
	 * 
	 * @param o object whose class name prefixes the message
	 * @param t throwable to log
	 * @return result of the android log call
	 */
	public static int error(Object o, Throwable t) {
		return android.util.Log.e(LOG_TAG,
				o.getClass().getSimpleName() + " - " + getStackTrace(t));
	}
	
	/**
	 * Error level Logging
	 * 
	 * @param o prefix
	 * @param message message
	 * @return result of the android log call
	 */
	public static int error(String o, String message) {
		return android.util.Log.e(LOG_TAG, o + " - " + message);
	}
	
	/**
	 * Error level Logging
	 * 
	 * @param o prefix
	 * @param t throwable to log
	 * @return result of the android log call
	 */
	public static int error(String o, Throwable t) {
		return android.util.Log.e(LOG_TAG, o + " - " + getStackTrace(t));
	}

	/**
	 * Error level Logging, prefixed with the calling method
	 * 
	 * @param message message
	 * @return result of the android log call
	 */
	public static int error(String message) {
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		StringBuilder text = new StringBuilder();
		if (ste.length >= 4) {
			String stack = ste[3].toString();
			text.append(stack.substring(stack.lastIndexOf('.', stack.indexOf('('))+1));
		}

		return android.util.Log.e(LOG_TAG, text.toString() + " - " + message);
	}
	
	/**
	 * Error level Logging, prefixed with the calling method
	 * 
	 * @param t throwable to log
	 * @return result of the android log call
	 */
	public static int error(Throwable t) {
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		
		StringBuilder text = new StringBuilder();
		if (ste.length >= 4) {
			String stack = ste[3].toString();
			text.append(stack.substring(stack.lastIndexOf('.', stack.indexOf('('))+1));
		}

		return android.util.Log.e(LOG_TAG, text.toString() + " - " + getStackTrace(t));
	}
	
	/**
	 * This has no releaseMode check, so it logs at debug level in every build. It prints every
	 * frame, including this method's own.
	 */
	public static int printStackTrance() {
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		StringBuilder text = new StringBuilder();
		for(StackTraceElement e : ste) {
			text.append(e.toString()).append("\n");
		}
		return android.util.Log.d(LOG_TAG, text.toString());
	}

	/**
	 * Returns the stack traces of the throwable and all of its causes
	 * 
	 * @param t throwable
	 * @return stack trace text
	 */
	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		

		// printStackTrace prints the whole cause chain, so each cause appears once. A null
		// throwable gives an empty string.
		if (t != null) {
			t.printStackTrace(pw);
		}
		// The text is read from the StringWriter; closing the PrintWriter afterwards does not
		// change the returned value.
		String returnString = sw.toString();
		pw.close();

		return returnString;
	}
}
