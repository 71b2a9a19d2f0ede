/*
 * Thin static forwarders over the imgdbJNI native entry points, each keyed by an integer database
 * id, with no state held on the Java side. Scalar results (int, double, boolean) are passed
 * straight back. Each vector, cluster list or filter comes back as a raw native address, which is
 * wrapped at once in its proxy with the ownership flag set to true. Pointer-typed and IntVector
 * arguments go the other way: getCPtr reduces them to a native address before the call.
 */
package net.zaltedex.imgdb.core;

/**
 * Module-level functions of the native imgdb library. Each returned vector, cluster list or filter
 * is a new native object that its wrapper owns.
 */
public class imgdb {
  /**
   * The true flag makes the returned DoubleVector the owner of the new native vector, so the
   * caller gets one proxy per call and nothing else refers to that native object.
   */
  public static DoubleVector queryImgID(int dbId, int id, int numres) {
    return new DoubleVector(imgdbJNI.queryImgID(dbId, id, numres), true);
  }

  public static DoubleVector queryImgIDFast(int dbId, int id, int numres) {
    return new DoubleVector(imgdbJNI.queryImgIDFast(dbId, id, numres), true);
  }

  /**
   * Queries by a raw signature instead of a stored image id. The three int pointers and the double
   * pointer cross only as native addresses, so the memory behind them must stay allocated until
   * the call returns; numres and sketch are forwarded unchanged.
   */
  public static DoubleVector queryImgData(int dbId, SWIGTYPE_p_int sig1, SWIGTYPE_p_int sig2, SWIGTYPE_p_int sig3, SWIGTYPE_p_double avgl, int numres, int sketch) {
    return new DoubleVector(imgdbJNI.queryImgData(dbId, SWIGTYPE_p_int.getCPtr(sig1), SWIGTYPE_p_int.getCPtr(sig2), SWIGTYPE_p_int.getCPtr(sig3), SWIGTYPE_p_double.getCPtr(avgl), numres, sketch), true);
  }

  public static int addImage(int dbId, int id, String filename) {
    return imgdbJNI.addImage(dbId, id, filename);
  }

  public static int savedb(int dbId, String filename) {
    return imgdbJNI.savedb(dbId, filename);
  }

  public static int loaddb(int dbId, String filename) {
    return imgdbJNI.loaddb(dbId, filename);
  }

  public static int savealldbs(String filename) {
    return imgdbJNI.savealldbs(filename);
  }

  public static int loadalldbs(String filename) {
    return imgdbJNI.loadalldbs(filename);
  }

  public static int removeID(int dbId, int id) {
    return imgdbJNI.removeID(dbId, id);
  }

  public static int resetdb(int dbId) {
    return imgdbJNI.resetdb(dbId);
  }

  public static void initDbase(int dbId) {
    imgdbJNI.initDbase(dbId);
  }

  public static void closeDbase() {
    imgdbJNI.closeDbase();
  }

  public static int getImgCount(int dbId) {
    return imgdbJNI.getImgCount(dbId);
  }

  public static boolean isImageOnDB(int dbId, int id) {
    return imgdbJNI.isImageOnDB(dbId, id);
  }

  public static int getImageHeight(int dbId, int id) {
    return imgdbJNI.getImageHeight(dbId, id);
  }

  public static int getImageWidth(int dbId, int id) {
    return imgdbJNI.getImageWidth(dbId, id);
  }

  public static double calcAvglDiff(int dbId, int id1, int id2) {
    return imgdbJNI.calcAvglDiff(dbId, id1, id2);
  }

  public static double calcDiff(int dbId, int id1, int id2) {
    return imgdbJNI.calcDiff(dbId, id1, id2);
  }

  public static DoubleVector getImageAvgl(int dbId, int id) {
    return new DoubleVector(imgdbJNI.getImageAvgl(dbId, id), true);
  }

