package html.parser;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Courseware rich text (PPTRichView, PPTGridTableView) becomes the spans its TextView shows. */
@RunWith(RobolectricTestRunner.class)
public class HtmlConverterTest {

    @Test
    public void nestedTagsBecomeNestedSpans() {
        // As the slide views hand it over: double quotes stripped, the Chinese font name swapped for its Latin one.
        String html = "<P><SPAN style=color:#ff0000;font-size:20px>红色<B>加粗<I>斜体</I></B></SPAN> 普通</P>"
                + "<P><FONT face=STKaiti>楷体</FONT></P>";
        Spanned text = HtmlConverter.fromHtml(html);

        // Each closing P adds two newlines, so two paragraphs end in "\n\n" twice; the space
        // before the second word is kept.
        assertEquals("红色加粗斜体 普通\n\n楷体\n\n", text.toString());
        ForegroundColorSpan color = only(text, ForegroundColorSpan.class);
        // The #ff0000 colour comes out with full alpha added, as 0xFFFF0000.
        assertEquals(0xFFFF0000, color.getForegroundColor());
        assertEquals("红色加粗斜体", covered(text, color));
        Map<Integer, String> styles = new HashMap<>();
        for (StyleSpan style : text.getSpans(0, text.length(), StyleSpan.class)) {
            styles.put(style.getStyle(), covered(text, style));
        }
        // B encloses I, so the bold span covers both words and the italic span covers only the
        // inner one.
        assertEquals(Map.of(Typeface.BOLD, "加粗斜体", Typeface.ITALIC, "斜体"), styles);
        TypefaceSpan face = only(text, TypefaceSpan.class);
        assertEquals("STKaiti", face.getFamily());
        assertEquals("楷体", covered(text, face));
    }

    /**
     * Fails unless the whole text has exactly one span of the type, and then returns it.
     */
    private static <T> T only(Spanned text, Class<T> type) {
        T[] spans = text.getSpans(0, text.length(), type);
        assertEquals(1, spans.length);
        return spans[0];
    }

    private static String covered(Spanned text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }
}
