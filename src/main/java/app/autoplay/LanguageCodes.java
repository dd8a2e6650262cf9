package app.autoplay;

import app.compose.helpers.ComposeHelpers;
import app.collections.MapUtil;
import app.text.StringUtils;
import java.util.Locale;
import java.util.Map;

public abstract class LanguageCodes {

    /**
     * Lowercases the code, keeps the part before '-' or '_' and maps known
     * three-letter codes to their two-letter form.
     */
    public static final String normalizeLanguageTag(String code) {
        String trimmed = ComposeHelpers.requireAndTrim(code, "code", code);
        Locale locale = Locale.US;
        String lowered = androidx.media3.common.a_2.o(locale, "US", trimmed, locale, "toLowerCase(...)");
        if (!StringUtils.isBlank(lowered)) {
            String primary = StringUtils.substringBefore('-', lowered, lowered);

            String language = StringUtils.substringBefore('_', primary, primary);

            if (!StringUtils.isBlank(language)) {
               if (language.equals("und")) {
                  return "und";
               } else {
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

    public static final Object isoLanguageMap = MapUtil.mapOf(new I4.l[]{
            new I4.l("alb", "sq"),
            new I4.l("sqi", "sq"),
            new I4.l("arm", "hy"),
            new I4.l("hye", "hy"),
            new I4.l("baq", "eu"),
            new I4.l("eus", "eu"),
            new I4.l("bur", "my"),
            new I4.l("mya", "my"),
            new I4.l("chi", "zh"),
            new I4.l("zho", "zh"),
            new I4.l("cze", "cs"),
            new I4.l("ces", "cs"),
            new I4.l("dut", "nl"),
            new I4.l("nld", "nl"),
            new I4.l("eng", "en"),
            new I4.l("fre", "fr"),
            new I4.l("spa", "es"),
            new I4.l("ger", "de"),
            new I4.l("deu", "de"),
            new I4.l("geo", "ka"),
            new I4.l("kat", "ka"),
            new I4.l("gre", "el"),
            new I4.l("ell", "el"),
            new I4.l("ice", "is"),
            new I4.l("isl", "is"),
            new I4.l("mac", "mk"),
            new I4.l("mkd", "mk"),
            new I4.l("mao", "mi"),
            new I4.l("mri", "mi"),
            new I4.l("may", "ms"),
            new I4.l("msa", "ms"),
            new I4.l("per", "fa"),
            new I4.l("fas", "fa"),
            new I4.l("por", "pt"),
            new I4.l("fra", "fr"),
            new I4.l("ita", "it"),
            new I4.l("rum", "ro"),
            new I4.l("ron", "ro"),
            new I4.l("slo", "sk"),
            new I4.l("slk", "sk"),
            new I4.l("tib", "bo"),
            new I4.l("bod", "bo"),
            new I4.l("wel", "cy"),
            new I4.l("cym", "cy"),
            new I4.l("rus", "ru"),
            new I4.l("jpn", "ja"),
            new I4.l("kor", "ko"),
            new I4.l("ara", "ar"),
            new I4.l("hin", "hi"),
            new I4.l("tur", "tr"),
            new I4.l("ukr", "uk"),
            new I4.l("pol", "pl"),
            new I4.l("swe", "sv"),
            new I4.l("nor", "no"),
            new I4.l("dan", "da"),
            new I4.l("fin", "fi"),
            new I4.l("heb", "he"),
            new I4.l("hun", "hu"),
            new I4.l("tha", "th"),
            new I4.l("ind", "id"),
            new I4.l("vie", "vi"),
            new I4.l("tam", "ta"),
            new I4.l("tel", "te"),
            new I4.l("mal", "ml"),
            new I4.l("ben", "bn")
    });
}
