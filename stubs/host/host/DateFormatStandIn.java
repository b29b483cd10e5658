package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.text.format.DateFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.Locale;

/**
 * The best pattern for English "EEE" is "ccc", the stand-alone day name. A device's
 * java.text.SimpleDateFormat formats 'c', but the JVM's throws on it, so the custom editor's date
 * list could not open. This shadow hands on the framework's pattern with 'c' read as 'E', which
 * gives the same day name.
 */
@Implements(DateFormat.class)
public class DateFormatStandIn {
    @Implementation
    protected static String getBestDateTimePattern(Locale locale, String skeleton) {
        return reflector(Framework.class).getBestDateTimePattern(locale, skeleton).replace('c', 'E');
    }

    @ForType(DateFormat.class)
    interface Framework {
        @Static
        @Direct
        String getBestDateTimePattern(Locale locale, String skeleton);
    }
}
