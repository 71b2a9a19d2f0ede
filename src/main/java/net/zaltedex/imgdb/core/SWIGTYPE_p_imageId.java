/*
 * Opaque handle for an imageId address kept as a long; it owns nothing, and getCPtr maps null to
 * zero.
 */
package net.zaltedex.imgdb.core;

public class SWIGTYPE_p_imageId {
  private long swigCPtr;

  protected SWIGTYPE_p_imageId(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_imageId() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_imageId obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
