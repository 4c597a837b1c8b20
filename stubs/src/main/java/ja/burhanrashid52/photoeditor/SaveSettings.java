/*
 * Stand-in for the photo-editing library's SaveSettings (ja.burhanrashid52.photoeditor, also named `A`) and its
 * Builder: how PhotoEditor writes the picture.
 */
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

public class SaveSettings {
    final boolean clearViews;
    final boolean transparent;
    final Bitmap.CompressFormat format;
    final int quality;

    private SaveSettings(Builder builder) {
        clearViews = builder.clearViews;
        transparent = builder.transparent;
        format = builder.format;
        quality = builder.quality;
    }

    public static class Builder {
        private boolean clearViews = true;
        /**
         * Transparency is off by default here, while the library's builder starts with
         * transparency on.
         */
        private boolean transparent;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        private int quality = 100;

        /** Whether the added layers and strokes are cleared after a successful save. */
        public Builder setClearViewsEnabled(boolean clearViews) {
            this.clearViews = clearViews;
            return this;
        }

        /** Whether the background outside the layers stays transparent (else it is white). */
        public Builder setTransparencyEnabled(boolean transparent) {
            this.transparent = transparent;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /** Compression quality 0-100. */
        public Builder setCompressQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public SaveSettings build() {
            return new SaveSettings(this);
        }
    }
}
