/*
 * Opaque handle for an int_vector address held as a long; it frees nothing, and null maps to zero.
 */
package net.zaltedex.imgdb.core;

public class SWIGTYPE_p_int_vector {
  private long swigCPtr;

  protected SWIGTYPE_p_int_vector(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_int_vector() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_int_vector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
