/*
 * Freehand drawing surface. A press records the start point, and each drag draws a segment
 * straight onto the screen and appends it as x0,y0,x1,y1 to the list. paint replays every stored
 * segment, so repaints and ButtonPanel's image capture show the same strokes.
 */
package com.renlatix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class WhiteBoardPanel extends JPanel
{
	private static final long serialVersionUID = -3644987640054080917L;
	/**
	 * Each entry is one segment of four coordinates; ButtonPanel clears this list directly through
	 * getList.
	 */
	private List<Integer[]> list = new ArrayList<>();
	private Graphics2D graphics;
	public int x0, y0, x1, y1;
	
	public WhiteBoardPanel()
	{
		setBackground(Color.white);
		setBounds(0, 0, 700, 500);
		addMouseMotionListener(new mouseAction());
		addMouseListener(new mousePressAction());
		validate();
	}
	class mousePressAction extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			x0 = e.getX();
			y0 = e.getY();
		}
	}
	public void paint(Graphics g)
	{
		super.paint(g);
		graphics = (Graphics2D)g;
		graphics.setColor(Color.black);
		graphics.setStroke(new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for(Integer[] p : list)//redraw
		{
			graphics.drawLine(p[0], p[1], p[2], p[3]);
		}
		graphics.dispose();
	}
	class mouseAction extends MouseMotionAdapter
	{
		@Override
		public void mouseDragged(MouseEvent e)
		{
			// Draws at once with the same black 5-pixel round stroke that paint uses, so live ink
			// matches the replay.
			graphics = (Graphics2D)getGraphics();//画笔
			graphics.setColor(Color.black);
			graphics.setStroke(new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			x1 = e.getX();
			y1 = e.getY();
			graphics.drawLine(x0, y0, x1, y1);
			graphics.dispose();
			list.add(new Integer[]{x0, y0, x1, y1});
			// The end becomes the next start, so a press followed by three drag events yields
			// three joined segments.
			x0 = x1;
			y0 = y1;
		}
	}
	public List<Integer[]> getList()
	{
		return list;
	}
}
