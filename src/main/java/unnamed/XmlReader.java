/*
 * Each call to next reads up to the next '<' and then up to '>', and sorts the tag text into a
 * comment, a declaration, an end tag or a start tag; getName and getAttribute describe the tag
 * last returned. A tag ending in '/' sets pendingEnd, so the following call returns END_TAG at
 * once with the same name and no attributes. Comments and declarations produce no event, because
 * next calls itself again.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

// Reads an XML document one tag at a time. Text, comments and declarations are skipped; an empty element
// gives its START_TAG and then its END_TAG.
public class XmlReader {
    public static final int START_TAG = 1;
    public static final int END_TAG = 2;
    public static final int END_DOCUMENT = 3;

    private Reader reader;
    private String name;
    private Hashtable attributes = new Hashtable();
    private boolean pendingEnd;

    public XmlReader(Reader reader) {
        this.reader = reader;
    }

    public String getName() {
        return name;
    }

    public String getAttribute(String attributeName) {
        return (String) attributes.get(attributeName);
    }

    public void close() throws IOException {
        reader.close();
    }

    public int next() throws IOException, ParseException {
        if(pendingEnd) {
            pendingEnd = false;
            attributes = new Hashtable();
            return END_TAG;
        }

        int c;
        // Text outside tags is discarded; input that ends here ends the document.
        while((c = reader.read()) != '<') {
            if(c == -1) {
                return END_DOCUMENT;
            }
        }

        StringBuffer tag = new StringBuffer();
        while((c = reader.read()) != '>') {
            if(c == -1) {
                throw new ParseException("Unterminated tag <" + tag);
            }

            tag.append((char) c);
            // The comment opener is caught once its three characters are read, so a '>' inside the
            // comment body cannot end the tag.
            if(tag.length() == 3 && tag.toString().equals("!--")) {
                skipComment();
                return next();
            }
        }

        String text = tag.toString().trim();
        if(text.startsWith("?") || text.startsWith("!")) {
            return next();
        }

        // Fresh attributes for every tag, so no values carry over from the previous one.
        attributes = new Hashtable();
        if(text.startsWith("/")) {
            name = text.substring(1).trim();
            return END_TAG;
        }

        // Example: "image name='a' file='b'/" becomes "image name='a' file='b'" with pendingEnd
        // set.
        if(text.endsWith("/")) {
            pendingEnd = true;
            text = text.substring(0, text.length() - 1).trim();
        }

        int end = 0;
        while(end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }

        name = text.substring(0, end);
        parseAttributes(text.substring(end));
        return START_TAG;
    }

    private void skipComment() throws IOException, ParseException {
        int dashes = 0;
        int c;
        while((c = reader.read()) != -1) {
            // A '>' after two or more dashes in a row ends the comment, so both "-->" and "--->"
            // do.
            if(c == '>' && dashes >= 2) {
                return;
            }

            dashes = c == '-' ? dashes + 1 : 0;
        }

        throw new ParseException("Unterminated comment");
    }

    private void parseAttributes(String text) throws ParseException {
        int index = 0;
        while(true) {
            // The key is the trimmed text between the end of the last value and the next '='; text
            // after the last value with no '=' is dropped.
            int equals = text.indexOf('=', index);
            if(equals < 0) {
                return;
            }

            String key = text.substring(index, equals).trim();
            int open = equals + 1;
            while(open < text.length() && Character.isWhitespace(text.charAt(open))) {
                open++;
            }

            if(open >= text.length() || (text.charAt(open) != '"' && text.charAt(open) != '\'')) {
                throw new ParseException("Attribute " + key + " of <" + name + "> has no quoted value");
            }

            // The value ends at the next quote of the same kind, so a single-quoted value may hold
            // double quotes.
            int close = text.indexOf(text.charAt(open), open + 1);
            if(close < 0) {
                throw new ParseException("Unterminated value of " + key);
            }

            attributes.put(key, unescape(text.substring(open + 1, close)));
            index = close + 1;
        }
    }

    private static String unescape(String value) {
        if(value.indexOf('&') < 0) {
            return value;
        }

        // &amp; is replaced last, so "&amp;lt;" yields "&lt;" rather than "<".
        return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
