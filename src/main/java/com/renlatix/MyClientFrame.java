/*
 * Starts the signing window. main calls SealServer.lock, deletes any sign.gif or close.gif left in
 * the /file resource folder, then builds the frame. The frame sets the drawing panel and button
 * panel side by side, moves itself to the second screen when there is one, and starts clientThread
 * to watch the pointer. Closing the window writes an image of the button panel to close.gif,
 * passes it to SealServer.setil and unlocks before exiting.
 */
package com.renlatix;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class MyClientFrame extends JFrame
{
	private static final long serialVersionUID = 4266725740587957699L;
	/**
	 * Created before buttonPanel because that field's initializer passes this instance to
	 * ButtonPanel.
	 */
	WhiteBoardPanel whiteBoardPanel = new WhiteBoardPanel();
	ButtonPanel buttonPanel = new ButtonPanel(whiteBoardPanel);
	public MyClientFrame()
	{
		super("手写签批");
		setLayout(null);
		setBounds(0, 0, 800, 500);
		setResizable(false);
		setLocationRelativeTo(null);
		
		add(whiteBoardPanel);
		add(buttonPanel);
		setVisible(true);
		setAlwaysOnTop(true);
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		if(gs.length > 1)//多屏,直接放在第二屏
		{
			GraphicsConfiguration gc = gs[1].getDefaultConfiguration();
			Rectangle screenRect = gc.getBounds();
			// Centres the 800-by-500 window on that screen's bounds: a 1920-by-1080 screen at x
			// 1920 gives (1920+560, 290) = (2480, 290).
			setLocation(screenRect.x+(int)(screenRect.getWidth()-800) /2,
					(int)(screenRect.getHeight()-500) /2);
		}
		// Started once the frame stands where it stays: clientThread reads the position then.
		new clientThread(getContentPane()).start();
		
		addWindowListener(new WindowAdapter()
		{
			// Mirrors the exit button's path, so closing from the title bar also runs setil and
			// unlock.
			public void windowClosing(WindowEvent e)
			{
				BufferedImage imageBuf = new BufferedImage(buttonPanel.getWidth(), 
						buttonPanel.getHeight(), BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2 = imageBuf.createGraphics();
				buttonPanel.paint(g2);
				g2.dispose();
				try
				{
					ImageIO.write(imageBuf, "gif",
							new File(URLDecoder.decode(MyClientFrame.class.getResource(
									"/file").getPath() + "/close.gif", "UTF-8")));
					SealServer.setil(URLDecoder.decode(MyClientFrame.class.getResource(
							"/file").getPath() + "/close.gif", "UTF-8").substring(1), 0, 0);
				}catch(Exception e1)
				{
					e1.printStackTrace();
				}
				SealServer.unlock();
				System.exit(0);
			}
		});
	}
	public static void main(String[] args)
	{
		SealServer.lock();
		String signPath = "";
		String closePath = "";
		try
		{
			signPath = URLDecoder.decode(MyClientFrame.class.getResource("/file").getPath() + 
					"/sign.gif", "UTF-8");
			closePath = URLDecoder.decode(MyClientFrame.class.getResource("/file").getPath() + 
					"/close.gif", "UTF-8");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// If decoding threw, the path stays empty and the File is not a file, so nothing is
		// deleted.
		File f = new File(signPath);
		if(f.isFile())
		{
			f.delete();
		}
		f = new File(closePath);
		if(f.isFile())
		{
			f.delete();
		}
		new MyClientFrame();	
	}

}
