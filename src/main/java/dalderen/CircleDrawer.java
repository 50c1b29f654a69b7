package dalderen;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import org.jfree.ui.Drawable;

/**
 * Draws a circle filling the given area, for the chart annotations: the outline in the outline
 * paint and stroke, the inside in the fill paint (left open when the fill paint is null).
 */
public class CircleDrawer implements Drawable {

    private Paint outlinePaint;
    private BasicStroke outlineStroke;
    private Paint fillPaint;

    public CircleDrawer(Paint outlinePaint, BasicStroke outlineStroke, Paint fillPaint) {
        this.outlinePaint = outlinePaint;
        this.outlineStroke = outlineStroke;
        this.fillPaint = fillPaint;
    }

    /**
     * The ellipse fills the whole area, so it is a circle only when the area is square.
     */
    public void draw(Graphics2D g2, Rectangle2D area) {
        Ellipse2D ellipse = new Ellipse2D.Double(area.getX(), area.getY(), area.getWidth(), area.getHeight());
        // The fill is drawn first so the outline lies on top of it.
        if (fillPaint != null) {
            g2.setPaint(fillPaint);
            g2.fill(ellipse);
        }
        // The outline is drawn only when both its paint and its stroke are set. The paint and
        // stroke of g2 are left changed.
        if (outlinePaint != null && outlineStroke != null) {
            g2.setPaint(outlinePaint);
            g2.setStroke(outlineStroke);
            g2.draw(ellipse);
        }
    }
}
