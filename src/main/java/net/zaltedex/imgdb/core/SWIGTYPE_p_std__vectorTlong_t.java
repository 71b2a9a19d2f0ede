/*
 * Opaque handle for a std__vectorTlong_t address kept as a long; it never frees it, and getCPtr
 * maps null to zero.
 */
package net.zaltedex.imgdb.core;

public class SWIGTYPE_p_std__vectorTlong_t {
  private long swigCPtr;

  protected SWIGTYPE_p_std__vectorTlong_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorTlong_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorTlong_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
