import net.zaltedex.imgdb.core.DoubleVector;
import net.zaltedex.imgdb.core.ImgdbEngine;

/**
 * Adds the image files named on the command line to a database and prints, for each, its closest
 * matches with their distances (lower is closer).
 */
public class ImgdbExample {
  public static void main(String[] files) {
    new ImgdbEngine();
    ImgdbEngine.initDbase(1);
    for (int id = 0; id < files.length; id++) {
      if (ImgdbEngine.addImage(1, id, files[id]) == 0) System.out.println("cannot add " + files[id]);
    }
    for (int id = 0; id < files.length; id++) {
      if (!ImgdbEngine.isImageOnDB(1, id)) continue;
      System.out.println(files[id] + ":");
      DoubleVector matches = ImgdbEngine.queryImgID(1, id, 4);
      for (int i = 0; i < matches.size(); i += 2) {
        System.out.printf("  %9.3f  %s%n", matches.get(i + 1), files[(int) matches.get(i)]);
      }
    }
  }
}
