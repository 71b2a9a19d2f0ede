/*
 * Wraps a native vector of ints reached through a long address, and each method forwards that
 * address and this wrapper to imgdbJNI.
 */
package net.zaltedex.imgdb.core;

public class IntVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected IntVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so a missing vector reaches native code as a zero address
   * instead of throwing here.
   */
  protected static long getCPtr(IntVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        imgdbJNI.delete_IntVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IntVector() {
    this(imgdbJNI.new_IntVector__SWIG_0(), true);
  }

  /**
   * Allocates through the second native constructor and passes n unchanged; the new wrapper owns
   * the vector and frees it on delete.
   */
  public IntVector(long n) {
    this(imgdbJNI.new_IntVector__SWIG_1(n), true);
  }

  public long size() {
    return imgdbJNI.IntVector_size(swigCPtr, this);
  }

  public long capacity() {
    return imgdbJNI.IntVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    imgdbJNI.IntVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return imgdbJNI.IntVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    imgdbJNI.IntVector_clear(swigCPtr, this);
  }

  public void add(int x) {
    imgdbJNI.IntVector_add(swigCPtr, this, x);
  }

  public int get(int i) {
    return imgdbJNI.IntVector_get(swigCPtr, this, i);
  }

  public void set(int i, int x) {
    imgdbJNI.IntVector_set(swigCPtr, this, i, x);
  }

}
