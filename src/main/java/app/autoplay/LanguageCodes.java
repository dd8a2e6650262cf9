/*
 * Reduces a language code to a short primary language tag. The input is trimmed, lowercased and
 * cut at the first '-' and then at the first '_'. A three-letter result is then looked up in
 * isoLanguageMap. For example, " ENG " becomes "en", "pt-BR" becomes "pt" and "zh_Hant-TW" becomes
 * "zh". Blank input gives "" rather than null.
 */
package app.autoplay;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import java.util.Locale;
import java.util.Map;

public abstract class LanguageCodes {

    /**
     * Lowercases the code, keeps the part before '-' or '_' and maps known
     * three-letter codes to their two-letter form.
     */
    public static final String normalizeLanguageTag(String code) {
        String trimmed = StringsKt.trim((CharSequence) code).toString();
        Locale locale = Locale.US;
        // Lowercasing under the fixed Locale.US keeps the result independent of the device locale,
        // such as Turkish rules for the letter I.
        String lowered = androidx.media3.common.a_2.o(locale, "US", trimmed, locale, "toLowerCase(...)");
        if (!StringsKt.isBlank(lowered)) {
            // When there is no '-', the whole string is kept, because it is passed as the fallback
            // value.
            String primary = StringsKt.substringBefore(lowered, '-', lowered);

            String language = StringsKt.substringBefore(primary, '_', primary);

            // A code that starts with a separator, such as "-us", leaves nothing here and yields
            // "".
            if (!StringsKt.isBlank(language)) {
               if (language.equals("und")) {
                  return "und";
               } else {
                  // Only three-letter codes are looked up. An unlisted one such as "xyz" falls
                  // through unchanged, and longer codes such as "english" are returned as they
                  // are.
                  if (language.length() != 2 && language.length() == 3) {
                     String mapped = (String)((Map)isoLanguageMap).get(language);
                     if (mapped != null) {
                        return mapped;
                     }
                  }

                  return language;
               }
            } else {
               return "";
            }
         } else {
            return "";
         }
    }

    /**
     * Several languages have two three-letter keys, such as "ger" and "deu" or "fre" and "fra",
     * that map to the same two-letter code. The field is typed Object, so normalizeLanguageTag
     * casts it to Map before each lookup.
     */
    public static final Object isoLanguageMap = MapsKt.mapOf(new Pair[]{
            new Pair("alb", "sq"),
            new Pair("sqi", "sq"),
            new Pair("arm", "hy"),
            new Pair("hye", "hy"),
            new Pair("baq", "eu"),
            new Pair("eus", "eu"),
            new Pair("bur", "my"),
            new Pair("mya", "my"),
            new Pair("chi", "zh"),
            new Pair("zho", "zh"),
            new Pair("cze", "cs"),
            new Pair("ces", "cs"),
            new Pair("dut", "nl"),
            new Pair("nld", "nl"),
            new Pair("eng", "en"),
            new Pair("fre", "fr"),
            new Pair("spa", "es"),
            new Pair("ger", "de"),
            new Pair("deu", "de"),
            new Pair("geo", "ka"),
            new Pair("kat", "ka"),
            new Pair("gre", "el"),
            new Pair("ell", "el"),
            new Pair("ice", "is"),
            new Pair("isl", "is"),
            new Pair("mac", "mk"),
            new Pair("mkd", "mk"),
            new Pair("mao", "mi"),
            new Pair("mri", "mi"),
            new Pair("may", "ms"),
            new Pair("msa", "ms"),
            new Pair("per", "fa"),
            new Pair("fas", "fa"),
            new Pair("por", "pt"),
            new Pair("fra", "fr"),
            new Pair("ita", "it"),
            new Pair("rum", "ro"),
            new Pair("ron", "ro"),
            new Pair("slo", "sk"),
            new Pair("slk", "sk"),
            new Pair("tib", "bo"),
            new Pair("bod", "bo"),
            new Pair("wel", "cy"),
            new Pair("cym", "cy"),
            new Pair("rus", "ru"),
            new Pair("jpn", "ja"),
            new Pair("kor", "ko"),
            new Pair("ara", "ar"),
            new Pair("hin", "hi"),
            new Pair("tur", "tr"),
            new Pair("ukr", "uk"),
            new Pair("pol", "pl"),
            new Pair("swe", "sv"),
            new Pair("nor", "no"),
            new Pair("dan", "da"),
            new Pair("fin", "fi"),
            new Pair("heb", "he"),
            new Pair("hun", "hu"),
            new Pair("tha", "th"),
            new Pair("ind", "id"),
            new Pair("vie", "vi"),
            new Pair("tam", "ta"),
            new Pair("tel", "te"),
            new Pair("mal", "ml"),
            new Pair("ben", "bn")
    });
}
