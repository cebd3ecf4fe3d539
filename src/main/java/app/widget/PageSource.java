/*
 * Describes pages by position, giving a title and a float weight for each.
 */
package app.widget;

public interface PageSource {
  CharSequence getPageTitle(int position);
  float getPageWeight(int position);
}
