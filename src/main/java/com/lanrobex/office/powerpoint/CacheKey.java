/*
 * Map key pairing a picture with a target width and height for BitmapCache. equals and hashCode
 * use the same three fields. Sizes compare by their float bit patterns, the picture compares by
 * its own equals, and two null pictures count as equal.
 */
package com.lanrobex.office.powerpoint;

import com.lanrobex.office.powerpoint.model.Picture;

final class CacheKey {
  Picture source;
  float width;
  float height;

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    CacheKey other = (CacheKey) obj;
    // floatToIntBits makes 0.0 and -0.0 unequal and makes NaN equal to itself.
    if (Float.floatToIntBits(this.height) != Float.floatToIntBits(other.height))
      return false;
    if (source == null) {
      if (other.source != null)
        return false;
    } else if (!source.equals(other.source))
      return false;
    if (Float.floatToIntBits(this.width) != Float.floatToIntBits(other.width))
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int prime = 31;
    int result = 1;
    result = prime * result + Float.floatToIntBits(this.height);
    result = prime * result + (source == null ? 0 : source.hashCode());
    result = prime * result + Float.floatToIntBits(this.width);
    return result;
  }
}
