package com.renlatix;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

/**
 * Starts the program, then sends its frame the WINDOW_CLOSING event that a window manager sends
 * when the window's close box is clicked; the test display has no window manager to do it.
 */
public class WindowClosing
{
	public static void main(String[] args)
	{
		MyClientFrame.main(args);
		for(Frame frame : Frame.getFrames())
		{
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
					new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		}
	}
}
