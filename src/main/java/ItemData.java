/**
 * One item of a ReaderCanvas: type 0 is a text, type 1 an image, with the style it is drawn in.
 */
public final class ItemData {

  public boolean title;
  public int type;
  public Object value;
  public int color;
  public int style;
  public int size;
  public boolean centred;

  public ItemData(int type, Object value) {
    this.type = type;
    this.value = value;
  }
}