  /**
   * Only the blob's address and the given length reach native code, and length is not checked here
   * against the buffer, so it must not exceed the memory the pointer covers.
   */
  public static int addImageBlob(int dbId, int id, SWIGTYPE_p_void blob, int length) {
    return imgdbJNI.addImageBlob(dbId, id, SWIGTYPE_p_void.getCPtr(blob), length);
  }

  public static IntVector getDBList() {
    return new IntVector(imgdbJNI.getDBList(), true);
  }

  /**
   * Image ids come back in a LongIntVector, a different proxy type from the IntVector used for
   * database and keyword lists.
   */
  public static LongIntVector getImgIdList(int dbId) {
    return new LongIntVector(imgdbJNI.getImgIdList(dbId), true);
  }

  public static boolean isValidDB(int dbId) {
    return imgdbJNI.isValidDB(dbId);
  }

  public static int destroydb(int dbId) {
    return imgdbJNI.destroydb(dbId);
  }

  public static boolean deactivateTrial(int key) {
    return imgdbJNI.deactivateTrial(key);
  }

  public static boolean removedb(int dbId) {
    return imgdbJNI.removedb(dbId);
  }

  public static boolean addKeywordImg(int dbId, int id, int keyword) {
    return imgdbJNI.addKeywordImg(dbId, id, keyword);
  }

  /**
   * The keyword vector is passed both as its native address and as the Java object. This is the
   * usual SWIG pattern that keeps the proxy reachable, so its native storage stays alive while the
   * call runs. Every keywords argument below is passed the same way.
   */
  public static boolean addKeywordsImg(int dbId, int id, IntVector keywords) {
    return imgdbJNI.addKeywordsImg(dbId, id, IntVector.getCPtr(keywords), keywords);
  }

  public static boolean removeKeywordImg(int dbId, int id, int keyword) {
    return imgdbJNI.removeKeywordImg(dbId, id, keyword);
  }

  public static boolean removeAllKeywordImg(int dbId, int id) {
    return imgdbJNI.removeAllKeywordImg(dbId, id);
  }

  public static IntVector getKeywordsImg(int dbId, int id) {
    return new IntVector(imgdbJNI.getKeywordsImg(dbId, id), true);
  }

  public static DoubleVector queryImgIDKeywords(int dbId, int id, int numres, int joinType, IntVector keywords) {
    return new DoubleVector(imgdbJNI.queryImgIDKeywords(dbId, id, numres, joinType, IntVector.getCPtr(keywords), keywords), true);
  }

  public static DoubleVector queryImgIDFastKeywords(int dbId, int id, int numres, int joinType, IntVector keywords) {
    return new DoubleVector(imgdbJNI.queryImgIDFastKeywords(dbId, id, numres, joinType, IntVector.getCPtr(keywords), keywords), true);
  }

  public static LongIntVector getAllImgsByKeywords(int dbId, int numres, int joinType, IntVector keywords) {
    return new LongIntVector(imgdbJNI.getAllImgsByKeywords(dbId, numres, joinType, IntVector.getCPtr(keywords), keywords), true);
  }

  public static double getKeywordsVisualDistance(int dbId, int distanceType, IntVector keywords) {
    return imgdbJNI.getKeywordsVisualDistance(dbId, distanceType, IntVector.getCPtr(keywords), keywords);
  }

  public static IntVector getKeywordsPopular(int dbId, int numres) {
    return new IntVector(imgdbJNI.getKeywordsPopular(dbId, numres), true);
  }

  /**
   * numClusters is forwarded as given, and the resulting cluster list is owned by the returned
   * ClusterVector.
   */
  public static ClusterVector getClusterDb(int dbId, int numClusters) {
    return new ClusterVector(imgdbJNI.getClusterDb(dbId, numClusters), true);
  }

  public static ClusterVector getClusterKeywords(int dbId, int numClusters, IntVector keywords) {
    return new ClusterVector(imgdbJNI.getClusterKeywords(dbId, numClusters, IntVector.getCPtr(keywords), keywords), true);
  }

  public static bloom_filter getIdsBloomFilter(int dbId) {
    return new bloom_filter(imgdbJNI.getIdsBloomFilter(dbId), true);
  }

}
