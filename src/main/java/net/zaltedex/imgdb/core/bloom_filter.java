/*
 * Wraps a native filter over int keys through a long address. It is built either from sizing
 * arguments or as a copy of another filter, and it owns whatever it builds.
 */
package net.zaltedex.imgdb.core;

public class bloom_filter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected bloom_filter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(bloom_filter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        imgdbJNI.delete_bloom_filter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public bloom_filter(long elem_cnt, double prob_fp, long rnd_sd) {
    this(imgdbJNI.new_bloom_filter__SWIG_0(elem_cnt, prob_fp, rnd_sd), true);
  }

  /**
   * A null source becomes a zero address through getCPtr, and that zero is what the native copy
   * receives.
   */
  public bloom_filter(bloom_filter filter) {
    this(imgdbJNI.new_bloom_filter__SWIG_1(getCPtr(filter), filter), true);
  }

  public void insert(int key) {
    imgdbJNI.bloom_filter_insert(swigCPtr, this, key);
  }

  public boolean contains(int key) {
    return imgdbJNI.bloom_filter_contains(swigCPtr, this, key);
  }

  public long size() {
    return imgdbJNI.bloom_filter_size(swigCPtr, this);
  }

}
