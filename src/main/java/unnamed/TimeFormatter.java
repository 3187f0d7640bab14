package unnamed;

import java.io.PrintWriter;

public class TimeFormatter {

    /**
     * Guards the shared static buffer. formatDuration must only run while holding it.
     */
    private static final Object LOCK = new Object();
    /**
     * Grown by formatDuration when fieldLength is larger. It is never shrunk.
     */
    private static char[] buffer = new char[24];

    /**
     * Returns the number of characters one field takes when printed by
     * {@link #appendField}, or 0 if the field is left out.
     *
     * @param value       the field value
     * @param suffixLength the length of the field's suffix
     * @param always      if true the field is always printed
     * @param minDigits   the minimum number of digits when forced
     * @return the width of the field
     */
    private static int fieldWidth(int value, int suffixLength, boolean always, int minDigits) {
        int count = 0;
        if (value > 99 || (always && minDigits >= 3)) {

            count = suffixLength + 3;
        } else if (value > 9 || (always && minDigits >= 2)) {

            count = suffixLength + 2;
        } else if (always || value > 0) {

            count = suffixLength + 1;
        }
        return count;
    }

    /**
     * pos is the write index, and the returned index follows the suffix char. A zero value that
     * isn't forced writes nothing. minDigits is the minimum digit count when forced.
     */
    private static int appendField(char[] buffer, int value, char suffix, int pos, boolean always, int minDigits) {
        if (always || value > 0) {
            int baseIndex = pos;
            if ((always && minDigits >= 3) || value > 99) {

                int count = value / 100;
                buffer[baseIndex] = (char) (count + '0');
                baseIndex++;
                value -= (count * 100);
            }

            // The tens digit is also written when a hundreds digit was, so 105 prints as "105" and
            // not "15".
            if ((always && minDigits >= 2) || value > 9 || pos != baseIndex) {

                int count = value / 10;
                buffer[baseIndex] = (char) (count + '0');
                baseIndex++;
                value -= (count * 10);
            }

            buffer[baseIndex] = (char) (value + '0');
            pos = baseIndex + 1;
            // Writes only the first suffix char. For milliseconds the caller appends the trailing
            // 's'.
            buffer[pos] = suffix;
            pos += 1;
        }
        return pos;
    }

    /**
     * Formats ms into buffer and returns the number of chars written. Zero prints a bare "0",
     * padded to field, with no sign or unit.
     */
    private static int formatDuration(long ms, int field) {
        int result = 0;
        if (buffer.length < field) {
            buffer = new char[field];
        }
        char[] buffer = TimeFormatter.buffer;
        if (ms == 0) {
            int cursor = field - 1;
            // Pad with spaces so that the '0' ends the field
            for (; result < cursor; result++) {
                buffer[result] = ' ';
            }
            // Write the time value
            buffer[result] = '0';
            result += 1;
        } else {
            char sign;
            if (ms > 0) {
                sign = '+';
            } else {
                sign = '-';
                ms = -ms;
            }
            // The sign is already split off, so both parts are non-negative. For example, 61000 ms
            // gives 0 ms, and 61 s becomes 1 m and 1 s.
            final int milliseconds = (int) (ms % 1000);
            final int surplusTime = (int) Math.floor(ms / 1000);
            int days = 0, hours = 0, minutes = 0, seconds = surplusTime;
            if (seconds >= (3600 * 24)) {
                days = (seconds / (3600 * 24));
                seconds = seconds - (days * 3600 * 24);
            }
            if (seconds >= 3600) {
                hours = (seconds / 3600);
                seconds = seconds - (hours * 3600);
            }
            if (seconds >= 60) {
                minutes = (seconds / 60);
                seconds = seconds - (minutes * 60);
            }

            // pad the front of the buffer with spaces up to the field length
            if (field != 0) {
                // Sizes the output exactly as appendField will write it, to work out the leading
                // padding. Once a field is printed, later ones are forced: seconds to 2 digits, ms
                // to 3.
                int formatResult = fieldWidth(days, 1, false, 0);
                formatResult += fieldWidth(hours, 1, formatResult > 0, 2);
                formatResult += fieldWidth(minutes, 1, formatResult > 0, 2);
                formatResult += fieldWidth(seconds, 1, formatResult > 0, 2);
                formatResult += fieldWidth(milliseconds, 2, true,
                        formatResult > 0 ? 3 : 0);
                // sign character
                formatResult += 1;
                int initIndex = 0;
                // Example: 61000 with field 14 measures "+1m01s000ms" at 11 chars, so 3 spaces go
                // in front.
                for (; formatResult < field; formatResult++) {
                    buffer[initIndex] = ' ';
                    initIndex++;
                }
                result = initIndex;
            }
            buffer[result] = sign;
            result += 1;
            int start = result;
            // With field 0 nothing is zero-padded, so 61000 prints "+1m1s0ms".
            boolean zeroPad = field != 0;
            result = appendField(buffer, days, 'd', result, false, 0);
            result = appendField(
                    buffer, hours, 'h', result, result != start, zeroPad ? 2 : 0);
            result = appendField(
                    buffer, minutes, 'm', result, result != start, zeroPad ? 2 : 0);
            result = appendField(
                    buffer, seconds, 's', result, result != start, zeroPad ? 2 : 0);
            // Milliseconds are always printed, even when 0.
            result = appendField(buffer, milliseconds, 'm', result, true,
                    (zeroPad && result != start) ? 3 : 0);
            buffer[result] = 's';
            result += 1;
        }
        return result;
    }

    /**
     * Utility method to format a time value and print it to a PrintWriter in
     * a compact human-readable form.
     *
     * @param ms time value in milli second to print
     * @param pw the stream to which to send the result
     * @param fieldLength minimum width, padded with spaces at the front
     */
    public static void printDuration(long ms, PrintWriter pw, int fieldLength) {
        synchronized (LOCK) {
            int result = formatDuration(ms, fieldLength);
            pw.print(new String(buffer, 0, result));
        }
    }

    public static void printDuration(long ms, PrintWriter pw) {
        printDuration(ms, pw, 0);
    }

    /**
     * Utility method to format a time value and print it to a PrintWriter in
     * a compact human-readable form.  This method outputs a time value
     * that is the difference between two previously generated time values,
     * if one of which may not have been generated.
     *
     * @param baseMs time value in milli second, or 0 if it was never set
     * @param now    current time value in milli second
     * @param pw     the stream to which to send the result
     */
    public static void printElapsed(long baseMs, long now, PrintWriter pw) {
        if (baseMs == 0) {
            pw.print("--");
        } else {
            printDuration(baseMs - now, pw);
        }
    }
}
