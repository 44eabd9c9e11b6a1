/*
 * Spreads a TextView's text to full width by padding the gaps between words with spaces. justify
 * splits the text into paragraphs and breaks each into lines measured with the view's own paint.
 * It pads every line of a paragraph except the last, then writes the result back and relies on the
 * view wrapping at the same width.
 */
package com.ralvera.video.widget;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

public class TextJustification {

    public static void justify(TextView tv, float lineWidth) {

        String text = tv.getText().toString();
        String finalText = "";
        TextPaint textPaint = tv.getPaint();
        ArrayList<String> lines = paraBreak(text);
        for (int i = 0; i < lines.size(); i++) {
            ArrayList<String> para = lineBreak(lines.get(i).trim(), textPaint, lineWidth);
            // Lines are joined with a space, not a newline, so the view's own wrapping makes the
            // breaks. Stripping leading whitespace removes the space that starts the first line.
            finalText += TextUtils.join(" ", para).replaceFirst("\\s*", "").replaceFirst("\\s*", "") + "\n";
        }
        tv.setText(finalText);
    }

    public static ArrayList<String> paraBreak(String text) {
        ArrayList<String> paragraphs = new ArrayList<String>();
        String parts[] = text.split("\\n+");
        for (String s : parts) {
            paragraphs.add(s);
        }
        return paragraphs;
    }

    private static ArrayList<String> lineBreak(String text, Paint paint, float width) {

        // Splitting on each single whitespace character means a run of spaces yields empty words.
        String words[] = text.split("\\s");
        ArrayList<String> list = new ArrayList<String>();
        String line = "";
        for (String word : words) {
            if (paint.measureText(line + " " + word) <= width) {
                line += " " + word;
            } else {
                // This is the leftover width counted in whole spaces: width 100, a line measuring
                // 80 and a space 5 wide give 4 spaces.
                float spaces = (width - paint.measureText(line)) / paint.measureText(" ");
                list.add(justifyLine(line, (int) spaces));
                line = word;
            }
        }
        // The paragraph's last line is added without padding.
        list.add(line);
        return list;
    }

    private static String justifyLine(String line, int spaces) {
        String lineExtraSpace = " ";
        String lineJustify = "";
        // a line with a single word has no gaps to spread the spaces over
        while (line.split("\\s").length > 1 && spaces >= line.split("\\s").length - 1) {
            lineExtraSpace += " ";
            spaces -= line.split("\\s").length - 1;
        }
        String words[] = line.split("\\s");
        int i = 0;
        // For "a b c" with 7 spaces, the loop above widens the pad to four spaces and leaves 1, so
        // only the first word gets one extra: "a     b    c    ". Every word, the last included,
        // is followed by the pad.
        for (String word : words) {
            if (i < spaces) {
                lineJustify += word + " " + lineExtraSpace;
            } else {
                lineJustify += word + lineExtraSpace;
            }
            i++;
        }
        return lineJustify;
    }

}
