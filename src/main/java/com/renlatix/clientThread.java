/*
 * Polls the pointer in an endless loop. Whenever it leaves a box around the content pane's screen
 * position, taken at construction, Robot moves it back to a quarter of the way into the pane.
 */
package com.renlatix;

import java.awt.AWTException;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;

public class clientThread extends Thread
{
	private Point contentPos;
	private Dimension size;
	private Robot robot;
	public clientThread(Container clientPanel)
	{
		contentPos = clientPanel.getLocationOnScreen();
		size = clientPanel.getSize();
		try
		{
			robot = new Robot();
		}catch(AWTException e)
		{
			e.printStackTrace();
		}
	}
	public void run()
	{
		while(true)
		{
			Point p = MouseInfo.getPointerInfo().getLocation();
			if(!(p.x >= contentPos.x-3 && p.x <= contentPos.x+797 && 
					p.y >= contentPos.y-2 && p.y <= contentPos.y+478))
					robot.mouseMove(contentPos.x+size.width/4, contentPos.y+size.height/4);
		}
	}
}
