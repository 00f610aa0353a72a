/*
 * As the tag handler of Html.fromHtml, it gives the text inside each named tag an absolute pixel
 * size. An opening tag pushes the current output length and the parsed size attribute. The
 * matching closing tag pops them and spans that range, so nested tags pair innermost first.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Renders a custom font tag of Html.fromHtml, e.g. &lt;myfont size='30px'&gt;...&lt;/myfont&gt;, as an
 * absolute text size.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final String tagName;
    private final Deque<int[]> starts = new ArrayDeque<>();

    public HtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tagName.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            starts.push(new int[]{output.length(), parseSize(attribute(xmlReader, "size"))});
        } else if (!starts.isEmpty()) {
            int[] start = starts.pop();
            // There is no span for size 0 (a missing or unparsable attribute) or for a tag with no
            // text between its ends. EXCLUSIVE_EXCLUSIVE keeps later text from growing the span.
            if (start[1] > 0 && start[0] < output.length()) {
                output.setSpan(new AbsoluteSizeSpan(start[1]), start[0], output.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static int parseSize(String size) {
        if (size == null) return 0;
        try {
            // "30px" and "30" both give 30, while "1.5em" fails to parse and gives 0.
            return Integer.parseInt(size.replace("px", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The attribute of the element being opened (the parser keeps it in private fields). */
    private static String attribute(XMLReader reader, String name) {
        try {
            Field elementField = reader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(reader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            org.xml.sax.Attributes atts = (org.xml.sax.Attributes) attsField.get(element);
            return atts.getValue(name);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Any lookup failure gives null, which parseSize turns into 0, so the tag then leaves
            // the text unsized.
            return null;
        }
    }
}
