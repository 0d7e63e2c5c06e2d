/*
 * Loads every bitmap the game draws into shared static arrays, which other screens then read by
 * index. A single call to loadImages fills the arrays in a fixed order and advances the loader
 * once after each image, 25 steps in all. It must run before CrosswordScreen lays out its grid,
 * because the cell size is taken from markImages[0][0] and painting indexes markImages by cell
 * type.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class GameImages {
  /**
   * Indexed first by cell type as CrosswordScreen stores it (0 empty, 1 letter without clue, 2
   * clue cell), then by state: 0 is the plain cell, 1 the marker drawn while blinkOn is set, and 2
   * the marker drawn while it is clear.
   */
  public static Image[][] markImages = new Image[3][3];

  public static Image[] ballImages = new Image[6];

  public static Image[] uiImages = new Image[10];

  public static void loadImages() {
    try {
      //loading screen
      uiImages[0] = Image.createImage("/res/splash.png");
      // Each advance comes only after its image has loaded, so the loader's progress equals the
      // number of images loaded so far.
      AppMidlet.m_Loader.advance();
      //up button
      uiImages[1] = Image.createImage("/res/up.png");
      AppMidlet.m_Loader.advance();
      //down button
      uiImages[2] = Image.createImage("/res/down.png");
      AppMidlet.m_Loader.advance();
      //left button
      uiImages[3] = Image.createImage("/res/left.png");
      AppMidlet.m_Loader.advance();
      //right button
      uiImages[4] = Image.createImage("/res/right.png");
      AppMidlet.m_Loader.advance();
      uiImages[5] = Image.createImage("/res/ball.png");
      AppMidlet.m_Loader.advance();
      //ok button
      uiImages[6] = Image.createImage("/res/ok.png");
      AppMidlet.m_Loader.advance();
      // font
      uiImages[7] = Image.createImage("/res/font.png");
      AppMidlet.m_Loader.advance();
      // 2.font
      uiImages[8] = Image.createImage("/res/blackfont.png");
      AppMidlet.m_Loader.advance();
      //kırmızı font
      uiImages[9] = Image.createImage("/res/redfont.png");
      AppMidlet.m_Loader.advance();

      //boş kare
      markImages[0][0] = Image.createImage("/res/non_selection_black.png");
      AppMidlet.m_Loader.advance();
      //karartma kare
      markImages[0][1] = Image.createImage("/res/selection_black_l.png");
      AppMidlet.m_Loader.advance();
      //dolu kare
      markImages[0][2] = Image.createImage("/res/selection_black.png");
      AppMidlet.m_Loader.advance();
      //boş kare2
      markImages[1][0] = Image.createImage("/res/non_selection_white.png");
      AppMidlet.m_Loader.advance();
      //karartma kare2
      markImages[1][1] = Image.createImage("/res/selection_l.png");
      AppMidlet.m_Loader.advance();
      //dolu kare2
      markImages[1][2] = Image.createImage("/res/selection.png");
      AppMidlet.m_Loader.advance();
      //soru işareti kare
      markImages[2][0] = Image.createImage("/res/questionmark.png");
      AppMidlet.m_Loader.advance();
      //karartma soru işareti
      markImages[2][1] = Image.createImage("/res/selection_mark_l.png");
      AppMidlet.m_Loader.advance();
      //dolu soru işareti
      markImages[2][2] = Image.createImage("/res/selection_mark.png");
      AppMidlet.m_Loader.advance();

      //ibre1
      ballImages[0] = Image.createImage("/res/ibre.png");
      AppMidlet.m_Loader.advance();
          //ibre2
      ballImages[1] = Image.createImage("/res/ibre2.png");
      AppMidlet.m_Loader.advance();
          //ibre3
      ballImages[2] = Image.createImage("/res/ibre3.png");
      AppMidlet.m_Loader.advance();
          //ibre4
      ballImages[3] = Image.createImage("/res/ibre4.png");
      AppMidlet.m_Loader.advance();
          //ibre5
      ballImages[4] = Image.createImage("/res/ibre5.png");
      AppMidlet.m_Loader.advance();
          //ibre6
      ballImages[5] = Image.createImage("/res/ibre6.png");
      AppMidlet.m_Loader.advance();



    }
    catch (IOException ex) {
      // A failed image ends loading at that point: its slot and all later slots stay null, and the
      // loader is not advanced for them.
      System.out.println("(LoadImages): " + ex);

    }
  }

}
