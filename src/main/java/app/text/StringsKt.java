package app.text;

import java.io.IOException;
import java.util.List;

import lb.l_2;

// The trailing (int mask, Object marker) parameters belong to the default-argument variants
public abstract class StringsKt extends StringSlicesKt {
  public static String takeChars(String $this$takeChars, int n) {
    // Named by class on purpose: an unqualified call with this same signature would resolve to
    // this method and recurse.
    return StringSlicesKt.takeChars($this$takeChars, n);
  }
  
  public static String takeLastChars(String $this$takeLastChars, int n) {
    // Qualified for the same reason as takeChars above.
    return StringSlicesKt.takeLastChars($this$takeLastChars, n);
  }
  
  public static String reversedRange(CharSequence $this$reversedRange, int startIndex) {
    // Every method here forwards its arguments unchanged, so null text, negative counts and
    // out-of-range indices are handled as the target handles them.
    return StringsJvmKt.reversedRange($this$reversedRange, startIndex);
  }
  
  public static String concatToString(char[] $this$concatToString) {
    return StringsJvmKt.concatToString($this$concatToString);
  }
  
  public static String concatToStringRange(char[] $this$concatToStringRange, int start, int end) {
    return StringsJvmKt.concatToStringRange($this$concatToStringRange, start, end);
  }
  
  public static String replaceDefault(String $this$replaceDefault, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
    // mask and marker pass through untouched; which parameters take their defaults is decided in
    // the target.
    return StringsJvmKt.replaceDefault($this$replaceDefault, oldValue, newValue, ignoreCase, mask, marker);
  }
  
  public static String replaceCharDefault(String $this$replaceCharDefault, char oldChar, char newChar, boolean ignoreCase, int mask, Object marker) {
    return StringsJvmKt.replaceCharDefault($this$replaceCharDefault, oldChar, newChar, ignoreCase, mask, marker);
  }
  
  public static boolean isBlankText(CharSequence $this$isBlankText) {
    return StringsJvmKt.isBlankText($this$isBlankText);
  }
  
  public static boolean startsWithIgnoreCase(String $this$startsWithIgnoreCase, String prefix, boolean ignoreCase) {
    return StringsJvmKt.startsWithIgnoreCase($this$startsWithIgnoreCase, prefix, ignoreCase);
  }
  
  public static boolean startsWithAt(String $this$startsWithAt, String str, int offset, boolean ignoreCase) {
    return StringsJvmKt.startsWithAt($this$startsWithAt, str, offset, ignoreCase);
  }
  
  public static boolean startsWithAtDefault(String $this$startsWithAtDefault, String str, int offset, boolean ignoreCase, int mask, Object marker) {
    return StringsJvmKt.startsWithAtDefault($this$startsWithAtDefault, str, offset, ignoreCase, mask, marker);
  }
  
  public static boolean endsWithIgnoreCase(String $this$endsWithIgnoreCase, String suffix, boolean ignoreCase) {
    return StringsJvmKt.endsWithIgnoreCase($this$endsWithIgnoreCase, suffix, ignoreCase);
  }
  
  public static boolean startsWithDefault(String $this$startsWithDefault, String prefix, boolean ignoreCase, int mask, Object marker) {
    return StringsJvmKt.startsWithDefault($this$startsWithDefault, prefix, ignoreCase, mask, marker);
  }
  
  public static boolean endsWithDefault(String $this$endsWithDefault, String suffix, boolean ignoreCase, int mask, Object marker) {
    return StringsJvmKt.endsWithDefault($this$endsWithDefault, suffix, ignoreCase, mask, marker);
  }
  
  public static boolean containsCharDefault(CharSequence $this$containsCharDefault, char character, boolean ignoreCase, int mask, Object marker) {
    return StringsCoreKt.containsCharDefault($this$containsCharDefault, character, ignoreCase, mask, marker);
  }
  
  public static boolean containsDefault(CharSequence $this$containsDefault, CharSequence other, boolean ignoreCase, int mask, Object marker) {
    return StringsCoreKt.containsDefault($this$containsDefault, other, ignoreCase, mask, marker);
  }
  
  public static int indexOfCharDefault(CharSequence $this$indexOfCharDefault, char character, int startIndex, boolean ignoreCase, int mask, Object marker) {
    // startIndex is forwarded as given, even outside the text, for the target to handle.
    return StringsCoreKt.indexOfCharDefault($this$indexOfCharDefault, character, startIndex, ignoreCase, mask, marker);
  }
  
  public static int indexOfDefault(CharSequence $this$indexOfDefault, String other, int startIndex, boolean ignoreCase, int mask, Object marker) {
    return StringsCoreKt.indexOfDefault($this$indexOfDefault, other, startIndex, ignoreCase, mask, marker);
  }
  
