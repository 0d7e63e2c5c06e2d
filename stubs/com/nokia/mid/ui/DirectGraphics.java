// Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: draws an image turned
// counter-clockwise by the manipulation, through MIDP 2.0's drawRegion and a Sprite transform.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectGraphics {

  public static final int ROTATE_270 = 270;

  private final Graphics graphics;

  DirectGraphics(Graphics graphics) {
    this.graphics = graphics;
  }

  /**
   * Other manipulations draw unturned here, unlike Nokia's API.
   */
  public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
    // 270 degrees counter-clockwise is 90 degrees clockwise
    int transform = manipulation == ROTATE_270 ? Sprite.TRANS_ROT90 : Sprite.TRANS_NONE;
    graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
  }
}
