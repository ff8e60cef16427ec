/* Stand-in for longevitysoft's PListXMLParser (not served): runs its PListXMLHandler over an XML plist stream. */
package com.longevitysoft.android.xml.plist;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

public class PListXMLParser {

    private PListXMLHandler handler;

    public void setHandler(PListXMLHandler handler) {
        this.handler = handler;
    }

    public PListXMLHandler getHandler() {
        return handler;
    }

    /** Throws IllegalStateException when there is no handler or the plist is not well-formed XML. */
    public void parse(InputStream stream) throws IOException {
        if (handler == null) {
            throw new IllegalStateException("no handler");
        }
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(stream, handler);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
