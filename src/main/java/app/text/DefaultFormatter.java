/*
 * Formatter that returns the given text unchanged and ignores original.
 */
package app.text;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DefaultFormatter implements Formatter {
  @NonNull @Override public CharSequence format(@Nullable String original, @NonNull String text) {
    return text;
  }
}
