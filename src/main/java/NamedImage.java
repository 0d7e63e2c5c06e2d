/*
 * Pairs a name string with an icon image, both public fields.
 */
import javax.microedition.lcdui.Image;

public final class NamedImage {

  public String name;
  public Image icon;

  public NamedImage(String name, Image image) {
    this.name = name;
    this.icon = image;
  }
}
