/*
 * Wraps a native vector of doubles held by a long address; each method forwards that address, this
 * wrapper and any value to imgdbJNI, and returns the result unchanged.
 */
package net.zaltedex.imgdb.core;

public class DoubleVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DoubleVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DoubleVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the address zeroed after it, so later calls
   * from user code or finalize do nothing. Because the method is synchronized, two concurrent
   * calls cannot both free the vector.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        imgdbJNI.delete_DoubleVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DoubleVector() {
    this(imgdbJNI.new_DoubleVector__SWIG_0(), true);
  }

  public DoubleVector(long n) {
    this(imgdbJNI.new_DoubleVector__SWIG_1(n), true);
  }

  public long size() {
    return imgdbJNI.DoubleVector_size(swigCPtr, this);
  }

  public long capacity() {
    return imgdbJNI.DoubleVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    imgdbJNI.DoubleVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return imgdbJNI.DoubleVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    imgdbJNI.DoubleVector_clear(swigCPtr, this);
  }

  public void add(double x) {
    imgdbJNI.DoubleVector_add(swigCPtr, this, x);
  }

  public double get(int i) {
    return imgdbJNI.DoubleVector_get(swigCPtr, this, i);
  }

  public void set(int i, double x) {
    imgdbJNI.DoubleVector_set(swigCPtr, this, i, x);
  }

}
