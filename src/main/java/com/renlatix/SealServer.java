/*
 * Loads a native library from the /dll resource folder when the class is first used, and exposes
 * its three static native entry points.
 */
package com.renlatix;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SealServer
{
	static
	{
		try
		{
			System.load(URLDecoder.decode(MyClientFrame.class.getResource("/dll").getPath() + 
					"/processLock.dll", "UTF-8"));
		}catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	public native static void lock();
	public native static void unlock();
	public native static int setil(String imagePath, int left, int top);
}
