/*
 * weightOf returns 1 for any source and position.
 */
package app.widget;

public final class PageWeights {
  public static float weightOf(PageSource source, int position) {
    float weight = 1F;

    return weight;
  }
}
