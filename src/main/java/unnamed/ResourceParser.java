/*
 * Walks the reader's events once and turns each named start tag into a table entry under its name
 * attribute. It remembers the open group, so images and sounds read inside it also join its member
 * list in document order. The reader is closed whether the loop ends normally or by an exception.
 */
package unnamed;

import java.io.IOException;

// Reads <resources> of <image name file>, <images name> groups of images, <font name face size> and
// <sound name file> into a ResourceTable; files are taken relative to DiscFlags.RESOURCES_PATH + pathPrefix.
public class ResourceParser {
    public static void parse(XmlReader xml, ResourceTable table, String pathPrefix) throws ParseException, IOException {
        ResourceTable.Entry group = null;
        int event;
        try {
            while((event = xml.next()) != XmlReader.END_DOCUMENT) {
                String tag = xml.getName();
                // An end tag only matters when it closes a group; other end tags, including the
                // one the reader adds after an empty element, are passed over.
                if(event == XmlReader.END_TAG) {
                    if(tag.equals(ResourceTable.GROUP)) {
                        group = null;
                    }

                    continue;
                }

                String name = xml.getAttribute("name");
                // The root element makes no entry, so it needs no name.
                if(tag.equals("resources")) {
                    continue;
                }

                if(name == null) {
                    throw new ParseException("<" + tag + "> without a name");
                }

                ResourceTable.Entry entry = new ResourceTable.Entry();
                entry.kind = tag;
                if(tag.equals(ResourceTable.IMAGE) || tag.equals(ResourceTable.SOUND)) {
                    entry.file = DiscFlags.RESOURCES_PATH + pathPrefix + xml.getAttribute("file");
                    if(group != null) {
                        group.members.addElement(name);
                    }
                } else if(tag.equals(ResourceTable.FONT)) {
                    entry.face = xml.getAttribute("face");
                    // A missing or non-numeric size throws NumberFormatException here, not
                    // ParseException.
                    entry.size = Integer.parseInt(xml.getAttribute("size"));
                } else if(tag.equals(ResourceTable.GROUP)) {
                    group = entry;
                } else {
                    throw new ParseException("Unknown resource <" + tag + ">");
                }

                table.put(name, entry);
            }
        } finally {
            xml.close();
        }
    }
}
