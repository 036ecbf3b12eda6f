/*
 * Launches the program in a separate JVM, drives it with real mouse input through a Robot and
 * checks what it leaves behind: GIF images under target/classes/file and the lock, setil and
 * unlock lines captured from its output. Each test starts the child through start or startShown,
 * acts with stroke and click at offsets from the centred 800x500 frame, then checks the result
 * with assertHandedOn, stubLines and the image helpers. setUp and tearDown remove both images and
 * end the child, so no test sees another's files or window.
 */
package com.renlatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the program in a child JVM on this display, as a person would, and drives it with a Robot.
 * The frame has no window manager here, so it stands centred on the screen with no title bar.
 */
public class MyClientFrameTest
{
	private static final File SIGN = new File("target/classes/file/sign.gif");
	private static final File CLOSE = new File("target/classes/file/close.gif");
	/**
	 * Vertical offsets of the three buttons within the frame; click presses each one at x offset
	 * 749, to the right of the 700-pixel-wide drawing area that sign.gif covers.
	 */
	private static final int CONFIRM_Y = 180, CLEAR_Y = 270, EXIT_Y = 360;
	private Robot robot;
	private Point frame;
	private File output;
	private Process child;

	@Before
	public void setUp() throws Exception
	{
		robot = new Robot();
		robot.setAutoDelay(20);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Top-left corner of an 800x500 frame centred on the screen, e.g. (560, 290) on a
		// 1920x1080 screen.
		frame = new Point((screen.width - 800) / 2, (screen.height - 500) / 2);
		// Receives the child's merged stdout and stderr, which stubLines reads back.
		output = File.createTempFile("sign", ".out");
		removeImages();
	}

	@After
	public void tearDown() throws Exception
	{
		// Waits for the kill so the next test neither meets this window nor races it for the image
		// files.
		child.destroyForcibly().waitFor();
		removeImages();
		output.delete();
	}

	@Test
	public void confirmSavesTheSignatureAndHandsItOn() throws Exception
	{
		// A leftover close.gif, which a successful confirm is expected to delete.
		Files.write(CLOSE.toPath(), new byte[] {1});
		startShown();
		stroke(100);
		click(CONFIRM_Y);
		assertHandedOn("sign.gif");
		BufferedImage sign = ImageIO.read(SIGN);
		assertEquals(700, sign.getWidth());
		assertEquals(500, sign.getHeight());
		// The stroke at y 100 spans x 100 to 300, so x 200 lies on it while y 300 stays blank.
		assertTrue(dark(sign, 200, 100));
		assertFalse(dark(sign, 200, 300));
		assertFalse(CLOSE.exists());
	}

	@Test
	public void clearErasesOnlyWhatWasDrawnBefore() throws Exception
	{
		startShown();
		stroke(100);
		click(CLEAR_Y);
		stroke(300);
		click(CONFIRM_Y);
		assertHandedOn("sign.gif");
		BufferedImage sign = ImageIO.read(SIGN);
		assertFalse(dark(sign, 200, 100));
		assertTrue(dark(sign, 200, 300));
	}

	@Test
	public void confirmThatCannotWriteUnlocksAndStaysUp() throws Exception
	{
		// Making sign.gif a non-empty directory makes writing the image fail.
		SIGN.mkdirs();
		new File(SIGN, "taken").createNewFile();
		startShown();
		stroke(100);
		click(CONFIRM_Y);
		waitFor(() -> stubLines().contains("unlock"), "unlock");
		// Gives a late exit or a late setil time to show before the checks.
		Thread.sleep(1000);
		assertTrue(child.isAlive());
		assertEquals(List.of("lock", "unlock"), stubLines());
	}

	@Test
	public void closingTheWindowSavesCloseImage() throws Exception
	{
		start(WindowClosing.class.getName());
		assertHandedOn("close.gif");
		assertButtonPanelGif();
	}

	@Test
	public void exitButtonSavesCloseImage() throws Exception
	{
		startShown();
		click(EXIT_Y);
		assertHandedOn("close.gif");
		assertButtonPanelGif();
		assertFalse(SIGN.exists());
	}

	@Test
	public void pointerIsKeptInsideTheWindow() throws Exception
	{
		startShown();
		// A quarter of the frame's width and height from its corner, e.g. (760, 415) for a frame
		// at (560, 290).
		Point inside = new Point(frame.x + 800 / 4, frame.y + 500 / 4);
		robot.mouseMove(5, 5);
		waitFor(() -> MouseInfo.getPointerInfo().getLocation().equals(inside), "pointer back");
	}

	private void start(String mainClass) throws Exception
	{
		// The test tree's classes are on the child's classpath so WindowClosing and the test-side
		// lock classes load.
		child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				"target/classes" + File.pathSeparator + "target/test-classes", mainClass)
				.redirectErrorStream(true).redirectOutput(output).start();
	}

	private void startShown() throws Exception
	{
		start(MyClientFrame.class.getName());
		// The centre pixel turning white shows the frame is up and painted, so input sent after
		// this reaches it.
		waitFor(() -> robot.getPixelColor(frame.x + 350, frame.y + 250).equals(Color.WHITE),
				"window");
	}

	private void stroke(int y)
	{
		robot.mouseMove(frame.x + 100, frame.y + y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Ten moves of 20 pixels while the button is held make one continuous horizontal line.
		for(int x = 120; x <= 300; x += 20)
		{
			robot.mouseMove(frame.x + x, frame.y + y);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	private void click(int buttonY)
	{
		robot.mouseMove(frame.x + 749, frame.y + buttonY);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	private void assertHandedOn(String image) throws Exception
	{
		assertTrue("exit", child.waitFor(20, TimeUnit.SECONDS));
		List<String> lines = stubLines();
		// Exactly three lines: one lock, one setil naming the image, one unlock, in that order.
		assertEquals(lines.toString(), 3, lines.size());
		assertEquals("lock", lines.get(0));
		assertTrue(lines.get(1), lines.get(1).matches("setil .*/file/" + image + " 0 0"));
		assertEquals("unlock", lines.get(2));
		assertEquals(0, child.exitValue());
	}

	private void assertButtonPanelGif() throws Exception
	{
		// Every GIF file starts with these four bytes, whether GIF87a or GIF89a.
		assertEquals("GIF8", new String(Files.readAllBytes(CLOSE.toPath()), 0, 4, "US-ASCII"));
		BufferedImage close = ImageIO.read(CLOSE);
		assertEquals(100, close.getWidth());
		assertEquals(500, close.getHeight());
	}

	/** The lines that the processLock stand-in printed, in order. */
	private List<String> stubLines()
	{
		try
		{
			// Keeps only the lock protocol lines, dropping anything else the JVM or program
			// prints.
			return Files.readAllLines(output.toPath()).stream().filter(line -> line.equals("lock")
					|| line.equals("unlock") || line.startsWith("setil ")).collect(Collectors.toList());
		}catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private static boolean dark(BufferedImage image, int x, int y)
	{
		Color c = new Color(image.getRGB(x, y), true);
		// Only nearly opaque pixels with little red count, so transparent or light background
		// fails.
		return c.getAlpha() > 200 && c.getRed() < 100;
	}

	private static void waitFor(BooleanSupplier condition, String what) throws Exception
	{
		// Checks before each 100 ms sleep and fails once 20 seconds pass without the condition
		// holding.
		for(long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean();
				Thread.sleep(100))
		{
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
		}
	}

	private static void removeImages()
	{
		// The directory made by the write-failure test must be emptied before File.delete can
		// remove it.
		new File(SIGN, "taken").delete();
		SIGN.delete();
		CLOSE.delete();
	}
}
