/*
 * Builds the right-hand column of the 800-by-500 frame with three buttons. All three share one
 * listener class, which dispatches on the button's caption. Confirming renders the drawing panel
 * into sign.gif under the /file resource folder and passes that path to SealServer.setil. Exiting
 * does the same with this panel's own image in close.gif. Both then call SealServer.unlock and end
 * the JVM, while clearing only empties the stroke list and repaints.
 */
package com.renlatix;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel
{
	private static final long serialVersionUID = -1745603135167228268L;
	/**
	 * Drawing panel shared with MyClientFrame; its size, paint method and stroke list are used by
	 * the listener.
	 */
	WhiteBoardPanel whiteBoard;
	public ButtonPanel(WhiteBoardPanel whiteBoard)
	{
		this.whiteBoard = whiteBoard;
		// Null layout, so each button's setBounds below is its final position inside this
		// 100-pixel-wide column.
		setLayout(null);
		setBackground(Color.white);
		setBounds(700, 0, 100, 500);
		setBorder(BorderFactory.createTitledBorder(""));
		
		JButton confirm = new JButton();
		confirm.setText("确定");
		Font btnFont = new Font(null, Font.BOLD, 20);
		confirm.setFont(btnFont);
		confirm.setBounds(10, 150, 78, 60);
		confirm.addActionListener(new ActionLis());
		add(confirm);
		
		JButton clear = new JButton();
		clear.setText("清空");
		clear.setFont(btnFont);
		clear.setBounds(10, 240, 78, 60);
		clear.addActionListener(new ActionLis());
		add(clear);
		
		JButton exit = new JButton();
		exit.setText("退出");
		exit.setFont(btnFont);
		exit.setBounds(10, 330, 78, 60);
		exit.addActionListener(new ActionLis());
		add(exit);
		
		validate();
	}
	public class ActionLis implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			JButton button = (JButton)e.getSource();
			String actionComm = button.getText();
			// Dispatch compares button text, so a caption changed in the constructor must also be
			// changed here.
			if(actionComm.equals("确定"))
			{
				// Sized from the drawing panel, e.g. 700 by 500, so the image covers the whole
				// board at its current size.
				BufferedImage imageBuf = new BufferedImage(whiteBoard.getWidth(),
						whiteBoard.getHeight(), BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2 = imageBuf.createGraphics();
				whiteBoard.paint(g2);
				g2.dispose();
				boolean isSuc = true;
				try
				{
					ImageIO.write(imageBuf, "png",
							new File(URLDecoder.decode(MyClientFrame.class.getResource(
									"/file").getPath() + "/sign.gif", "UTF-8")));
					// The decoded URL path is passed without its first character, with a 0,0
					// position.
					SealServer.setil(URLDecoder.decode(MyClientFrame.class.getResource(
							"/file").getPath() + "/sign.gif", "UTF-8").substring(1), 0, 0);
				}catch(Exception e1)
				{
					e1.printStackTrace();
					isSuc = false;
				}
				// Runs after the try block whether the write succeeded or threw, before the
				// success flag chooses between exiting and the error dialog.
				SealServer.unlock();
				if(isSuc)
				{
					System.exit(0);
					whiteBoard.getList().clear();
				}
				else
				{
					JOptionPane.showMessageDialog(null, "操作失败，请联系管理员", "错误提示",
							JOptionPane.ERROR_MESSAGE);
				}
			}
			else if(actionComm.equals("清空"))
			{
				whiteBoard.getList().clear();
				whiteBoard.repaint();
			}
			else if(actionComm.equals("退出"))
			{
				// This branch calls this panel's own getWidth, getHeight and paint, so the image
				// is of the button column, not the drawing board.
				BufferedImage imageBuf = new BufferedImage(getWidth(), 
						getHeight(), BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2 = imageBuf.createGraphics();
				paint(g2);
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
		}
		
	}
}
