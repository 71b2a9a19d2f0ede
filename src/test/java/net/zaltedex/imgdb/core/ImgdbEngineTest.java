/*
 * Drives the native image database through ImgdbEngine against four small PNGs drawn once into a
 * temporary directory: two horizontal red-blue gradients and two vertical green-yellow ones, each
 * pair differing only by a small white mark. Before each test, database 1 is rebuilt with ids 1 to
 * 4, so tests share the image files but start from the same database. Native vectors are turned
 * into List<Integer> with list and ids, so a whole result compares in one assertEquals.
 */
package net.zaltedex.imgdb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.function.IntUnaryOperator;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.misc.Unsafe;

/** Database 1 holds 1: red to blue across, 2: a near copy of it, 3: green to yellow down, 4: a near copy of that. */
public class ImgdbEngineTest {
  static File dir;
  /**
   * Indexed by image id, so slot 0 stays null and files[1] to files[4] line up with database ids 1
   * to 4.
   */
  static String[] files = new String[5];

  @BeforeClass
  public static void drawImages() throws Exception {
    new ImgdbEngine();
    dir = Files.createTempDirectory("imgdb").toFile();
    files[1] = draw(1, Color.RED, Color.BLUE, true, false);
    files[2] = draw(2, Color.RED, Color.BLUE, true, true);
    files[3] = draw(3, Color.GREEN, Color.YELLOW, false, false);
    files[4] = draw(4, Color.GREEN, Color.YELLOW, false, true);
  }

  /**
   * across picks the gradient's end point: (64,0) for a horizontal gradient, (0,48) for a vertical
   * one. It also moves the white circle to x 8 or 30. mark adds a 3x3 white square at (50,40), the
   * only difference between the two images of a pair.
   */
  static String draw(int id, Color a, Color b, boolean across, boolean mark) throws Exception {
    BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setPaint(new GradientPaint(0, 0, a, across ? 64 : 0, across ? 0 : 48, b));
    g.fillRect(0, 0, 64, 48);
    g.setColor(Color.WHITE);
    g.fillOval(across ? 8 : 30, 10, 20, 20);
    if (mark) g.fillRect(50, 40, 3, 3);
    File file = new File(dir, id + ".png");
    ImageIO.write(image, "png", file);
    return file.getPath();
  }

  static List<Integer> list(long size, IntUnaryOperator get) {
    return IntStream.range(0, (int) size).map(get).boxed().toList();
  }

  /**
   * Query results are flat pairs, with the id at even indexes and the distance at odd ones. For
   * example, [1, d1, 2, d2] has size 4, so two ids are read: [1, 2].
   */
  static List<Integer> ids(DoubleVector pairs) {
    return list(pairs.size() / 2, i -> (int) pairs.get(2 * i));
  }

  @Before
  public void fillDatabase() {
    // Closing first drops databases left by an earlier test, such as 3 from the save test, so
    // getDBList in databaseLifecycle sees only 1 and 7.
    ImgdbEngine.closeDbase();
    ImgdbEngine.initDbase(1);
    for (int id = 1; id <= 4; id++) assertEquals(1, ImgdbEngine.addImage(1, id, files[id]));
  }

  @Test
  public void databaseLifecycle() {
    ImgdbEngine.initDbase(7);
    IntVector dbList = ImgdbEngine.getDBList();
    assertEquals(List.of(1, 7), list(dbList.size(), dbList::get));
    assertEquals(1, ImgdbEngine.resetdb(1));
    assertTrue(ImgdbEngine.isValidDB(1));
    assertEquals(0, ImgdbEngine.getImgCount(1));
    assertEquals(1, ImgdbEngine.destroydb(1));
    assertTrue(ImgdbEngine.removedb(7));
    assertFalse(ImgdbEngine.isValidDB(7));
    assertEquals(0, ImgdbEngine.resetdb(7));
    assertFalse(ImgdbEngine.removedb(7));
  }

  @Test
  public void addedImagesReadBack() {
    assertEquals(4, ImgdbEngine.getImgCount(1));
    LongIntVector ids = ImgdbEngine.getImgIdList(1);
    assertEquals(List.of(1, 2, 3, 4), list(ids.size(), ids::get));
    assertEquals(64, ImgdbEngine.getImageWidth(1, 3));
    assertEquals(48, ImgdbEngine.getImageHeight(1, 3));
    DoubleVector avgl = ImgdbEngine.getImageAvgl(1, 1);
    assertEquals(0.28, avgl.get(0), 0.01);
    assertEquals(1, ImgdbEngine.removeID(1, 4));
    assertFalse(ImgdbEngine.isImageOnDB(1, 4));
  }

