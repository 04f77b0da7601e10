/*
 * Lets the user steer a GView from its outline. A press, or a drag with the tracked button,
 * converts the pointer into absolute graph coordinates and pans the main view there. Wheel
 * movement zooms the main view around the pointed spot. After each change the outline's selection
 * is updated and the view repainted. Item events are forwarded to the mouse handlers, so pressing
 * on a drawn item behaves like pressing on empty outline space.
 */
package de.landalia.core.internal.controls;

import de.landalia.core.GView;
import de.landalia.core.GViewOutline;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import prefuse.Display;
import prefuse.controls.ControlAdapter;
import prefuse.util.ui.UILib;
import prefuse.visual.VisualItem;

public class OverviewControl extends ControlAdapter {
	protected GViewOutline outline;
	protected GView view;
	
	 /**
   * Creates a control that pans and zooms the given view through
   * interaction with its outline.
   */
  public OverviewControl(GViewOutline outline, GView view) {
  	this.outline = outline;
  	this.view = view;
  }
  
  
  public void mouseClicked(MouseEvent e) {
  }
  
  private int m_button;
  
  public void mousePressed(MouseEvent e) {
      // Panning on press happens for any button; only the cursor change depends on m_button.
      Point2D abs = new Point(); 
      outline.getAbsoluteCoordinate( e.getPoint(), abs );
      view.panToAbs(abs);
      outline.updateSelection();
      view.getVisualization().repaint();
      // The move cursor stays for the drag and is reset in mouseReleased.
      if ( UILib.isButtonPressed(e, m_button) ) {
      	e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
      }
  }
  
  public void mouseDragged(MouseEvent e) {
      if ( UILib.isButtonPressed(e, m_button) ) {
      	Point2D abs = new Point();
      	outline.getAbsoluteCoordinate( e.getPoint(), abs );
      	view.panToAbs(abs);
      	outline.updateSelection();
      	view.getVisualization().repaint();
      }
  }
  
  public void mouseReleased(MouseEvent e) {
  	if ( UILib.isButtonPressed(e, m_button) ) 
			e.getComponent().setCursor(Cursor.getDefaultCursor());
  }
  
  @Override
  public void itemPressed(VisualItem item, MouseEvent e) {
  	mousePressed(e);
  }
  
  @Override
  public void itemDragged(VisualItem item, MouseEvent e) {
  	mouseDragged(e);
  }
  
  @Override
  public void itemReleased(VisualItem item, MouseEvent e) {
  	mouseReleased(e);
  }
  
  private Point m_point = new Point();
  private double MIN_SCALE = 0.000001;
  private double MAX_SCALE = 1000;
  @Override
  public void itemWheelMoved(VisualItem item, MouseWheelEvent e) {
  	mouseWheelMoved(e);
  }
  
  /** Zooms by the scroll occurred. */
  public void mouseWheelMoved( MouseWheelEvent e ) {

      Display display = (Display) e.getComponent();

      this.m_point = display.getMousePosition();

      if ( m_point == null ) {

          m_point = new Point(); m_point.x = display.getWidth()/2; m_point.y = display.getHeight()/2;
      }

      int rot = e.getWheelRotation();
      
      // Both bounds test the scale of the display that received the event, and each blocks only
      // further zooming past its limit. For example, at scale 1200 a rotation of -1 (factor 1.1)
      // is ignored, but +1 still zooms out.
      if(display.getScale() > MAX_SCALE && rot < 0) {
      	return;
      }
      
      if(display.getScale() < MIN_SCALE && rot > 0) {
      	return;
      }

      // The point is converted in place from outline coordinates to absolute ones and becomes the
      // zoom anchor. As in the wheel zoom control, a rotation of 1 gives factor 0.9 and -1 gives
      // 1.1.
      outline.getAbsoluteCoordinate(m_point, m_point);
      view.zoomAbs(m_point, 1.0f - 0.1f * rot);
      outline.updateSelection();
      view.getVisualization().repaint();

  }
  
}
