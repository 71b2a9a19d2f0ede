/*
 * Opaque handle for an imageId_list address stored as a long; it frees nothing and ignores
 * futureUse.
 */
package net.zaltedex.imgdb.core;

public class SWIGTYPE_p_imageId_list {
  private long swigCPtr;

  protected SWIGTYPE_p_imageId_list(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_imageId_list() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_imageId_list obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