  @Test
  public void missingFileUnknownDatabaseOrImage() {
    // All three adds return 0: a path that does not exist, an existing file that is not an image
    // (this class file), and a database id that was never initialised.
    assertEquals(0, ImgdbEngine.addImage(1, 5, new File(dir, "none.png").getPath()));
    assertEquals(0, ImgdbEngine.addImage(1, 5, ImgdbEngineTest.class.getResource("ImgdbEngineTest.class").getPath()));
    assertEquals(0, ImgdbEngine.addImage(2, 5, files[1]));
    assertEquals(0, ImgdbEngine.removeID(1, 5));
    assertEquals(0, ImgdbEngine.getImageWidth(1, 5));
    assertEquals(0, ImgdbEngine.getImageAvgl(2, 1).size());
    assertEquals(0, ImgdbEngine.queryImgID(1, 5, 4).size());
    assertEquals(0, ImgdbEngine.calcDiff(2, 1, 2), 0);
    assertThrows(IndexOutOfBoundsException.class, () -> ImgdbEngine.getImgIdList(2).get(0));
  }

  @Test
  public void nearCopyRanksBeforeUnlikeImage() {
    // Each query asks for two results; the query image ranks first and its near copy second, ahead
    // of either image of the other pair.
    assertEquals(List.of(1, 2), ids(ImgdbEngine.queryImgID(1, 1, 2)));
    assertEquals(List.of(3, 4), ids(ImgdbEngine.queryImgIDFast(1, 3, 2)));
    assertTrue(ImgdbEngine.calcDiff(1, 1, 2) < ImgdbEngine.calcDiff(1, 1, 3));
    assertTrue(ImgdbEngine.calcAvglDiff(1, 1, 2) < ImgdbEngine.calcAvglDiff(1, 1, 3));
  }

  @Test
  public void saveThenLoadRestoresDatabases() throws Exception {
    ImgdbEngine.addKeywordImg(1, 2, 5);
    String one = new File(dir, "one.db").getPath(), all = new File(dir, "all.db").getPath();
    assertEquals(1, ImgdbEngine.savedb(1, one));
    ImgdbEngine.initDbase(3);
    assertEquals(2, ImgdbEngine.savealldbs(all));
    ImgdbEngine.closeDbase();
    // A saved database can be loaded under another id: database 1's file comes back as database 2
    // with its images, sizes, keyword 5 and query ranking.
    assertEquals(1, ImgdbEngine.loaddb(2, one));
    assertEquals(4, ImgdbEngine.getImgCount(2));
    assertEquals(48, ImgdbEngine.getImageHeight(2, 4));
    assertEquals(5, ImgdbEngine.getKeywordsImg(2, 2).get(0));
    assertEquals(List.of(1, 2), ids(ImgdbEngine.queryImgID(2, 1, 2)));
    assertEquals(2, ImgdbEngine.loadalldbs(all));
    assertTrue(ImgdbEngine.isValidDB(3));
    assertEquals(0, ImgdbEngine.loaddb(4, files[1]));
    assertEquals(0, ImgdbEngine.savedb(5, one));
  }

  @Test
  public void blobAndRawSignature() throws Exception {
    // Unsafe supplies raw native memory, so the pointer proxies can be built over plain addresses;
    // the ownership flag false keeps the proxies from freeing it.
    Field field = Unsafe.class.getDeclaredField("theUnsafe");
    field.setAccessible(true);
    Unsafe unsafe = (Unsafe) field.get(null);
    byte[] png = Files.readAllBytes(new File(files[3]).toPath());
    long blob = unsafe.allocateMemory(png.length), sig = unsafe.allocateMemory(4 * 40), avgl = unsafe.allocateMemory(3 * 8);
    for (int i = 0; i < png.length; i++) unsafe.putByte(blob + i, png[i]);
    assertEquals(1, ImgdbEngine.addImageBlob(1, 9, new SWIGTYPE_p_void(blob, false), png.length));
    // Passing only the first 8 bytes of the PNG must make the add fail with 0.
    assertEquals(0, ImgdbEngine.addImageBlob(1, 10, new SWIGTYPE_p_void(blob, false), 8));
    assertEquals(ImgdbEngine.calcDiff(1, 3, 3), ImgdbEngine.calcDiff(1, 3, 9), 0);
    // All three signature pointers share this zeroed memory. The test expects the ranking to
    // follow only the avgl values copied from image 1: image 1 first with distance 0, then its
    // near copy.
    unsafe.setMemory(sig, 4 * 40, (byte) 0);
    DoubleVector target = ImgdbEngine.getImageAvgl(1, 1);
    for (int c = 0; c < 3; c++) unsafe.putDouble(avgl + 8 * c, target.get(c));
    SWIGTYPE_p_int noMatch = new SWIGTYPE_p_int(sig, false);
    DoubleVector found = ImgdbEngine.queryImgData(1, noMatch, noMatch, noMatch, new SWIGTYPE_p_double(avgl, false), 2, 1);
    assertEquals(List.of(1, 2), ids(found));
    assertEquals(0, found.get(1), 0);
  }

