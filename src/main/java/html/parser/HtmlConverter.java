package html.parser;

import android.text.Html;
import android.text.Spanned;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class HtmlConverter {
    // This class is never instantiated.
    private HtmlConverter() {
    }

    /**
     * Flags are bit masks to be combined with OR. Bits 6 and 7 are unused.
     */
    public static final int FLAG_NONE = 0;

    public static final int FLAG_BOLD = 1;

    public static final int FLAG_ITALIC = 1 << 1;

    public static final int FLAG_UNDERLINE = 1 << 2;

    public static final int FLAG_STRIKETHROUGH = 1 << 3;

    public static final int FLAG_HEADING = 1 << 4;

    public static final int FLAG_IMAGE = 1 << 5;

    /**
     * FLAG_ALL leaves out FLAG_COLORS, so colour handling must be requested separately.
     */
    public static final int FLAG_COLORS = 1 << 8;

    public static final int FLAG_ALL =
            FLAG_BOLD | FLAG_ITALIC | FLAG_UNDERLINE | FLAG_STRIKETHROUGH | FLAG_HEADING | FLAG_IMAGE;

    /**
     * @deprecated use {@link #parseHtml(String, int, Html.ImageGetter, Html.TagHandler)} instead.
     */
    @Deprecated
    public static Spanned fromHtml(String source) {
        // The deprecated overloads convert with FLAG_NONE.
        return parseHtml(source, FLAG_NONE, null, null);
    }

    /**
     * Returns displayable styled text from the provided HTML String with the provided flags.
     *
     * @param source The HTML String to be parsed.
     * @param flags  The conversion flags.
     * @return A styled {@link android.text.Spanned} containing formatted HTML.
     */
    public static Spanned fromHtml(String source, int flags) {
        return parseHtml(source, flags, null, null);
    }

    /**
     * @deprecated use {@link #parseHtml(String, int, Html.ImageGetter, Html.TagHandler)} instead.
     */
    @Deprecated
    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter,
                                   Html.TagHandler tagHandler) {
        return parseHtml(source, FLAG_NONE, imageGetter, tagHandler);
    }

    /**
     * Returns displayable styled text from the provided HTML String with the provided flags.
     *
     * @param source    The HTML String to be parsed.
     * @param flags     The conversion flags.
     * @param imgGetter Returns images that should be displayed in the Spanned.
     * @param tagHandler Notified of start and end tags.
     * @return A styled {@link android.text.Spanned} containing formatted HTML.
     */
    public static Spanned parseHtml(
            String source, int flags, Html.ImageGetter imgGetter, Html.TagHandler tagHandler) {
        // Each call gets its own Parser, and only the schema is shared.
        Parser parser = new Parser();
        try {
            // The schema property is set before conversion so that every Parser reuses one
            // HTMLSchema.
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", ParserHolder.schema);
        } catch (SAXNotRecognizedException e) {
            // Checked SAX errors are rethrown unchecked, so callers need no catch.
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return new HtmlToSpannedConverter(source, imgGetter, tagHandler, parser, flags).convert();
    }

    // Lazily creates the shared HTML schema
    private static class ParserHolder {
        /**
         * Class initialisation builds this once, on first use, and does so safely across threads.
         */
        private static final HTMLSchema schema = new HTMLSchema();
    }
}
