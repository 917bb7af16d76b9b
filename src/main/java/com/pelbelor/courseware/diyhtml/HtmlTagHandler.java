package com.pelbelor.courseware.diyhtml;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Lets registered HtmlTags handle their tags, with the tag's attributes, in place of Html's own
 * handling. Html only hands unknown tags (the first is the implied html root) to a TagHandler and
 * without attributes, so on the first call the parser's content handler is wrapped: registered
 * tags go to their HtmlTag, everything else to Html's handler as before. Also serves as the
 * ImageGetter; the courseware text holds no images of its own, so none are loaded.
 */
public class HtmlTagHandler implements Html.TagHandler, Html.ImageGetter {
    private final Map<String, HtmlTag> tags = new HashMap<>();
    private ContentHandler wrapped;
    private Editable output;

    public void registerTag(String tagName, HtmlTag tag) {
        tags.put(tagName.toLowerCase(Locale.ROOT), tag);
    }

    @Override
    public Drawable getDrawable(String source) {
        return null;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        this.output = output;
        if (wrapped == null && xmlReader != null) {
            wrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(new TagContentHandler());
        }
        HtmlTag htmlTag = tags.get(tag.toLowerCase(Locale.ROOT));
        if (htmlTag != null) {
            if (opening) {
                htmlTag.startHandleTag(output, new AttributesImpl());
            } else {
                htmlTag.endHandleTag(output);
            }
        }
    }

    private class TagContentHandler implements ContentHandler {
        @Override
        public void setDocumentLocator(Locator locator) {
            wrapped.setDocumentLocator(locator);
        }

        @Override
        public void startDocument() throws SAXException {
            wrapped.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            wrapped.endDocument();
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            wrapped.startPrefixMapping(prefix, uri);
        }

        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
            wrapped.endPrefixMapping(prefix);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            HtmlTag htmlTag = tags.get(localName.toLowerCase(Locale.ROOT));
            if (htmlTag != null) {
                htmlTag.startHandleTag(output, atts);
            } else {
                wrapped.startElement(uri, localName, qName, atts);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            HtmlTag htmlTag = tags.get(localName.toLowerCase(Locale.ROOT));
            if (htmlTag != null) {
                htmlTag.endHandleTag(output);
            } else {
                wrapped.endElement(uri, localName, qName);
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            wrapped.characters(ch, start, length);
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            wrapped.ignorableWhitespace(ch, start, length);
        }

        @Override
        public void processingInstruction(String target, String data) throws SAXException {
            wrapped.processingInstruction(target, data);
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
            wrapped.skippedEntity(name);
        }
    }
}
