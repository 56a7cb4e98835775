/*
 * Holds a colored character range for text highlighting, with a painter built once from the color.
 * shift moves both ends by the same amount, so start 4 and end 9 shifted by -2 become 2 and 7.
 */
package org.caldanix.spreadsheet;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class Highlight {
   int start;
   int end;
   Color color;
   MyHighlightPainter painter;
   
   
   public Highlight(int start, int end, Color color) {
      this.start = start;
      this.end = end;
      this.color = color;
      painter = new MyHighlightPainter(color);
   }
   
   public int getStart() {
      return start;
   }
   
   public int getEnd() {
      return end;
   }
   
   public void shift(int del) {
      start += del;
      end += del;
   }
   
   public Color getColor() {
      return color;
   }
   
   public Highlighter.HighlightPainter getPainter() {
      return painter;
   }
   
   class MyHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {

      public MyHighlightPainter(Color color) {
         super(color);
      }
   }
}
