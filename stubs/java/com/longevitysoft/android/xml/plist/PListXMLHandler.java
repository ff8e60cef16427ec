/* Stand-in for longevitysoft's PListXMLHandler (not served): a SAX handler that builds a PList from Apple XML plist markup. */
package com.longevitysoft.android.xml.plist;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

public class PListXMLHandler extends DefaultHandler {

    private PList plist;
    private final Deque<PListObject> open = new ArrayDeque<>();
    private final StringBuilder text = new StringBuilder();
    private String key;

    public PList getPlist() {
        return plist;
    }

    /** The plist DTD is not fetched. */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() {
        plist = new PList();
        open.clear();
        key = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("dict".equals(qName) || "array".equals(qName)) {
            PListObject container = "dict".equals(qName) ? new Dict() : new Array();
            add(container);
            open.push(container);
            key = null;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        switch (qName) {
            case "dict":
            case "array":
                open.pop();
                key = null;
                break;
            case "key":
                key = text.toString();
                break;
            case "plist":
                break;
            case "true":
            case "false":
                add(new com.longevitysoft.android.xml.plist.domain.String(qName));
                break;
            default:
                add(new com.longevitysoft.android.xml.plist.domain.String(text.toString()));
        }
        text.setLength(0);
    }

    private void add(PListObject value) {
        PListObject parent = open.peek();
        if (parent == null) {
            plist.setRootElement(value);
        } else if (parent instanceof Dict) {
            ((Dict) parent).putConfig(key, value);
            key = null;
        } else {
            ((Array) parent).add(value);
        }
    }
}
