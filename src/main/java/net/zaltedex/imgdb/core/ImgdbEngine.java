package net.zaltedex.imgdb.core;

/**
 * imgdb interface to c++ jni library.
 */
public class ImgdbEngine extends imgdb {
static {
		System.loadLibrary("imgdb");
	}
}
