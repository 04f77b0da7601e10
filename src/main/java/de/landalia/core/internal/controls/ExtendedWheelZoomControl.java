/*
 * Zooms a prefuse Display with the mouse wheel around the pointer, within scales 0.001 to 1000 set
 * at construction.
 */
package de.landalia.core.internal.controls;

import java.awt.Point;
import java.awt.event.MouseWheelEvent;

import prefuse.Display;
import prefuse.controls.AbstractZoomControl;
import prefuse.visual.VisualItem;

public class ExtendedWheelZoomControl extends AbstractZoomControl {

    /**
     * The last mouse pointer position; used as the zoom anchor
     */
    private Point m_point = new Point();
    private double MIN_SCALE = 0.001;
    private double MAX_SCALE = 1000;

    /**
     * Creates a new wheel zoom control.
     */
    public ExtendedWheelZoomControl() {
        super();
        this.setMaxScale(MAX_SCALE);
        this.setMinScale(MIN_SCALE);
    }

    /**
     * @see prefuse.controls.Control#itemWheelMoved(prefuse.visual.VisualItem,
     *      java.awt.event.MouseWheelEvent)
     */
    public void itemWheelMoved(VisualItem item, MouseWheelEvent e) {
        // m_zoomOverItem is inherited; when it is false, wheel events over an item are ignored
        // rather than zooming.
        if (m_zoomOverItem)
            mouseWheelMoved(e);
    }

    /** Zooms by the scroll occurred. */
    public void mouseWheelMoved(MouseWheelEvent e) {
        Display display = (Display) e.getComponent();
        this.m_point = display.getMousePosition();

        // getMousePosition is null when the pointer is not over the display, so the zoom then
        // anchors on the display centre.
        if (m_point == null) {
            m_point = new Point();
            m_point.x = display.getWidth() / 2;
            m_point.y = display.getHeight() / 2;
        }

        int rot = e.getWheelRotation();
        // Each notch changes the scale by 10 percent: a rotation of 1 gives factor 0.9, -1 gives
        // 1.1, and 3 gives 0.7. The false argument means the anchor is in screen coordinates.
        zoom(display, m_point, 1.0f - 0.1f * rot, false);
    }

}
