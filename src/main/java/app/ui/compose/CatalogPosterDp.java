/*
 * Immutable width and height pair with value equality, used as a poster size by the grid code.
 */
package app.ui.compose;

public final class CatalogPosterDp {
   public final float width;
   public final float height;

   public CatalogPosterDp(float width, float height) {
      this.width = width;
      this.height = height;
   }

   @Override
   public final boolean equals(Object other) {
      // Identity returns true at once; any object that is not a CatalogPosterDp, null included, is
      // unequal.
      if (this != other) {
         if (other instanceof CatalogPosterDp) {
            CatalogPosterDp otherDimension = (CatalogPosterDp)other;
            float otherWidth = otherDimension.width;
            if (h1.f_2.c(this.width, otherWidth) && h1.f_2.c(this.height, otherDimension.height)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // The hash is Float.hashCode(width) times 31 plus Float.hashCode(height), wrapping on int
      // overflow, so swapping width and height generally gives a different hash.
      int result = Float.hashCode(this.width);
      result *= 31;
      result += Float.hashCode(this.height);
      return result;
   }

   @Override
   public final String toString() {
      return androidx.media3.common.a_2.k(
         "MobileCatalogPosterDp(width=", h1.f_2.d(this.width), ", height=", h1.f_2.d(this.height), ")"
      );
   }
}