  static IntVector keywords(int... kws) {
    IntVector v = new IntVector();
    for (int kw : kws) v.add(kw);
    return v;
  }

  @Test
  public void keywordsFilterWithBothJoinTypes() {
    assertTrue(ImgdbEngine.addKeywordsImg(1, 1, keywords(10, 20)));
    assertTrue(ImgdbEngine.addKeywordImg(1, 2, 10));
    assertTrue(ImgdbEngine.addKeywordImg(1, 3, 20));
    assertTrue(ImgdbEngine.addKeywordImg(1, 4, 30));
    assertFalse(ImgdbEngine.addKeywordImg(1, 5, 10));
    // joinType 1 keeps images holding every listed keyword, so only image 1 has both 10 and 20.
    // joinType 0 keeps images with any of them (1, 2 and 3), and numres 2 cuts that to [1, 2].
    LongIntVector all = ImgdbEngine.getAllImgsByKeywords(1, 9, 1, keywords(10, 20));
    assertEquals(List.of(1), list(all.size(), all::get));
    LongIntVector any = ImgdbEngine.getAllImgsByKeywords(1, 2, 0, keywords(10, 20));
    assertEquals(List.of(1, 2), list(any.size(), any::get));
    assertEquals(List.of(1, 3), ids(ImgdbEngine.queryImgIDKeywords(1, 1, 9, 0, keywords(20))));
    assertEquals(List.of(3, 1), ids(ImgdbEngine.queryImgIDFastKeywords(1, 3, 9, 0, keywords(20))));
    IntVector popular = ImgdbEngine.getKeywordsPopular(1, 2);
    assertEquals(List.of(10, 20), list(popular.size(), popular::get));
    // Keyword 10 is on images 1 and 2, and 20 is on 1 and 3. distanceType 1 then equals calcDiff
    // over that pair, and distanceType 0 equals calcAvglDiff.
    assertEquals(ImgdbEngine.calcDiff(1, 1, 2), ImgdbEngine.getKeywordsVisualDistance(1, 1, keywords(10)), 1e-9);
    assertEquals(ImgdbEngine.calcAvglDiff(1, 1, 3), ImgdbEngine.getKeywordsVisualDistance(1, 0, keywords(20)), 1e-9);
    assertFalse(ImgdbEngine.removeKeywordImg(1, 2, 20));
    assertTrue(ImgdbEngine.removeKeywordImg(1, 1, 20));
    assertTrue(ImgdbEngine.removeAllKeywordImg(1, 2));
    IntVector left = ImgdbEngine.getKeywordsImg(1, 1);
    assertEquals(List.of(10), list(left.size(), left::get));
  }

  @Test
  public void clustersSplitUnlikeGroups() {
    // Two clusters split the images by gradient direction, each listed in id order.
    ClusterVector clusters = ImgdbEngine.getClusterDb(1, 2);
    assertEquals(2, clusters.size());
    LongIntVector first = clusters.get(0).getImgIds(), second = clusters.get(1).getImgIds();
    assertEquals(List.of(1, 2), list(first.size(), first::get));
    assertEquals(List.of(3, 4), list(second.size(), second::get));
    assertTrue(clusters.get(0).getDiameter() > 0);
    ImgdbEngine.addKeywordsImg(1, 3, keywords(7));
    ImgdbEngine.addKeywordsImg(1, 4, keywords(7));
    ClusterVector tagged = ImgdbEngine.getClusterKeywords(1, 1, keywords(7));
    LongIntVector members = tagged.get(0).getImgIds();
    assertEquals(List.of(3, 4), list(members.size(), members::get));
  }

  @Test
  public void bloomFilterHoldsEveryId() {
    // Ids 1 to 4 must all be present. False positives among ids 5 to 999 are tolerated but must
    // stay under 10, and an unknown database's filter must not report id 1.
    bloom_filter copy = new bloom_filter(ImgdbEngine.getIdsBloomFilter(1));
    for (int id = 1; id <= 4; id++) assertTrue(copy.contains(id));
    assertTrue(IntStream.range(5, 1000).filter(copy::contains).count() < 10);
    assertFalse(ImgdbEngine.getIdsBloomFilter(2).contains(1));
  }

  @Test
  public void trialIsNeverDeactivated() {
    assertFalse(ImgdbEngine.deactivateTrial(123456789));
  }
}