  public static int lastIndexOfCharDefault(CharSequence $this$lastIndexOfCharDefault, char character, int startIndex, boolean ignoreCase, int mask, Object marker) {
    return StringsCoreKt.lastIndexOfCharDefault($this$lastIndexOfCharDefault, character, startIndex, ignoreCase, mask, marker);
  }
  
  public static int lastIndexOfDefault(CharSequence $this$lastIndexOfDefault, String other, int startIndex, boolean ignoreCase, int mask, Object marker) {
    return StringsCoreKt.lastIndexOfDefault($this$lastIndexOfDefault, other, startIndex, ignoreCase, mask, marker);
  }
  
  public static List splitCharsDefault(CharSequence $this$splitCharsDefault, char[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
    // Returns a raw List; its element type is whatever the target returns.
    return StringsCoreKt.splitCharsDefault($this$splitCharsDefault, delimiters, ignoreCase, limit, mask, marker);
  }
  
  public static List splitStringsDefault(CharSequence $this$splitStringsDefault, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
    return StringsCoreKt.splitStringsDefault($this$splitStringsDefault, delimiters, ignoreCase, limit, mask, marker);
  }
  
  public static CharSequence trimmedText(CharSequence $this$trimmedText) {
    return StringsCoreKt.trimmedText($this$trimmedText);
  }
  
  public static String removePrefix(String $this$removePrefix, CharSequence prefix) {
    return StringsCoreKt.removePrefix($this$removePrefix, prefix);
  }
  
  public static String removeSurrounding(String $this$removeSurrounding, CharSequence delimiter) {
    return StringsCoreKt.removeSurrounding($this$removeSurrounding, delimiter);
  }
  
  public static String substringAfterDefault(String $this$substringAfterDefault, String delimiter, String missingDelimiterValue, int mask, Object marker) {
    return StringsCoreKt.substringAfterDefault($this$substringAfterDefault, delimiter, missingDelimiterValue, mask, marker);
  }
  
  public static String substringAfterCharDefault(String $this$substringAfterCharDefault, char delimiter, String missingDelimiterValue, int mask, Object marker) {
    return StringsCoreKt.substringAfterCharDefault($this$substringAfterCharDefault, delimiter, missingDelimiterValue, mask, marker);
  }
  
  public static String substringBeforeLastDefault(String $this$substringBeforeLastDefault, String delimiter, String missingDelimiterValue, int mask, Object marker) {
    return StringsCoreKt.substringBeforeLastDefault($this$substringBeforeLastDefault, delimiter, missingDelimiterValue, mask, marker);
  }
  
  public static String substringBeforeLastCharDefault(String $this$substringBeforeLastCharDefault, char delimiter, String missingDelimiterValue, int mask, Object marker) {
    return StringsCoreKt.substringBeforeLastCharDefault($this$substringBeforeLastCharDefault, delimiter, missingDelimiterValue, mask, marker);
  }
  
  public static String substringAfterLastDefault(String $this$substringAfterLastDefault, String delimiter, String missingDelimiterValue, int mask, Object marker) {
    return StringsCoreKt.substringAfterLastDefault($this$substringAfterLastDefault, delimiter, missingDelimiterValue, mask, marker);
  }
  
  public static String substringAfterLastCharDefault(String $this$substringAfterLastCharDefault, char delimiter, String missingDelimiterValue, int mask, Object marker) {
    return StringsCoreKt.substringAfterLastCharDefault($this$substringAfterLastCharDefault, delimiter, missingDelimiterValue, mask, marker);
  }
  
  public static boolean containsText(CharSequence $this$containsText, CharSequence other, boolean ignoreCase) {
    return StringsCoreKt.containsText($this$containsText, other, ignoreCase);
  }
  
  public static String substringBeforeDefault(String $this$substringBeforeDefault, String delimiter, int mask, Object marker) {
    // Unlike the other substring variants, this one takes no missingDelimiterValue.
    return StringsCommonKt.substringBeforeDefault($this$substringBeforeDefault, delimiter, mask, marker);
  }
  
  public static Integer toIntOrNull(String $this$toIntOrNull) {
    // Integer and Long parsing route to NumberParsingKt, while Boolean parsing routes to
    // StringsCoreKt.
    return NumberParsingKt.toIntOrNull($this$toIntOrNull);
  }
  
  public static Boolean toBooleanOrNull(String $this$toBooleanOrNull) {
    return StringsCoreKt.toBooleanOrNull($this$toBooleanOrNull);
  }
  
  public static Long toLongOrNull(String $this$toLongOrNull) {
    return NumberParsingKt.toLongOrNull($this$toLongOrNull);
  }
  
  public static void appendElement(Appendable $this$appendElement, Object element, l_2 transform) throws IOException {
    // Appendable writes may throw IOException; it is not caught here and reaches the caller.
    AppendableKt.appendElement($this$appendElement, element, transform);
  }
  
  public static String trimIndent(String $this$trimIndent) {
    return StringsCommonKt.trimIndent($this$trimIndent);
  }
}
